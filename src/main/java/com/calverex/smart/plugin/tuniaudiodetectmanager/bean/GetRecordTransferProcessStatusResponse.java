/*
 * Reports processing results as lists of file ids, split into success and failure for each of
 * three stages: transcription, summary and translation.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

public class GetRecordTransferProcessStatusResponse {

    /**
     * 转译失败的ID列表
     */
    public List<String> fail;
    /**
     * 转译成功的ID列表
     */
    public List<String> success;

    /**
     * 摘要失败的ID列表
     */

    public List<String> summaryFail;
    /**
     * 摘要成功的ID列表
     */
    public List<String> summarySuccess;

    /**
     * 翻译失败的ID列表
     */

    public List<String> translateFail;
    /**
     * 翻译成功的ID列表
     */
    public List<String> translateSuccess;





}
