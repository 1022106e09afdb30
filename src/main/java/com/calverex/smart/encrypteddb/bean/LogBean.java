/*
 * A mutable row holder with no checks. LogSetSync fills it from cursors and reads its values back
 * when inserting.
 */
package com.calverex.smart.encrypteddb.bean;

/**
 * One row of the log or temporary_log table.
 */
public class LogBean {

    private long id;
    private String createId;
    /**
     * Written to and read from the timestamp column.
     */
    private long t;
    private String log;
    /**
     * Set only when a read selects a fifth column, as the temporary_log read does; log inserts
     * ignore it.
     */
    private String repeatKey;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getRepeatKey() {
        return repeatKey;
    }

    public void setRepeatKey(String repeatKey) {
        this.repeatKey = repeatKey;
    }
}
