package com.calverex.smart.plugin.tuniwatchmanager.bean;

/**
 * Check application installation status parameters
 */
public class HasInstallBean {
    /**
     * Application package name
     */
    public String packageName;
}
