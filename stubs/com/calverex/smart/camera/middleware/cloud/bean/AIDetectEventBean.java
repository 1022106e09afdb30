// Stand-in for the vendor camera SDK's AI-detect tag bean (no registry serves the SDK): one AI tag
// (person, pet, vehicle ...) of the cloud recordings, as the stand-in cloud answers it.
package com.calverex.smart.camera.middleware.cloud.bean;

public class AIDetectEventBean {
    private String aiCode;
    private String aiCodeDesc;
    private String aiCodeIcon;
    /** 1: the detection is switched on for the device. */
    private int configState;
    private boolean selected;

    public AIDetectEventBean() {
    }

    public AIDetectEventBean(String aiCode, String aiCodeDesc, String aiCodeIcon) {
        this.aiCode = aiCode;
        this.aiCodeDesc = aiCodeDesc;
        this.aiCodeIcon = aiCodeIcon;
    }

    public String getAiCode() {
        return aiCode;
    }

    public void setAiCode(String aiCode) {
        this.aiCode = aiCode;
    }

    public String getAiCodeDesc() {
        return aiCodeDesc;
    }

    public void setAiCodeDesc(String aiCodeDesc) {
        this.aiCodeDesc = aiCodeDesc;
    }

    public String getAiCodeIcon() {
        return aiCodeIcon;
    }

    public void setAiCodeIcon(String aiCodeIcon) {
        this.aiCodeIcon = aiCodeIcon;
    }

    public int getConfigState() {
        return configState;
    }

    public void setConfigState(int configState) {
        this.configState = configState;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
