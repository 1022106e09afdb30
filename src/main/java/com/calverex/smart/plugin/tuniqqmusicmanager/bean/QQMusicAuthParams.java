/*
 * Plain data holder with one nullable Integer field, type.
 */
package com.calverex.smart.plugin.tuniqqmusicmanager.bean;

public class QQMusicAuthParams {
    public Integer type;
}
