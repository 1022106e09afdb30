/*
 * Holds a list of integer values returned as one response.
 */
package com.calverex.smart.plugin.tuniwatchmanager.bean;

import java.util.List;

public class LocalSupportAppListResponsed {
    public List<Integer> array;
}
