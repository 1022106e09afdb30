package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 文件夹创建请求参数
 */
public class DirectoryCreateParams {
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
