/*
 * One mutable filter row whose meaning depends on type: id and name identify the event, family or
 * device, and msgCode holds the message codes of an event row.
 */
package com.calverex.smart.message.base.bean;

import java.util.List;

/**
 * A row of the alarm filter: an event (type 0, with its message codes), a family (type 1) or a
 * device of the opened family (type 2).
 */
public class SecurityFilterItemBean {
    private String id;
    private String name;
    private int type;
    /**
     * The user's pick for this row; false until it is set.
     */
    private boolean checked;
    private List<String> msgCode;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public List<String> getMsgCode() { return msgCode; }
    public void setMsgCode(List<String> msgCode) { this.msgCode = msgCode; }
}
