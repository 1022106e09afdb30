/*
 * Builds a settings screen around a single RecyclerView fed by a SettingListAdapter. onCreate
 * reads the device id, sets the layout, fills the optional title and wires the list. Presenters
 * then push rows through updateSettingList, and the adapter reports what the user does back to
 * this activity as its listener.
 */
package com.calverex.smart.ipc.old.panelmore.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.uiview.adapter.OnItemOperateListener;
import com.calverex.smart.camera.uiview.adapter.ISettingListView;
import com.calverex.smart.camera.uiview.adapter.SettingItem;
import com.calverex.smart.camera.uiview.adapter.SettingListAdapter;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Base of the old camera settings screens: a title and one list of rows. The device comes in the
 * extra "extra_camera_uuid"; subclasses name their title and may use their own layout, which has
 * the list with id camera_setting_recycler.
 */
public abstract class BaseListActivity extends AppCompatActivity implements OnItemOperateListener, ISettingListView {
    protected String mDevId;
    private SettingListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDevId is null when the intent has no such extra; nothing here checks it.
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        // Must run before the findViewById calls, which look up ids in whichever layout the
        // subclass chose.
        setContentView(getContentViewId());
        TextView title = findViewById(R.id.camera_setting_title);
        // The title view is optional, but the list is not: a layout without
        // camera_setting_recycler makes setLayoutManager throw.
        if (title != null) {
            title.setText(getActivityTitle());
        }
        RecyclerView list = findViewById(R.id.camera_setting_recycler);
        // The activity passes itself in, so row operations come back to the OnItemOperateListener
        // methods here.
        mAdapter = new SettingListAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
    }

    protected int getContentViewId() {
        return R.layout.camera_activity_setting_list;
    }

    @Override
    public void updateSettingList(List<SettingItem> items) {
        // Only valid after onCreate, because mAdapter is null until then.
        mAdapter.setItems(items);
    }

    public List<SettingItem> getSettingList() {
        return mAdapter.getItems();
    }

    /**
     * Progress changes are ignored unless a subclass overrides this.
     */
    @Override
    public void onProgressChanged(String id, int progress) {
    }

    /**
     * The method is package-private, so only subclasses in this package can implement it.
     */
    abstract String getActivityTitle();
}
