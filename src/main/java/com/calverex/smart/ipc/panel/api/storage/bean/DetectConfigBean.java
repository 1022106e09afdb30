/*
 * Holds the list that the tag filter offers. It starts as an empty list, but the setter stores
 * whatever it is given, and the getter returns the stored list itself, so changes made through it
 * are shared.
 */
package com.calverex.smart.ipc.panel.api.storage.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The detection tags of a custom business (door lock) that have recordings, for the tag filter.
 */
public class DetectConfigBean {
    private List<DetectEventBean> hasEventItemList = new ArrayList<>();

    public List<DetectEventBean> getHasEventItemList() {
        return hasEventItemList;
    }

    public void setHasEventItemList(List<DetectEventBean> hasEventItemList) {
        this.hasEventItemList = hasEventItemList;
    }
}
