package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

/**
 * 图片数据
 */
public class ImageBody {
    /**
     * 数据通道
     */
    public String dataChannel;
    /**
     * 图片格式
     */
    public Integer format;
    /**
     * 图片高度
     */
    public Integer height;
    /**
     * 图片路径
     */
    public String path;
    /**
     * 会话ID列表
     */
    public List<String> sessionIdList;
    /**
     * 流标识
     */
    public Integer streamFlag;
    /**
     * 用户数据
     */
    public List<Attribute> userData;
    /**
     * 用户数据（JSON）
     */
    public String userDataJson;
    /**
     * 图片宽度
     */
    public Integer width;
}
