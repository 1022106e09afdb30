package com.calverex.smart.plugin.tuniwatchmanager.bean;

/**
 * Check application installation status returns parameters
 */
public class HasInstallResultBean {
    /**
     * It means applying installation status
     */
    public boolean hasInstall = false;
}
