/*
 * Implemented by the pager adapter so callers can replace its list of MessageContainerBean tabs
 * and read back the current list.
 */
package com.calverex.smart.message.custom;

import com.calverex.smart.message.base.bean.MessageContainerBean;

import java.util.List;

/**
 * The tabs of the message center pager.
 */
public interface IMessageViewPagerAdapter {
    void setData(List<MessageContainerBean> data);

    List<MessageContainerBean> getData();
}
