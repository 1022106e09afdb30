/*
 * Holds the name, colour and icon for a new directory.
 */
package com.calverex.smart.earphone.enhance.api.bean;

public class DirectoryCreateParam {
    public String name;
    public String color;
    public String icon;
}
