/*
 * A mutable tag. The no-argument constructor leaves every field null and selected false, and the
 * three-value constructor sets the code, description and icon URL. Only selected can change after
 * construction, through setSelected, so the filter toggles tags in place.
 */
package com.calverex.smart.ipc.panel.api.storage.bean;

/**
 * A detection tag of a customised storage panel (e.g. a door lock's events), with its icon and
 * whether it is part of the confirmed filter.
 */
public class DetectEventBean {
    private String code;
    private String codeDesc;
    private String codeIconUrl;
    private boolean selected;

    public DetectEventBean() {
    }

    public DetectEventBean(String code, String codeDesc, String codeIconUrl) {
        this.code = code;
        this.codeDesc = codeDesc;
        this.codeIconUrl = codeIconUrl;
    }

    public String getCode() {
        return code;
    }

    public String getCodeDesc() {
        return codeDesc;
    }

    public String getCodeIconUrl() {
        return codeIconUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
