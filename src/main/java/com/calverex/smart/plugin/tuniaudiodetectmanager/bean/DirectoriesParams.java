package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 文件夹列表参数
 */
public class DirectoriesParams {
    /**
     * 表示排序字段
     */
    public String orderBy;
    /**
     * 表示是否升序，仅当使用 orderBy 时有用，true 为升序，false 为降序
     */
    public String asc;
}
