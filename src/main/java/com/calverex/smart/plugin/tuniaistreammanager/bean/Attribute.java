package com.calverex.smart.plugin.tuniaistreammanager.bean;

/**
 * 用户数据属性
 */
public class Attribute {
}
