/*
 * Shows one message type as a paged list backed by IThingSmartMessageCore, optionally narrowed by
 * a source id to a single sender. onCreateView reads the arguments, wires up the list, the delete
 * bar and the select-all box, and starts the first load. After that, load pages forward each time
 * the list is scrolled to its bottom. Edit state lives in the adapter and is announced on the SDK
 * event bus as MessageInEdit counts; a MessageEditComplete event, posted after a delete or from
 * elsewhere, ends it. The bus subscription is active only between onResume and onPause.
 */
package com.calverex.smart.message.base.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.adapter.message.MessageListAdapter;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.event.MessageEditComplete;
import com.calverex.smart.message.base.event.MessageInEdit;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.personal.message.core.api.IThingSmartMessageCore;
import com.calverex.smart.personal.message.core.api.PersonalMessageCore;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.video.bean.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one type (and, in the details screen, of one source), page by page. A tap
 * reads a message (and opens the messages of its source from a tab); a long press starts the
 * edit mode: select, delete, mark read.
 */
public class MessageFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    public static final String TYPE = "type_msg";
    public static final String TITLE = "type_msg_title";
    public static final String SRC_ID = "msg_src_id";
    /**
     * Page size; a reply shorter than this marks the end of the list.
     */
    static final int PAGE = 20;

    /**
     * Created together with the fragment and released in onDestroy.
     */
    protected final IThingSmartMessageCore messageCore = PersonalMessageCore.newThingSmartMessageCore();
    protected MessageListAdapter adapter;
    protected int type;
    protected String msgSrcId;
    private TextView tvNone;
    private View deleteBar;
    private CheckBoxWithAnim cbSelectAll;
    /**
     * Number of messages loaded so far, used as the start of the next page request.
     */
    private int offset;
    /**
     * True while a request is in flight, so further scroll events cannot start a second one.
     */
    private boolean loading;
    /**
     * Starts true so the first scroll-triggered load is allowed; a refresh ignores it.
     */
    private boolean hasMore = true;

    public static MessageFragment newInstance(int type, String title) {
        // A null source id lists every message of the type and lets a tap open the details screen.
        return newInstance(type, title, null);
    }

    public static MessageFragment newInstance(int type, String title, String msgSrcId) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(TITLE, title);
        args.putString(SRC_ID, msgSrcId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_message, container, false);
        // Missing arguments fall back to an empty Bundle, which gives type 0 and a null source id.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        type = args.getInt(TYPE);
        msgSrcId = args.getString(SRC_ID);
        tvNone = view.findViewById(R.id.tv_message_none);
        deleteBar = view.findViewById(R.id.ll_message_delete_select);
        cbSelectAll = view.findViewById(R.id.checkbox_select_cb);
        RecyclerView recyclerView = view.findViewById(R.id.rv_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only a downward scroll that has reached the end asks for the next page. load
                // itself drops the request while busy or once no more pages exist.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    load(false);
                }
            }
        });
        adapter.setOnItemClickListener(new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, MessageStatusBean bean) {
                openMessage(bean.getData());
            }

            @Override
            public void onGoNextClick(View v, int pos, MessageStatusBean bean) {
                // Re-posts the current checked count to the event bus.
                postSelected();
            }

            @Override
            public void onMediaClick(View v, MediaType mediaType, int pos, String icon, MessageStatusBean bean) {
                openMessage(bean.getData());
            }
        });
        // Returning true consumes the long press so it goes no further.
        adapter.setOnItemLongClickListener(v -> {
            setEdit(true);
            return true;
        });
        // Checking or unchecking the box selects or clears every row, then reports the new count.
        cbSelectAll.setOnCheckedChangeListener((box, isChecked) -> {
            adapter.selectAll(isChecked);
            postSelected();
        });
        // The label toggles the box, which in turn runs the listener above.
        view.findViewById(R.id.tv_select_all).setOnClickListener(v -> cbSelectAll.setChecked(!cbSelectAll.isChecked()));
        view.findViewById(R.id.delete).setOnClickListener(v -> deleteChecked());
        view.findViewById(R.id.read).setOnClickListener(v -> readChecked());
        // Loads the first page at creation; the scroll listener loads the rest.
        load(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so a paused fragment does not receive
        // MessageEditComplete.
        ThingSdk.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ThingSdk.getEventBus().unregister(this);
    }

    /** Loads the first page again, or the next one. */
    protected void load(boolean refresh) {
        // For example, with offset 40 and hasMore true, a scroll loads from 40. A refresh always
        // starts at 0, even after a short last page.
        if (loading || (!refresh && !hasMore)) {
            return;
        }
        loading = true;
        // from is captured so the callback can tell a refresh from a later page even if offset
        // changes in the meantime.
        final int from = refresh ? 0 : offset;
        messageCore.getMessageListByMsgSrcId(from, PAGE, type, msgSrcId, true, new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                loading = false;
                // A null result or a null list counts as an empty page, which ends paging.
                List<MessageBean> datas = result == null || result.getDatas() == null ? new ArrayList<>() : result.getDatas();
                // With PAGE 20, a reply of 20 keeps hasMore true and moves offset from 20 to 40; a
                // reply of 7 from 20 ends paging at offset 27.
                hasMore = datas.size() >= PAGE;
                offset = from + datas.size();
                // Page zero replaces the rows; later pages are appended.
                if (from == 0) {
                    adapter.setData(datas);
                } else {
                    adapter.appendData(datas);
                }
                if (tvNone != null) {
                    tvNone.setVisibility(adapter.getMessageCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Only the flag is reset; offset and hasMore stay as they were, so the next scroll
                // retries the same page.
                loading = false;
                NetworkErrorHandler.showErrorTip(getContext(), errorCode, errorMessage);
            }
        });
    }

    private void openMessage(MessageBean message) {
        // Marks the message read on the server by its source id and locally on the bean, so the
        // row redraws as read at once.
        if (message.isHasNotRead()) {
            messageCore.readMessageByIds(type, message.getMsgSrcId(), null);
            message.setHasNotRead(false);
            adapter.notifyDataSetChanged();
        }
        // Only the top-level list (no source id) opens the per-source details screen. It does so
        // only for a message that has a source id, and only while the fragment is attached to an
        // activity.
        if (TextUtils.isEmpty(msgSrcId) && !TextUtils.isEmpty(message.getMsgSrcId()) && getActivity() != null) {
            Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
            intent.putExtra(MessageDetailsActivity.TYPE_MSG_TYPE, type);
            intent.putExtra(MessageDetailsActivity.MSG_SRC_ID, message.getMsgSrcId());
            startActivity(intent);
        }
    }

    /**
     * Entering edit shows the delete bar and reports the count; leaving it hides the bar and
     * unchecks select-all through the two-argument setChecked.
     */
    protected void setEdit(boolean edit) {
        adapter.setEdit(edit);
        deleteBar.setVisibility(edit ? View.VISIBLE : View.GONE);
        if (edit) {
            postSelected();
        } else {
            cbSelectAll.setChecked(false, false);
        }
    }

    private void postSelected() {
        ThingSdk.getEventBus().post(new MessageInEdit(adapter.getCheckedData().size()));
    }

    private void deleteChecked() {
        // Nothing checked means no request is sent.
        List<MessageBean> checked = adapter.getCheckedData();
        if (checked.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        List<String> srcIds = new ArrayList<>();
        // ids and srcIds are parallel lists, with one entry per checked message in the same order.
        for (MessageBean message : checked) {
            ids.add(message.getId());
            srcIds.add(message.getMsgSrcId());
        }
        messageCore.deleteMessageByIds(type, ids, srcIds, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                // On success, edit mode ends, others are told through MessageEditComplete, and the
                // list reloads from the first page.
                setEdit(false);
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
        // Each checked message is marked read locally at once. The server receives the source ids
        // joined by commas, e.g. "a,b".
        List<String> srcIds = new ArrayList<>();
        for (MessageBean message : adapter.getCheckedData()) {
            srcIds.add(message.getMsgSrcId());
            message.setHasNotRead(false);
        }
        messageCore.readMessageList(type, TextUtils.join(",", srcIds), null);
        adapter.notifyDataSetChanged();
    }

    public void onEvent(MessageEditComplete event) {
        // The isEdit check skips the reset when this fragment is not editing, including when its
        // own post after a delete comes back to it.
        if (adapter != null && adapter.isEdit()) {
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
