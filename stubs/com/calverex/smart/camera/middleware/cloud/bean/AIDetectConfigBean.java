// Stand-in for the vendor camera SDK's AI-detect config bean (no registry serves the SDK): whether the
// camera is an AI device and which AI tags have cloud events, as the stand-in cloud answers it.
package com.calverex.smart.camera.middleware.cloud.bean;

import java.util.ArrayList;
import java.util.List;

public class AIDetectConfigBean {
    private boolean aiDevice;
    private List<AIDetectEventBean> hasEventAIItemList = new ArrayList<>();

    public boolean isAiDevice() {
        return aiDevice;
    }

    public void setAiDevice(boolean aiDevice) {
        this.aiDevice = aiDevice;
    }

    public List<AIDetectEventBean> getHasEventAIItemList() {
        return hasEventAIItemList;
    }

    public void setHasEventAIItemList(List<AIDetectEventBean> hasEventAIItemList) {
        this.hasEventAIItemList = hasEventAIItemList;
    }

    /** 1: AI detection is switched on for the device. */
    private int switchState;

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }
}
