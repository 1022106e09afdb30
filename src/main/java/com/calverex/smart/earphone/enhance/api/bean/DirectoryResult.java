/*
 * Describes one directory as returned to the caller: its id plus name, colour and icon, with
 * toString quoting the string fields for logging.
 */
package com.calverex.smart.earphone.enhance.api.bean;

/**
 * 目录结果
 */
public class DirectoryResult {

    public Long directoryId;
    public String name;
    public String color;
    public String icon;

    @Override
    public String toString() {
        return "DirectoryResult{" +
                "directoryId=" + directoryId +
                ", name='" + name + '\'' +
                ", color='" + color + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
