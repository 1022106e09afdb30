package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 文件夹更新请求参数
 */
public class DirectoryUpdateParams {
    /**
     * 表示文件夹 ID
     */
    public Long directoryId;
    /**
     * 表示文件夹图标
     */
    public String icon;
    /**
     * 表示文件夹名称
     */
    public String name;
    /**
     * 表示文件夹颜色
     */
    public String color;
}
