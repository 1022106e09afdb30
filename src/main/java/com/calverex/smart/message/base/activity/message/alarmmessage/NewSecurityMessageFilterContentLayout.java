/*
 * Drop-down filter panel for security messages that shows either a date-range calendar or a list
 * of selectable events or devices, and reports the confirmed choice through FilterContentCallback.
 * selectFilterType toggles the panel and picks which content is shown; Confirm reads the current
 * mode's selection and closes, Reset clears it. Event and device beans are kept in two lists that
 * the adapter copies by reference, so checkbox taps in rows change the same beans those lists
 * hold. In device mode, family group rows (type 1) expand: device rows (type 2) are inserted under
 * a group by addFilterDeviceItemData, which needs that group recorded by a prior group click.
 */
package com.calverex.smart.message.base.activity.message.alarmmessage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.SecurityFilterItemBean;
import com.calverex.smart.message.base.widget.calendar.OnCalendarSelectedListener;
import com.calverex.smart.message.base.widget.calendar.ThingToolCalendarView;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewSecurityMessageFilterContentLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Also the toggle key for selectFilterType; reset to -1 on close so the next selection of any
     * type reopens the panel.
     */
    private int mCurrentFilterType = -1;  //-1无，0天，1事件 2设备
    private ThingToolCalendarView mThingToolCalendarView;
    private RecyclerView mRecyclerView;
    private FilterContentAdapter mFilterContentAdapter;
    /**
     * Set by the calendar listener; both stay null until a day is picked, and a single day makes
     * end a separate Date with the same time as start.
     */
    private Date mSelectedStartDate = null;
    private Date mSelectedEndDate = null;
    private TextView mTVSelectConfirm;
    private TextView mTVSelectReset;
    private FilterContentCallback mFilterContentCallback;

    /**
     * Family group rows (type 1) with the device rows (type 2) of the expanded family inserted
     * after it; event rows (type 0) live in mEventBeanList. Both are public and mutated in place
     * by the methods below.
     */
    public List<SecurityFilterItemBean> mDeviceBeanList = new ArrayList<SecurityFilterItemBean>();
    public List<SecurityFilterItemBean> mEventBeanList = new ArrayList<SecurityFilterItemBean>();

    /**
     * Family group whose device rows are currently expanded, or null when none is. It decides
     * where addFilterDeviceItemData inserts rows and whether a repeated group click collapses.
     */
    private SecurityFilterItemBean mFamilyClickItemBean = null;

    public NewSecurityMessageFilterContentLayout(Context context) {
        super(context);
        initView();
    }

    public NewSecurityMessageFilterContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewSecurityMessageFilterContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NewSecurityMessageFilterContentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        //初始化UI
        View view = inflate(getContext(), R.layout.nmc_security_alarm_content, this);

        mThingToolCalendarView = view.findViewById(R.id.day_picker_view);
        mThingToolCalendarView.setSelectedRangeCenterBgColor(true);
        // post defers until the calendar has laid out its children, so its first child exists and
        // can be made transparent; openFilterLayout repeats this each time the day view is shown.
        mThingToolCalendarView.post(new Runnable() {
            @Override
            public void run() {
                if (mThingToolCalendarView.getChildCount() > 0) {
                    View child = mThingToolCalendarView.getChildAt(0);
                    if (child != null)
                        child.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        mThingToolCalendarView.setOnDaySelectedListener(new OnCalendarSelectedListener() {
            @Override
            public void onDaySelected(Date start) {
                mSelectedStartDate = start;
                mSelectedEndDate = new Date(start.getTime());
            }

            @Override
            public void onDaysSelected(Date start, Date end) {
                mSelectedStartDate = start;
                mSelectedEndDate = end;
            }

            @Override
            public void onCancel() {
            }
        });

        mRecyclerView = view.findViewById(R.id.rv_filter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFilterContentAdapter = new FilterContentAdapter();
        mRecyclerView.setAdapter(mFilterContentAdapter);

        mTVSelectConfirm = view.findViewById(R.id.tv_select_confirm);
        mTVSelectConfirm.setOnClickListener(this);
        mTVSelectReset = view.findViewById(R.id.tv_select_reset);
        mTVSelectReset.setOnClickListener(this);

        View vBackground = view.findViewById(R.id.v_backgroud);
        if (vBackground != null) {
            vBackground.setVisibility(GONE);
        }
    }

    //设备筛选新增数据
    public void addFilterDeviceItemData(List<SecurityFilterItemBean> filterItemList) {
        // Requires a family set by a prior group click through setOnItemClickListener; with none,
        // or with no rows to add, nothing changes.
        if (mFamilyClickItemBean == null)
            return;
        if (filterItemList == null || filterItemList.isEmpty())
            return;
        //先走一遍移除
        removeFilterDeviceItemData();

        //给选中的家庭添加新的选中态
        int selectIndex = -1;
        // Device rows of any previously expanded family were just removed, so only one family is
        // open at a time; this loop marks the clicked group checked (its arrow turns 180 degrees)
        // and every other group unchecked.
        for (int i = 0; i < mDeviceBeanList.size(); i++) {
            SecurityFilterItemBean bean = mDeviceBeanList.get(i);
            if (TextUtils.equals(mFamilyClickItemBean.getId(), bean.getId())) {
                selectIndex = i;
                bean.setChecked(true);
            } else {
                bean.setChecked(false);
            }
        }
        // Example: groups [A, B, C] with B clicked give selectIndex 1, so devices [d1, d2] go in
        // at index 2, yielding [A, B, d1, d2, C]. If no group id matches, nothing is inserted but
        // all groups end up unchecked.
        if (selectIndex >= 0) {
            int insertIndex = selectIndex + 1;
            mDeviceBeanList.addAll(insertIndex, filterItemList);
        }
        mFilterContentAdapter.setData(mDeviceBeanList);
        mFilterContentAdapter.notifyDataSetChanged();
    }

    //设备筛选数据移除
    public void removeFilterDeviceItemData() {
        // Matches are collected first and removed afterwards because removing from the list inside
        // the for-each loop would throw ConcurrentModificationException. Only type-2 rows go;
        // group check states are untouched.
        List<SecurityFilterItemBean> list = new ArrayList<>();
        for (SecurityFilterItemBean bean : mDeviceBeanList) {
            if (bean.getType() == 2) {
                list.add(bean);
            }
        }
        mDeviceBeanList.removeAll(list);
    }

    //事件和设备都能用
    public void setFilterItemData(List<SecurityFilterItemBean> filterItemList) {
        if (filterItemList == null) {
            filterItemList = new ArrayList<>();
        }
        // The first bean's type picks the target list: 1 means a device list of family groups, 0
        // an event list. Any other first type stores nothing and leaves the adapter's data as it
        // was. An empty list empties the adapter but keeps both stored lists.
        if (filterItemList.size() > 0) {
            SecurityFilterItemBean bean = filterItemList.get(0);
            if (bean.getType() == 1) {//设备
                mDeviceBeanList.clear();
                mDeviceBeanList.addAll(filterItemList);
                mFilterContentAdapter.setData(mDeviceBeanList);
            } else if (bean.getType() == 0) {//事件
                mEventBeanList.clear();
                mEventBeanList.addAll(filterItemList);
                mFilterContentAdapter.setData(mEventBeanList);
            }
        } else {
            mFilterContentAdapter.setData(new ArrayList<>());
        }
        mFilterContentAdapter.notifyDataSetChanged();
    }

    //仅做数据同步，不做其他关联操作
    public void notifyFilterItemData(List<SecurityFilterItemBean> filterItemList) {
        // Only replaces what the adapter shows; neither stored list is changed, so a later reset
        // or confirm still reads mDeviceBeanList or mEventBeanList.
        if (mFilterContentAdapter != null) {
            mFilterContentAdapter.setData(filterItemList);
            mFilterContentAdapter.notifyDataSetChanged();
        }
    }

    public void setFilterContentCallback(FilterContentCallback filterContentCallback) {
        mFilterContentCallback = filterContentCallback;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (mFilterContentAdapter == null)
            return;
        // The adapter only reports group (type 1) rows, and only those are handled. Clicking a new
        // group records it and passes the click on; clicking the expanded group again collapses it
        // locally without calling the listener.
        mFilterContentAdapter.setOnItemClickListener((type, position, itemBean) -> {
            if (type == 1) {//type == 1，表示点击的是家庭分组
                if (mFamilyClickItemBean == null || !TextUtils.equals(mFamilyClickItemBean.getId(), itemBean.getId())) {
                    //此次的item和上次的item不一样，进行选中
                    mFamilyClickItemBean = itemBean;
                    onItemClickListener.onItemClick(type, position, itemBean);
                } else {
                    //此次的item和上次的item一样，进行取消
                    if (TextUtils.equals(mFamilyClickItemBean.getId(), itemBean.getId())) {
                        // Collapsing unchecks the group, drops its device rows and rebinds the
                        // adapter to the shortened list.
                        itemBean.setChecked(false);
                        removeFilterDeviceItemData();
                        mFamilyClickItemBean = null;
                        mFilterContentAdapter.setData(mDeviceBeanList);
                        mFilterContentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * @param type 0-天   1-事件    2-设备
     */
    public boolean selectFilterType(int type) {
        // Works as a toggle: selectFilterType(1) opens the event list and returns true; calling it
        // again with 1 closes the panel, fires onFilterContentClosed and returns false. A
        // different type switches content without closing.
        if (mCurrentFilterType == type) {
            closeFilterLayout();
            return false;
        }

        mCurrentFilterType = type;
        openFilterLayout(type);
        return true;
    }

    private void openFilterLayout(int type) {
        setVisibility(VISIBLE);
        // Types other than 0, 1 and 2 only make the panel visible without choosing content.
        if (type == 0) {
            mThingToolCalendarView.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);
            mThingToolCalendarView.post(new Runnable() {
                @Override
                public void run() {
                    if (mThingToolCalendarView.getChildCount() > 0) {
                        View child = mThingToolCalendarView.getChildAt(0);
                        if (child != null)
                            child.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            });
            // Anchors the bottom button bar under whichever content is visible; -1 is
            // ConstraintLayout's unset value, clearing any top-to-top constraint so the bar does
            // not stay pinned to the top.
            View bottomLayout = findViewById(R.id.ll_filter_bottom);
            if (bottomLayout != null) {
                ViewGroup.LayoutParams lp = bottomLayout.getLayoutParams();
                if (lp instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) lp).topToBottom = R.id.day_picker_view;
                    ((ConstraintLayout.LayoutParams) lp).topToTop = -1;
                    bottomLayout.setLayoutParams(lp);
                }
            }
        } else if (type == 1 || type == 2) {
            mThingToolCalendarView.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);
            View bottomLayout = findViewById(R.id.ll_filter_bottom);
            if (bottomLayout != null) {
                ViewGroup.LayoutParams lp = bottomLayout.getLayoutParams();
                if (lp instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) lp).topToBottom = R.id.rv_filter;
                    ((ConstraintLayout.LayoutParams) lp).topToTop = -1;
                    bottomLayout.setLayoutParams(lp);
                }
            }
        }
    }

    private void closeFilterLayout() {
        // Closing does not clear selections, so reopening the same type shows the earlier checks.
        setVisibility(GONE);
        mCurrentFilterType = -1;
        if (mFilterContentCallback != null)
            mFilterContentCallback.onFilterContentClosed();
    }

    public void dismissFilter() {
        // The visibility check keeps onFilterContentClosed from firing when the panel is already
        // hidden.
        if (getVisibility() == VISIBLE) closeFilterLayout();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.v_backgroud) {
            closeFilterLayout();
        } else if (viewId == R.id.tv_select_confirm) {
            // Without a callback Confirm does nothing, not even closing the panel.
            if (mFilterContentCallback == null)
                return;
            switch (mCurrentFilterType) {
                case 0:
                    // onDaySelect is called on the calendar before the dates are read; those
                    // fields are kept current by the calendar listener set in initView and may be
                    // null if no day was picked.
                    mThingToolCalendarView.onDaySelect();
                    mFilterContentCallback.onDaysSelected(mSelectedStartDate, mSelectedEndDate);
                    break;
                case 1:
                    //事件
                    List<SecurityFilterItemBean> eventItemBeans = getSelectedEvents(mEventBeanList);
                    mFilterContentCallback.onEventSelected(eventItemBeans);
                    break;
                case 2:
                    //设备
                    List<SecurityFilterItemBean> deviceItemBeans = new ArrayList<>();
                    // Only checked device rows are reported; a checked family group (type 1) only
                    // marks the expanded group and is skipped.
                    for (SecurityFilterItemBean bean : mDeviceBeanList) {
                        if (bean.isChecked() && bean.getType() == 2) {
                            deviceItemBeans.add(bean);
                        }
                    }
                    mFilterContentCallback.onDeviceSelected(deviceItemBeans);
                    break;
            }
            closeFilterLayout();
        } else if (viewId == R.id.tv_select_reset) {
            // Reset keeps the panel open; Confirm is still needed to report the cleared state.
            if (mCurrentFilterType == 0) {
                mThingToolCalendarView.resetDate();
            } else if (mCurrentFilterType == 1) {
                resetSelectedData();
            } else if (mCurrentFilterType == 2) {
                resetSelectedData();
            }
        }
    }

    /**
     * Keeps rows of type 0 that are checked; null or empty input returns an empty list.
     */
    public List<SecurityFilterItemBean> getSelectedEvents(List<SecurityFilterItemBean> beans) {
        List<SecurityFilterItemBean> result = new ArrayList<>();
        if (beans != null && !beans.isEmpty()) {
            for (SecurityFilterItemBean bean : beans) {
                if (bean.getType() == 0 && bean.isChecked()) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * Collects message codes from every type-0 bean whether checked or not, in list order and
     * keeping duplicates; pass an already filtered list, such as the result of getSelectedEvents,
     * to get codes for the selection only.
     */
    public List<String> getSelectedEventsMsgCodes(List<SecurityFilterItemBean> beans) {
        List<String> msgCodes = new ArrayList<>();
        if (beans != null && !beans.isEmpty()) {
            for (SecurityFilterItemBean bean : beans) {
                if (bean.getType() == 0) {
                    List<String> ms = bean.getMsgCode();
                    if (ms != null && !ms.isEmpty()) {
                        msgCodes.addAll(ms);
                    }
                }
            }
        }
        return msgCodes;
    }

    /**
     * Joins names of checked event and device rows with ", "; for example checked Door and Motion
     * give "Door, Motion", and no checked rows give an empty string.
     */
    public String getSelectedEventsOrDeviceStrs(List<SecurityFilterItemBean> beans) {
        StringBuffer eventStrBuffer = new StringBuffer();
        if (beans != null && !beans.isEmpty()) {
            for (SecurityFilterItemBean bean : beans) {
                int type = bean.getType();
                if (type == 0 || type == 2) {
                    if (bean.isChecked()) {
                        if (eventStrBuffer.length() > 0) {
                            eventStrBuffer.append(", ");
                        }
                        String name = bean.getName();
                        if (name != null) {
                            eventStrBuffer.append(name);
                        }
                    }
                }
            }
        }
        return eventStrBuffer.toString();
    }

    private void resetSelectedData() {
        // Device mode clears the device and event rows in that list but leaves family groups
        // checked, so an expanded group keeps its rotated arrow and its device rows.
        if (mCurrentFilterType == 2) {
            //设备
            for (SecurityFilterItemBean bean : mDeviceBeanList) {
                if (bean.getType() == 2 || bean.getType() == 0) {
                    bean.setChecked(false);
                }
            }
            mFilterContentAdapter.setData(mDeviceBeanList);
        } else if (mCurrentFilterType == 1) {
            //事件
            for (SecurityFilterItemBean bean : mEventBeanList) {
                if (bean.getType() == 0) {
                    bean.setChecked(false);
                }
            }
            mFilterContentAdapter.setData(mEventBeanList);
        }
        if (mFilterContentAdapter != null) {
            mFilterContentAdapter.notifyDataSetChanged();
        }
    }

    public class FilterContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * A separate list holding the same bean objects the caller passed, so later changes to the
         * caller's list need setData again, while check changes on beans show in both.
         */
        List<SecurityFilterItemBean> dataList = new ArrayList<>();

        OnItemClickListener mOnItemClickListener = null;

        public void setData(List<SecurityFilterItemBean> list) {
            dataList.clear();
            if (list != null) {
                dataList.addAll(list);
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder viewHolder = null;

            // View type is the bean's type: 0 and 2 share the checkbox row layout, 1 uses the
            // group row with an arrow.
            switch (viewType) {
                case 0:
                case 2:
                    viewHolder = new FilterContentItemViewHolder(inflater.inflate(R.layout.security_message_filter_item, parent, false));
                    break;
                case 1:
                    viewHolder = new FilterContentGroupViewHolder(inflater.inflate(R.layout.security_message_filter_item_group, parent, false));
                    break;
                default:
                    viewHolder = new FilterContentItemViewHolder(inflater.inflate(R.layout.security_message_filter_item_group, parent, false));
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            SecurityFilterItemBean itemBean = dataList.get(pos);
            int type = getItemViewType(pos);
            switch (type) {
                case 0: {
                    FilterContentItemViewHolder itemViewHolder = (FilterContentItemViewHolder) holder;
                    itemViewHolder.update(itemBean);
                    // Tapping anywhere on the row toggles the checkbox, whose listener writes the
                    // new state into the bean.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemViewHolder.cbSelect.performClick();
                        }
                    });
                    break;
                }

                case 1: {
                    FilterContentGroupViewHolder itemViewHolder = (FilterContentGroupViewHolder) holder;
                    itemViewHolder.update(itemBean);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // pos and itemBean are captured at bind time; this class refreshes
                            // them by calling notifyDataSetChanged after each data change.
                            if (mOnItemClickListener != null)
                                mOnItemClickListener.onItemClick(getItemViewType(pos), pos, itemBean);
                        }
                    });
                    break;
                }

                case 2: {
                    FilterContentItemViewHolder itemViewHolder = (FilterContentItemViewHolder) holder;
                    // Device rows are indented by the thing_dp_36 dimension for both the name and
                    // the divider so they read as children of the family row above.
                    itemViewHolder.retractItem();
                    itemViewHolder.update(itemBean);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemViewHolder.cbSelect.performClick();
                        }
                    });

                    break;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            int result = 0;
            // Positions outside the data report type 0.
            if (position >= 0 && position < dataList.size()) {
                result = dataList.get(position).getType();
            }
            return result;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class FilterContentGroupViewHolder extends RecyclerView.ViewHolder {

            TextView tvName;
            ImageView ivArrow;

            public FilterContentGroupViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                ivArrow = itemView.findViewById(R.id.iv_arrow);
            }

            public void update(SecurityFilterItemBean itemBean) {
                tvName.setText(itemBean.getName());
                ivArrow.setRotation(itemBean.isChecked() ? 180 : 0);
            }
        }

        class FilterContentItemViewHolder extends RecyclerView.ViewHolder {

            TextView tvName;
            CheckBoxWithAnim cbSelect;
            View v_line;

            public FilterContentItemViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                cbSelect = itemView.findViewById(R.id.cb_select);
                v_line = itemView.findViewById(R.id.v_line);

                if (cbSelect != null) {
                    // Sizes the checkbox to 16 dp rounded to the nearest pixel; at density 1.33
                    // that is 21.28 + 0.5 = 21.78, truncated to 21 px.
                    int size = (int) (itemView.getResources().getDisplayMetrics().density * 16 + 0.5f);
                    ViewGroup.LayoutParams lp = cbSelect.getLayoutParams();
                    if (lp != null) {
                        lp.width = size;
                        lp.height = size;
                        cbSelect.setLayoutParams(lp);
                    }
                }
            }

            public void retractItem() {
                ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) tvName.getLayoutParams();
                lp1.leftMargin = itemView.getResources().getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_36);
                ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) v_line.getLayoutParams();
                lp2.leftMargin = itemView.getResources().getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_36);
            }

            public void update(SecurityFilterItemBean itemBean) {
                tvName.setText(itemBean.getName());
                // The listener is removed before setChecked so a recycled holder's old listener
                // cannot write this row's state into the previous row's bean.
                cbSelect.setOnCheckedChangeListener(null);
                cbSelect.setChecked(itemBean.isChecked());
                cbSelect.setOnCheckedChangeListener(new CheckBoxWithAnim.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CheckBoxWithAnim view, boolean isChecked) {
                        itemBean.setChecked(isChecked);
                    }
                });
            }
        }
    }

    /**
     * Confirm fires onDaysSelected, onEventSelected or onDeviceSelected for modes 0, 1 and 2 and
     * then closes the panel, which fires onFilterContentClosed.
     */
    public interface FilterContentCallback {
        void onEventItemSelected(List<SecurityFilterItemBean> selectedList);

        void onFamilyClicked();

        void onFilterContentClosed();

        void onEventSelected(List<SecurityFilterItemBean> itemBeans);

        void onDeviceSelected(List<SecurityFilterItemBean> itemBeans);

        void onDaysSelected(Date start, Date end);
    }

    /**
     * type is the clicked row's bean type; this class forwards only group rows, with type 1.
     */
    public interface OnItemClickListener {
        void onItemClick(int type, int pos, SecurityFilterItemBean itemBean);
    }
}
