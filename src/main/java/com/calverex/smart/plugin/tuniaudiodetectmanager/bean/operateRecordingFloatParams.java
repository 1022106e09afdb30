/*
 * One visibility flag, false unless set to true.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class operateRecordingFloatParams {
    public boolean isVisible;
}
