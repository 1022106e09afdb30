/*
 * Each IMenuBean is copied field by field into a new MenuBean. The row's position within its
 * section sets the group-first and group-last flags that mark section edges.
 */
package com.calverex.smart.message.base.utils;

import android.text.TextUtils;

import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the sections of rows a screen builds into the flat list the menu adapters show.
 */
public class MenuUtils {

    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> sections) {
        List<MenuBean> result = new ArrayList<>();
        // A null list of sections gives an empty list, and null sections inside it are skipped.
        if (sections == null) {
            return result;
        }
        for (List<IMenuBean> section : sections) {
            if (section == null) {
                continue;
            }
            for (int i = 0; i < section.size(); i++) {
                IMenuBean item = section.get(i);
                MenuBean bean = new MenuBean();
                bean.setTag(item.getTag());
                bean.setTitle(item.getTitle());
                bean.setSubTitle(item.getSubTitle());
                bean.setTitleDesc(item.getTitleDesc());
                bean.setContentDesc(item.getItemContentDesc());
                bean.setTarget(item.getTarget());
                bean.setIconUrl(item.getIconUrl());
                // Only the exact text '1' makes a row clickable; null or any other text does not.
                bean.setClick(TextUtils.equals(item.getClick(), "1"));
                bean.setSwitchMode(item.getSwitchMode());
                // Example: sections [[a, b], [c]] make a first, b last, and c both first and last.
                bean.setGroupFirst(i == 0);
                bean.setGroupLast(i == section.size() - 1);
                result.add(bean);
            }
        }
        return result;
    }
}
