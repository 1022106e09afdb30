/*
 * Pairs a show flag, false by default, with a nullable snrValue reading.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class QualityChangeStatus {
    public boolean needShow;
    public Double snrValue;
}
