/*
 * Adds cloud-specific day handling to DayChangeAssistBase, selecting a day from a CloudDayBean's
 * upload day and finding a day's position in a list.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.DayChangeAssistBase;

import java.util.List;

public class CloudDayChangeAssist extends DayChangeAssistBase {

    private static final String TAG = "[CLOUD]CloudDayChangeAssist";

    public CloudDayChangeAssist(Activity mCameraCloudActivity, View tvSelectDate, String timeZoneId) {
        super(mCameraCloudActivity, tvSelectDate, timeZoneId, "[CLOUD]");
    }

    public void setCurrentCloudBean(CloudDayBean cloudBean) {
        // A null bean leaves the selected day unchanged.
        if (cloudBean == null) {
            return;
        }
        setSelectDay(cloudBean.getUploadDay());
    }

    public int getChoosePosition(List<CloudDayBean> list, String day) {
        // The first case-insensitive match on getUploadDay wins; -1 means a null list or no match.
        int index = -1;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUploadDay().equalsIgnoreCase(day)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
}
