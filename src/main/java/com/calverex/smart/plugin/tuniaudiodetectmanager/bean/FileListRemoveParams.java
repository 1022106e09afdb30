package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

/**
 * 表示文件列表删除（更新）策列参数
 */
public class FileListRemoveParams {

    /**
     * 表示文件ID列表
     */
    public List<Long> fileIds;

    /**
     * 表示是否全部删除
     * true 表示删除本地文件数据表和本地音频文件
     * false 表示删除文件数据表
     */
    public boolean isDeleteAll;

}
