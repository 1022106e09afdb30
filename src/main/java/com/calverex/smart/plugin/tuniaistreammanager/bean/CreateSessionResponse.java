package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

/**
 * 创建会话响应数据
 */
public class CreateSessionResponse {
    /**
     * 接收数据通道列表
     */
    public List<String> revDataChannels;
    /**
     * 发送数据通道列表
     */
    public List<String> sendDataChannels;
    /**
     * 会话ID
     */
    public String sessionId;
}
