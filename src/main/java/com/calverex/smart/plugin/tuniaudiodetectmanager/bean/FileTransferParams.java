package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

/**
 * 文件转译状态更新请求参数
 */
public class FileTransferParams {

    /**
     * 表示文件列表
     */
    public List<FileTransferItem> files;
}
