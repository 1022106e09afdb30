// Stand-in for the vendor camera SDK's AI event bean (no registry serves the SDK): one AI tag found
// in a cloud event, as the stand-in cloud answers it.
package com.calverex.smart.camera.middleware.cloud.bean;

public class AIEventBean {
    private String aiCode;
    private String aiCodeIcon;
    private String aiCodeDesc;

    public String getAiCode() {
        return aiCode;
    }

    public void setAiCode(String aiCode) {
        this.aiCode = aiCode;
    }

    public String getAiCodeIcon() {
        return aiCodeIcon;
    }

    public void setAiCodeIcon(String aiCodeIcon) {
        this.aiCodeIcon = aiCodeIcon;
    }

    public String getAiCodeDesc() {
        return aiCodeDesc;
    }

    public void setAiCodeDesc(String aiCodeDesc) {
        this.aiCodeDesc = aiCodeDesc;
    }
}
