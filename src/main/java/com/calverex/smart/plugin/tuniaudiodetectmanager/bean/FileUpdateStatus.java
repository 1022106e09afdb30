/*
 * Pairs one file status code with a list of record ids.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

public class FileUpdateStatus {
    public Integer fileStatus;
    public List<Long> recordIds;
}
