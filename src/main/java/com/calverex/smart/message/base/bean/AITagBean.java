/*
 * Plain holder of a code and display name pair; the no-argument constructor leaves both null until
 * they are set field by field.
 */
package com.calverex.smart.message.base.bean;

/**
 * An AI tag of camera alarms (pet, car, human ...): its code and name.
 */
public class AITagBean {
    private String code;
    private String name;

    public AITagBean() {
    }

    public AITagBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
