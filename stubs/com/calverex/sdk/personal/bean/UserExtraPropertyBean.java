// Stand-in for the vendor user SDK bean of one user property (e.g. a privacy switch), as the
// cloud returns it.
package com.calverex.sdk.personal.bean;

public class UserExtraPropertyBean {
    private String code;
    private String value;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
