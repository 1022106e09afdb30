/*
 * Gathers share-link settings for one record identified by recordId; every field is public and
 * stays null until set.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

public class RecordShareLinkParams {
    public List<String> shareType;
    public Integer shareStatus;
    public String password;
    public Long expireTime;
    public String recordId;
}
