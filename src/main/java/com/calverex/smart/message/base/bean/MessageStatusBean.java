/*
 * Wraps a MessageBean for list display and computes day and month keys from its time, so rows can
 * be grouped and matched by calendar day. The edit and checked flags are mutable per row and are
 * changed by the list as the user selects.
 */
package com.calverex.smart.message.base.bean;

import com.calverex.smart.sdk.bean.message.MessageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of a message list: a message, or the header of a day (then {@code data} is the first
 * message of that day), with the list's edit and selection state.
 */
public class MessageStatusBean {
    private int type;
    private MessageBean data;
    private String day;
    private String month;
    private boolean edit;
    private boolean checked;

    public MessageStatusBean() {
    }

    /**
     * Without a message, day and month stay null.
     */
    public MessageStatusBean(int type) {
        this.type = type;
    }

    /** A message row of the given type; its day and month come from the message time. */
    public MessageStatusBean(int type, MessageBean data) {
        this.type = type;
        setData(data);
        if (data != null) {
            // getTime is taken as seconds and scaled to milliseconds; day and month together name
            // one calendar day in the device's default time zone.
            Date date = new Date(data.getTime() * 1000L);
            // Locale.US keeps the digits ASCII whatever the user's locale, so the keys compare
            // equal across rows.
            this.day = new SimpleDateFormat("dd", Locale.US).format(date);
            this.month = new SimpleDateFormat("yyyy-MM", Locale.US).format(date);
        }
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public MessageBean getData() { return data; }
    public void setData(MessageBean data) { this.data = data; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
    public boolean isEdit() { return edit; }
    public void setEdit(boolean edit) { this.edit = edit; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
