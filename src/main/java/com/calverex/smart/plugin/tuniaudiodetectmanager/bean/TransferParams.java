/*
 * Names a file by Long id, with language and template strings.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class TransferParams {
    public Long fileId;
    public String language;
    public String template;
}
