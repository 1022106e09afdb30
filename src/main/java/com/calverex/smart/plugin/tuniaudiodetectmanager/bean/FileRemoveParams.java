package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示音频文件删除请求参数
 */
public class FileRemoveParams {

    /**
     *  文件ID
     */
    public Long fileId;
    /**
     * 表示是否全部删除（本地和{@link File#fileId} )
     * true 表示删除本地文件数据表和本地音频文件
     * false 表示删除文件数据表
     */
    public boolean isDeleteAll;

}
