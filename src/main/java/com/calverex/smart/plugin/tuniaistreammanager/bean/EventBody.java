package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

/**
 * 事件数据
 */
public class EventBody {
    /**
     * 事件ID
     */
    public String eventId;
    /**
     * 事件类型
     */
    public Integer eventType;
    /**
     * 会话ID
     */
    public String sessionId;
    /**
     * 用户数据
     */
    public List<Attribute> userData;
    /**
     * 用户数据（JSON）
     */
    public String userDataJson;
}
