/*
 * Wraps one RecordTask; task stays null when none is assigned.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTaskResult {

    public RecordTask task;
}
