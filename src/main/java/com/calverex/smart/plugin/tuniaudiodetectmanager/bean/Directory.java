package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 文件夹数据
 */
public class Directory {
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
