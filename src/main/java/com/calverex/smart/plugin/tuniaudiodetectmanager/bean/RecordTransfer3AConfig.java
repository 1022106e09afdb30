/*
 * Four enable switches that default to false, plus a nullable ansLevel; both start-config classes
 * embed it.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTransfer3AConfig {
    public boolean aecEnable;
    public boolean ansEnable;
    public boolean rnAnsEnable;
    public boolean agcEnable;
    public Integer ansLevel;
}
