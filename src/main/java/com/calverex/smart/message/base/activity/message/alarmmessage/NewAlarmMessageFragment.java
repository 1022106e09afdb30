/*
 * Runs the alarm list of the new message center. It pages alarms from IThingSmartMessageCore into
 * loaded, then shows the subset that passes the current day, event and device filters. Filter
 * choices come back through FilterContentCallback and are stored in filterStart, filterEnd,
 * filterCodes and filterDevices; each choice rebuilds the visible rows with show, without a new
 * request. The event and device choices are built from the alarms already loaded, so they offer
 * only the codes and sources seen so far. Edit mode starts from the sticky head, is announced on
 * the event bus through MessageInEdit, and ends on MessageEditComplete.
 */
package com.calverex.smart.message.base.activity.message.alarmmessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.bean.SecurityFilterItemBean;
import com.calverex.smart.message.base.event.MessageEditComplete;
import com.calverex.smart.message.base.event.MessageInEdit;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.personal.message.core.api.IThingSmartMessageCore;
import com.calverex.smart.personal.message.core.api.PersonalMessageCore;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.video.bean.MediaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The alarm tab of the new message center: alarms under day headers, loaded page by page, with a
 * filter bar (days, events, devices of the home) and an edit mode (select, delete, mark read)
 * opened from the sticky head.
 */
public class NewAlarmMessageFragment extends Fragment {

    /**
     * Page size; a shorter reply ends paging.
     */
    private static final int PAGE = 20;

    private final IThingSmartMessageCore messageCore = PersonalMessageCore.newThingSmartMessageCore();
    /**
     * Every alarm fetched so far, unfiltered. Filters are applied on top of this list, so changing
     * a filter needs no new request.
     */
    private final List<MessageBean> loaded = new ArrayList<>();
    private NewAlarmMessageListAdapter adapter;
    private NewSecurityMessageFilterHeadLayout filterHead;
    private NewSecurityMessageFilterContentLayout filterContent;
    private View emptyView;
    private View deleteBar;
    private CheckBoxWithAnim cbSelectAll;
    private int type;
    private CharSequence title;
    /**
     * Number of alarms fetched, used as the start of the next page. It counts raw alarms, not the
     * filtered rows.
     */
    private int offset;
    private boolean hasMore = true;
    private boolean loading;
    /**
     * Day range of the date filter; a null on either end leaves that side of the range open.
     */
    private Date filterStart;
    private Date filterEnd;
    /**
     * An empty list means no filter of that kind. Each selection replaces the list rather than
     * adding to it.
     */
    private List<String> filterCodes = new ArrayList<>();
    private List<String> filterDevices = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_alarm_message_frame, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Without arguments, type falls back to 1 and the title to null.
        type = args.getInt("type_msg", 1);
        title = args.getCharSequence("type_msg_title");
        emptyView = view.findViewById(R.id.iv_message_none);
        deleteBar = view.findViewById(R.id.ll_message_delete_select);
        cbSelectAll = view.findViewById(R.id.checkbox_select_cb);
        filterHead = view.findViewById(R.id.fl_filter_head);
        filterContent = view.findViewById(R.id.fl_filter_content);
        NewMessageStickyHeadView stickyHead = view.findViewById(R.id.fl_sticky_head);
        stickyHead.setHeadTitle(title);
        stickyHead.setOnEditClickListener(bean -> setEdit(true));

        RecyclerView recyclerView = view.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewAlarmMessageListAdapter(new Handler(Looper.getMainLooper()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Asks for the next page only when a downward scroll has hit the end; load ignores
                // it while busy or after the last page.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    load(false);
                }
            }
        });
        // The adapter reports the checked count, which is passed on unchanged to the event bus.
        adapter.setOnItemSelectedListener(count -> ThingSdk.getEventBus().post(new MessageInEdit(count)));
        // All three kinds of tap only mark the alarm read; none of them opens another screen.
        adapter.setOnClickListener(new NewAlarmMessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, MessageStatusBean bean) {
                read(bean.getData());
            }

            @Override
            public void onGoNextClick(View v, int pos, MessageStatusBean bean) {
                read(bean.getData());
            }

            @Override
            public void onMediaClick(View v, MediaType mediaType, int pos, String playPic, MessageStatusBean bean) {
                read(bean.getData());
            }
        });

        filterHead.setFilterTypeClickListener(filterType -> {
            // FILTER_TYPE_NONE closes the panel. The event and device types fill the panel with
            // choices first; any other type is only selected, using whatever data the panel
            // already holds.
            if (filterType == NewSecurityMessageFilterHeadLayout.FILTER_TYPE_NONE) {
                filterContent.dismissFilter();
                return;
            }
            if (filterType == NewSecurityMessageFilterHeadLayout.FILTER_TYPE_EVENT) {
                filterContent.setFilterItemData(eventItems());
            } else if (filterType == NewSecurityMessageFilterHeadLayout.FILTER_TYPE_DEVICE) {
                // The device filter opens on the home entry; its devices are added only after an
                // item in the panel is tapped.
                filterContent.setFilterItemData(familyItems());
            }
            filterContent.selectFilterType(filterType);
        });
        // Any item tap, whichever item it is, appends the device list built from the loaded
        // alarms.
        filterContent.setOnItemClickListener((itemType, position, itemBean) -> filterContent.addFilterDeviceItemData(deviceItems()));
        filterContent.setFilterContentCallback(new NewSecurityMessageFilterContentLayout.FilterContentCallback() {
            @Override
            public void onEventItemSelected(List<SecurityFilterItemBean> selectedList) {
            }

            @Override
            public void onFamilyClicked() {
            }

            @Override
            public void onFilterContentClosed() {
                filterHead.removeSnapshotAndResetState();
            }

            @Override
            public void onEventSelected(List<SecurityFilterItemBean> itemBeans) {
                // A fresh list is built each time, so an empty selection clears the event filter.
                // One item can carry several codes.
                filterCodes = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (SecurityFilterItemBean bean : itemBeans) {
                    if (bean.getMsgCode() != null) {
                        filterCodes.addAll(bean.getMsgCode());
                    }
                    names.add(bean.getName());
                }
                adapter.setSelectedMsgCodes(filterCodes);
                // The head label is the chosen names joined by commas, or null when nothing is
                // chosen.
                filterHead.onEventSelected(names.isEmpty() ? null : TextUtils.join(", ", names));
                show();
            }

            @Override
            public void onDeviceSelected(List<SecurityFilterItemBean> itemBeans) {
                // Stores the item ids, which deviceItems sets to the alarm source ids that filter
                // compares against.
                filterDevices = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (SecurityFilterItemBean bean : itemBeans) {
                    filterDevices.add(bean.getId());
                    names.add(bean.getName());
                }
                filterHead.onDeviceSelected(names.isEmpty() ? null : TextUtils.join(", ", names));
                show();
            }

            @Override
            public void onDaysSelected(Date start, Date end) {
                // Either date may be null, which leaves that end of the range open in filter.
                filterStart = start;
                filterEnd = end;
                filterHead.onDaysSelected(start, end);
                show();
            }
        });
        // Tapping the dim mask closes the panel, just as choosing no filter does.
        view.findViewById(R.id.v_overlay_mask).setOnClickListener(v -> filterContent.dismissFilter());
        // Select-all goes straight to the adapter; no count is posted from here.
        cbSelectAll.setOnCheckedChangeListener((box, isChecked) -> adapter.selectAll(isChecked));
        view.findViewById(R.id.tv_select_all).setOnClickListener(v -> cbSelectAll.setChecked(!cbSelectAll.isChecked()));
        view.findViewById(R.id.delete).setOnClickListener(v -> deleteChecked());
        view.findViewById(R.id.read).setOnClickListener(v -> readChecked());
        // Loads the first page at creation.
        load(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events such as MessageEditComplete reach this fragment only while it is resumed.
        ThingSdk.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ThingSdk.getEventBus().unregister(this);
    }

    private void load(boolean refresh) {
        // Same guard as MessageFragment.load: only one request at a time, and no paging past a
        // short page.
        if (loading || (!refresh && !hasMore)) {
            return;
        }
        loading = true;
        final int from = refresh ? 0 : offset;
        if (!refresh) {
            // Only paging shows the loading-more row; a refresh does not.
            adapter.showLoadingMore();
        }
        // The null source id asks for alarms from all sources of this type.
        messageCore.getMsgListBySrcIdSplitEncryptImageKey(from, PAGE, type, null, true, true, new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                loading = false;
                List<MessageBean> datas = result == null || result.getDatas() == null ? new ArrayList<>() : result.getDatas();
                // With PAGE 20, replies of 20, 20 and 5 give offsets 20, 40 and 45, and the last
                // reply ends paging.
                hasMore = datas.size() >= PAGE;
                offset = from + datas.size();
                // A refresh empties loaded before adding, so afterwards it holds only the new
                // first page.
                if (from == 0) {
                    loaded.clear();
                }
                loaded.addAll(datas);
                // The first page rebuilds every row through show. A later page appends only its
                // own rows that pass the filters, so the existing rows are not rebuilt.
                if (from == 0) {
                    show();
                } else {
                    adapter.addDataAfterLoading(toRows(filter(datas)), false);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                loading = false;
                // Clears the loading row. offset and hasMore are kept, so the next scroll retries
                // the same page.
                adapter.hideLoadingMore();
                NetworkErrorHandler.showErrorTip(getContext(), errorCode, errorMessage);
            }
        });
    }

    /** Shows the loaded alarms that pass the filters. */
    private void show() {
        // Filters run over everything loaded, so after a filter change the list shows at most what
        // has already been fetched.
        List<MessageStatusBean> rows = toRows(filter(loaded));
        adapter.setData(rows, title);
        adapter.notifyDataSetChanged();
        // The empty view follows the filtered rows, so a filter that matches nothing shows it even
        // when alarms are loaded.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private List<MessageBean> filter(List<MessageBean> messages) {
        List<MessageBean> result = new ArrayList<>();
        for (MessageBean message : messages) {
            // Message time is in seconds while the Date bounds are in milliseconds; 1700000000 s
            // becomes 1700000000000 ms.
            long time = message.getTime() * 1000L;
            if (filterStart != null && time < filterStart.getTime()) {
                continue;
            }
            // The end bound is widened by one day, 86400000 ms. If filterEnd is the start of a
            // day, every alarm on that day passes.
            if (filterEnd != null && time >= filterEnd.getTime() + 24L * 3600 * 1000) {
                continue;
            }
            // Event codes and devices are matched by exact string; an empty list lets every alarm
            // through.
            if (!filterCodes.isEmpty() && !filterCodes.contains(message.getMsgCode())) {
                continue;
            }
            if (!filterDevices.isEmpty() && !filterDevices.contains(message.getMsgSrcId())) {
                continue;
            }
            result.add(message);
        }
        return result;
    }

    private static List<MessageStatusBean> toRows(List<MessageBean> messages) {
        List<MessageStatusBean> rows = new ArrayList<>();
        for (MessageBean message : messages) {
            // Every alarm becomes one row of the alarm row type.
            rows.add(new MessageStatusBean(NewAlarmMessageListAdapter.TYPE_MESSAGE_ALARM, message));
        }
        return rows;
    }

    /** One event filter per message code of the loaded alarms. */
    private List<SecurityFilterItemBean> eventItems() {
        // LinkedHashMap keeps codes in first-seen order, together with the first content seen for
        // each. Later duplicates of a code are skipped.
        Map<String, String> codes = new LinkedHashMap<>();
        for (MessageBean message : loaded) {
            if (!TextUtils.isEmpty(message.getMsgCode()) && !codes.containsKey(message.getMsgCode())) {
                codes.put(message.getMsgCode(), message.getMsgTypeContent());
            }
        }
        List<SecurityFilterItemBean> items = new ArrayList<>();
        for (Map.Entry<String, String> entry : codes.entrySet()) {
            SecurityFilterItemBean item = new SecurityFilterItemBean();
            item.setType(0);
            item.setId(entry.getKey());
            // When the type text is empty, the code itself becomes the name.
            item.setName(TextUtils.isEmpty(entry.getValue()) ? entry.getKey() : entry.getValue());
            item.setMsgCode(Collections.singletonList(entry.getKey()));
            // Pre-checks codes already in the active filter, so reopening the panel shows the
            // current choice.
            item.setChecked(filterCodes.contains(entry.getKey()));
            items.add(item);
        }
        return items;
    }

    /** The current home, whose devices open under it. */
    private List<SecurityFilterItemBean> familyItems() {
        // Without the family service, the entry gets the id "0" and the generic home label.
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        SecurityFilterItemBean home = new SecurityFilterItemBean();
        // The builders here set the item type to 0 for events, 1 for the home and 2 for devices.
        home.setType(1);
        home.setId(String.valueOf(familyService == null ? 0L : familyService.getCurrentHomeId()));
        home.setName(familyService == null ? getString(R.string.message_center_home) : familyService.getCurrentHomeName());
        List<SecurityFilterItemBean> items = new ArrayList<>();
        items.add(home);
        return items;
    }

    /** The devices that sent the loaded alarms, by name. */
    private List<SecurityFilterItemBean> deviceItems() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        List<SecurityFilterItemBean> items = new ArrayList<>();
        // Tracks source ids already added, so each device appears once, in first-seen order.
        List<String> seen = new ArrayList<>();
        for (MessageBean message : loaded) {
            String devId = message.getMsgSrcId();
            if (TextUtils.isEmpty(devId) || seen.contains(devId)) {
                continue;
            }
            seen.add(devId);
            // Without the plugin, or for an id it does not know, the name falls back to the raw
            // id.
            DeviceBean device = plugin == null ? null : plugin.getThingSmartDeviceInstance().getDev(devId);
            SecurityFilterItemBean item = new SecurityFilterItemBean();
            item.setType(2);
            item.setId(devId);
            item.setName(device == null ? devId : device.getName());
            item.setChecked(filterDevices.contains(devId));
            items.add(item);
        }
        return items;
    }

    private void read(MessageBean message) {
        // Only an unread alarm triggers a request; the adapter is then told the alarm's source id.
        if (message != null && message.isHasNotRead()) {
            messageCore.readMessageByIds(type, message.getMsgSrcId(), null);
            adapter.hasReadItem(message.getMsgSrcId());
        }
    }

    private void setEdit(boolean edit) {
        // Applies the edit state to every row; leaving edit also unchecks each row and clears the
        // adapter's selected count.
        for (MessageStatusBean bean : adapter.getData()) {
            bean.setEdit(edit);
            if (!edit) {
                bean.setChecked(false);
            }
        }
        if (!edit) {
            adapter.clearItemCountSelected();
        }
        adapter.notifyDataSetChanged();
        deleteBar.setVisibility(edit ? View.VISIBLE : View.GONE);
        if (edit) {
            // Entering edit reports zero selected, since no row has been checked yet.
            ThingSdk.getEventBus().post(new MessageInEdit(0));
        } else {
            // Select-all is reset so the next edit session starts unchecked.
            cbSelectAll.setChecked(false, false);
        }
    }

    /** Deletes the selected alarms (with the others of the same source). */
    public void deleteChecked() {
        List<MessageStatusBean> checked = adapter.getCheckedData();
        // Nothing checked means no request is sent.
        if (checked.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        List<String> srcIds = new ArrayList<>();
        for (MessageStatusBean bean : checked) {
            ids.add(bean.getData().getId());
            srcIds.add(bean.getData().getMsgSrcId());
        }
        messageCore.deleteMessageByIds(type, ids, srcIds, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                // Rows are dropped locally first; then edit mode ends and a full reload from the
                // first page follows.
                adapter.deleteChecked(NewAlarmMessageListAdapter.TYPE_MESSAGE_ALARM);
                setEdit(false);
                // While the fragment is resumed, this post also reaches its own onEvent, which
                // runs setEdit(false) a second time.
                ThingSdk.getEventBus().post(new MessageEditComplete());
                load(true);
            }

            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(getContext(), code, error);
            }
        });
    }

    private void readChecked() {
        // The source ids go to the server as one comma-joined string, and the adapter then marks
        // the checked rows read.
        List<String> srcIds = new ArrayList<>();
        for (MessageStatusBean bean : adapter.getCheckedData()) {
            srcIds.add(bean.getData().getMsgSrcId());
        }
        messageCore.readMessageList(type, TextUtils.join(",", srcIds), null);
        adapter.hasReadChecked();
    }

    public void onEvent(MessageEditComplete event) {
        // Ends edit mode whether or not it was on; MessageFragment checks isEdit first.
        if (adapter != null) {
            setEdit(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the message core created with the fragment.
        messageCore.onDestroy();
    }
}
