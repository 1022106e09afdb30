/*
 * The temporary-DND screen's view: NoDisturbPresenter picks its navigation and feeds it the
 * subtitles and the once-DND position.
 */
package com.calverex.smart.message.base.view;

public interface INoDisturbView {
    void jumpNoDisturbSettingActivity();

    void jumpNoDisturbListActivity();

    void updateTemporaryNoDisturbStatus(Integer position);

    void refreshNoDisturbAlarmSubTitle(String title);

    void refreshNoDisturbSubTitle(String title);
}
