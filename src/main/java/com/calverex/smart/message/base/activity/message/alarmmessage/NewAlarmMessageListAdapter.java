/*
 * Adapter for a RecyclerView of alarm messages grouped under day headers, with an edit mode for
 * multi-selection, read marking, deletion, paged loading and tag icons per message. The message
 * beans live in mOriginalList. changeData derives the display list mList from it by inserting a
 * TYPE_DAY header bean whenever the day or month changes, and by appending a trailing bean built
 * with the TYPE_DAY constructor. addData and addDataAfterLoading extend both lists in place and
 * send range notifications, while setData and deleteChecked rebuild mList and leave the refresh to
 * a later notify call. The isAnim flag is set by the notify helpers and read during binding. Each
 * selection change recounts checked messages in mOriginalList and reports the count to the
 * selection listener.
 */
package com.calverex.smart.message.base.activity.message.alarmmessage;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.adapter.message.DayViewHolder;
import com.calverex.smart.message.base.adapter.message.MessageBaseViewHolder;
import com.calverex.smart.message.base.adapter.message.MessageListAdapter;
import com.calverex.smart.message.base.bean.AITagBean;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.utils.TimeUtils;
import com.calverex.smart.message.weiget.anim.AnimUtils;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.video.bean.MediaType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Several public methods expose the live internal lists, so callers that change them must keep
 * mList consistent with mOriginalList and send the matching notify call.
 */
public class NewAlarmMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Display list, one entry per row: day headers, messages, the trailing TYPE_DAY bean and,
     * while paging, one TYPE_LOADING row. Adapter positions index this list.
     */
    private List<MessageStatusBean> mList = new ArrayList<>();
    /**
     * Messages only, in display order; the source from which changeData rebuilds mList and from
     * which selection counts are taken.
     */
    private List<MessageStatusBean> mOriginalList = new ArrayList<>();
    private OnItemClickListener mOnClickListener;
    private onItemSelectedListener mOnItemSelectedListener;
    private OnBindViewListener mOnBindViewListener;
    /**
     * Number of checked non-header beans in mOriginalList, as last reported to
     * mOnItemSelectedListener.
     */
    private int mItemCountSelected = 0;
    /**
     * Read by onBindViewHolder and passed to the holders as their animate flag; notifyByAnim and
     * notifyItemChangedIsAnim set it just before notifying.
     */
    public boolean isAnim = false;
    /**
     * Used to post refreshes from selectAll and selectItem, so the notify runs after the current
     * call returns.
     */
    private Handler mHandler;
    /**
     * True while a TYPE_LOADING row sits at the end of mList; guards against adding it twice.
     */
    private boolean isLoadingMore = false;
    private List<AITagBean> mSelectedAiTags = new ArrayList<>();
    private Map<String, AITagBean> mAiTagAllMap = new HashMap<>();
    /**
     * Message codes whose tag icons are tinted as selected; copied into each alarm holder on bind.
     */
    private List<String> mSelectedMsgCodes = new ArrayList<>();

    private CharSequence mTitle;
    /**
     * View types equal the bean's getType value, so a bean's type selects its holder directly.
     */
    public static final int TYPE_MESSAGE_ALARM = 4;
    public static final int TYPE_DAY = 1;
    public static final int TYPE_LOADING = 100;
    private static final String IPC_AI_ALERT = "ipc_ai_alert";
    private static final String IPC_AI_CLOUD = "ipc_ai_cloud";

    public NewAlarmMessageListAdapter(Handler mHandler) {
        this.mHandler = mHandler;
    }


    /**
     * Copies the list so later changes to the caller's list do not reach the adapter, clears the
     * selection count and rebuilds mList. It sends no notification, so the RecyclerView shows the
     * new rows only after a following notify call.
     */
    public void setData(List<MessageStatusBean> list, CharSequence mTitle) {
        this.mOriginalList = list != null ? new ArrayList<>(list) : new ArrayList<>();
        this.mTitle = mTitle;
        mItemCountSelected = 0;
        mList = changeData(false);
    }

    /**
     * Appends a page of messages in front of the trailing TYPE_DAY bean, adding a header wherever
     * the day or month changes. Example: mList [DayA, m1, tail] plus m2 (day A) and m3 (day B)
     * gives tempList [m2, DayB, m3], inserted at index 2 for [DayA, m1, m2, DayB, m3, tail] and
     * notified as 3 rows from index 2.
     */
    public void addData(List<MessageStatusBean> list, boolean isEdit) {
        if (list == null || list.isEmpty()) return;
        int oldSize = mList.size();
        // The loading row must go first, so that the last element is the trailing bean and size -
        // 1 points in front of it.
        if (isLoadingMore) {
            isLoadingMore = false;
            removeLoadingRow();
        }
        // Searches backwards for the last header that has a day, skipping the trailing bean, so
        // new messages from the same day join that header instead of opening a duplicate.
        MessageStatusBean usedDate = null;
        for (int index = mList.size() - 1; index >= 0; index--) {
            if (mList.get(index).getType() == TYPE_DAY && !TextUtils.isEmpty(mList.get(index).getDay())) {
                usedDate = mList.get(index);
                break;
            }
        }
        // Position of the trailing bean, which is where the new rows are inserted and notified.
        int insertIndex = mList.size() > 0 ? mList.size() - 1 : 0;
        List<MessageStatusBean> tempList = new ArrayList<>();
        MessageStatusBean itemDate;
        for (MessageStatusBean item : list) {
            item.setEdit(isEdit);
            mOriginalList.add(item);
            // A new header is needed when there is no header yet or when the day or the month
            // differs from the current one.
            if (usedDate == null || !TextUtils.equals(item.getDay(), usedDate.getDay()) || !TextUtils.equals(item.getMonth(), usedDate.getMonth())) {
                itemDate = new MessageStatusBean();
                itemDate.setType(TYPE_DAY);
                itemDate.setData(item.getData());
                itemDate.setDay(item.getDay());
                itemDate.setMonth(item.getMonth());
                itemDate.setEdit(isEdit);
                tempList.add(itemDate);
                usedDate = itemDate;
            }
            tempList.add(item);
        }
        // Inserting at size - 1 keeps the trailing bean as the last row.
        mList.addAll(mList.size() - 1, tempList);
        notifyItemRangeInserted(insertIndex, tempList.size());
    }

    /**
     * Builds a fresh display list from mOriginalList and applies isEdit to every message and
     * header. It also recounts the checked messages into mItemCountSelected without calling the
     * selection listener.
     */
    private List<MessageStatusBean> changeData(boolean isEdit) {
        List<MessageStatusBean> result = new ArrayList<>();
        MessageStatusBean usedDate = null;
        mItemCountSelected = 0;
        for (int i = 0; i < mOriginalList.size(); i++) {
            MessageStatusBean item = mOriginalList.get(i);
            // Consecutive messages with the same day and month share one header; this relies on
            // mOriginalList already being ordered so that equal days are adjacent.
            if (usedDate == null || !TextUtils.equals(item.getDay(), usedDate.getDay()) || !TextUtils.equals(item.getMonth(), usedDate.getMonth())) {
                MessageStatusBean dateItem = new MessageStatusBean();
                dateItem.setType(TYPE_DAY);
                // The header carries the first message's data as well as its day and month, for
                // DayViewHolder to display.
                dateItem.setData(item.getData());
                dateItem.setDay(item.getDay());
                dateItem.setMonth(item.getMonth());
                dateItem.setEdit(isEdit);
                result.add(dateItem);
                usedDate = dateItem;
            }
            item.setEdit(isEdit);
            result.add(item);
            if (item.isChecked() && item.getType() != TYPE_DAY) mItemCountSelected++;
        }
        // Trailing bean always appended last; addData inserts before it and addDataAfterLoading
        // removes it by finding a TYPE_DAY bean with an empty day.
        MessageStatusBean loadMoreItem = new MessageStatusBean(TYPE_DAY);
        result.add(loadMoreItem);
        return result;
    }


    public List<MessageStatusBean> getData() {
        return mList;
    }

    public List<MessageStatusBean> getOriginalList() {
        return mOriginalList;
    }


    /**
     * Returns a new list of the checked messages, taken from mOriginalList in display order.
     */
    public List<MessageStatusBean> getCheckedData() {
        List<MessageStatusBean> result = new ArrayList<>();
        for (MessageStatusBean item : mOriginalList) {
            if (item.isChecked() && item.getType() != TYPE_DAY) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Removes every checked message from mOriginalList and rebuilds mList without notifying the
     * view. For the alarm type, an unchecked message whose data has the same non-null msgSrcId as
     * a checked one is checked first, so every entry sharing that id is removed together.
     */
    public void deleteChecked(int this_msgType) {
        if (this_msgType == TYPE_MESSAGE_ALARM) {
            // The list of checked beans is captured before the marking loop, so beans checked
            // inside the loop do not widen the search.
            List<MessageStatusBean> itemShouldRead = getCheckedData();
            for (MessageStatusBean bean : mOriginalList) {
                if (!bean.isChecked()) {
                    for (MessageStatusBean bean1 : itemShouldRead) {
                        if (bean.getData() != null && bean1.getData() != null)
                            if (bean.getData().getMsgSrcId() != null && bean1.getData().getMsgSrcId() != null)
                                if (bean.getData().getMsgSrcId().equals(bean1.getData().getMsgSrcId())) {
                                    bean.setChecked(true);
                                }
                    }
                }
            }
        }
        // An explicit iterator is needed because removing inside a for-each loop would throw
        // ConcurrentModificationException.
        for (Iterator<MessageStatusBean> it = mOriginalList.iterator(); it.hasNext(); ) {
            MessageStatusBean item = it.next();
            if (item.isChecked() && item.getType() != TYPE_DAY) {
                it.remove();
            }
        }
        mList = changeData(false);
    }

    /**
     * Deletes and then does a full refresh with animation off.
     */
    public void deleteCheckedAndAnim(int type) {
        deleteChecked(type);
        notifyByAnim(false);
    }

    /**
     * Counts from mOriginalList rather than mList, so header and trailing rows never add to the
     * count, then reports it to the selection listener.
     */
    private void recalculateSelectedCount() {
        mItemCountSelected = 0;
        if (mOriginalList != null) {
            for (MessageStatusBean bean : mOriginalList) {
                if (bean.isChecked() && bean.getType() != TYPE_DAY) {
                    mItemCountSelected++;
                }
            }
        }
        notifyItemCountSelectedChanged();
    }

    // 选择全部
    public void selectAll(boolean isAll) {
        // Headers are skipped so that only message beans change their checked state.
        if (mOriginalList != null) {
            for (MessageStatusBean item : mOriginalList) {
                if (item.getType() != TYPE_DAY) {
                    item.setChecked(isAll);
                }
            }
        }
        recalculateSelectedCount();
        // The full refresh is posted to mHandler instead of running here; the count above has
        // already been reported synchronously.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyByAnim(false);
            }
        });
    }

    /**
     * Sets the checked state of the message at adapter position pos. Out-of-range positions
     * (including NO_POSITION, -1), header rows and unchanged states return early, so repeated
     * clicks cause no recount. With isFormView true the row is re-bound through a posted notify.
     * The holder's own checkbox path passes false because it has already animated the checkbox.
     */
    void selectItem(final boolean isChecked, final int pos, boolean isFormView) {
        if (pos < 0 || pos >= mList.size()) return;
        MessageStatusBean clickItem = mList.get(pos);
        if (clickItem.getType() == TYPE_DAY) return;
        boolean checked = clickItem.isChecked();
        if (checked == isChecked) return;
        clickItem.setChecked(isChecked);
        recalculateSelectedCount();
        if (isFormView) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChangedIsAnim(pos, false);
                }
            });
        }
    }

    /**
     * Marks each checked message in mList as read and re-binds each such row one at a time, with
     * animation off.
     */
    public void hasReadChecked() {
        for (int i = 0; i < mList.size(); i++) {
            MessageStatusBean item = mList.get(i);
            if (item.isChecked() && item.getType() != TYPE_DAY) {
                if (item.getData() != null) {
                    item.getData().setHasNotRead(false);
                }
                notifyItemChangedIsAnim(i, false);
            }
        }
    }

    /**
     * Clears the unread flag on every message row that has data, then does one full refresh
     * instead of per-row notifications.
     */
    public void hasReadAll() {
        for (int i = 0; i < mList.size(); i++) {
            MessageStatusBean item = mList.get(i);
            if (item != null && item.getData() != null && item.getData().isHasNotRead()) {
                if (item.getType() != TYPE_DAY) {
                    item.getData().setHasNotRead(false);
                }
            }
        }
        notifyByAnim(false);
    }

    /**
     * Marks every message whose msgSrcId equals the given id as read, where two null ids also
     * count as a match. Both lists are walked, so a bean is updated even when it sits in only one
     * of them, and only the matching mList positions are re-bound.
     */
    public void hasReadItem(String this_msgSrcId) {
        List<Integer> readPos = new ArrayList<>();
        for (MessageStatusBean item : mOriginalList) {
            // Each bean in mOriginalList is assumed to have non-null data here.
            if (TextUtils.equals(item.getData().getMsgSrcId(), this_msgSrcId)
                    || (this_msgSrcId == null && item.getData().getMsgSrcId() == null)) {
                if (item.getType() != TYPE_DAY) {
                    item.getData().setHasNotRead(false);
                }
            }
        }

        for (int i = 0; i < mList.size(); i++) {
            MessageBean item = mList.get(i).getData();
            // Headers and the trailing bean are skipped before getData is used.
            if (mList.get(i).getType() == TYPE_DAY) {
                continue;
            }
            if (TextUtils.equals(item.getMsgSrcId(), this_msgSrcId)
                    || (this_msgSrcId == null && item.getMsgSrcId() == null)) {
                mList.get(i).getData().setHasNotRead(false);
                readPos.add(i);
            }
        }
        if (!readPos.isEmpty()) {
            for (Integer integer : readPos) {
                notifyItemChangedIsAnim(integer, false);
            }
        }
    }

    /**
     * Removes the first message with the given msgSrcId from mOriginalList and the first matching
     * row from mList, and takes its header with it when the row was the only message under that
     * header. Example: [DayA, m1, DayB, m2, m3, tail]: deleting m1 removes positions 0 and 1
     * (count 2), while deleting m2 removes only position 3 because m3 follows it.
     */
    public void deleteItem(String msgSrcId) {
        boolean hasDeleteItem = false;
        for (Iterator<MessageStatusBean> it = mOriginalList.iterator(); it.hasNext(); ) {
            MessageStatusBean item = it.next();
            if (TextUtils.equals(item.getData().getMsgSrcId(), msgSrcId)) {
                it.remove();
                hasDeleteItem = true;
                break;
            }
        }
        int removePos = -1, removeCount = 1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getType() == TYPE_DAY) continue;
            if (TextUtils.equals(mList.get(i).getData().getMsgSrcId(), msgSrcId)) {
                // The row is the last of its day group when it ends the list or the next row is a
                // header.
                if ((i == mList.size() - 1 || mList.get(i + 1).getType() == TYPE_DAY)) {
                    if (i > 0 && mList.get(i - 1).getType() == TYPE_DAY) {
                        removePos = i - 1;
                        removeCount = 2;
                        // The message is removed before the header at i - 1, so the header's index
                        // is unchanged when it is removed next; in the other order the second
                        // remove would hit the wrong row.
                        mList.remove(i);
                        mList.remove(removePos);
                        break;
                    }
                }
                // Reached when the row has siblings in its day group or no header directly before
                // it, so only the message row goes.
                removePos = i;
                removeCount = 1;
                mList.remove(i);
                break;
            }
        }

        if (removePos != -1) {
            notifyItemRangeRemoved(removePos, removeCount);
        }
        // The count is recalculated only when mOriginalList changed, since selection is counted
        // from that list.
        if (hasDeleteItem) {
            recalculateSelectedCount();
        }
    }


    public void clearItemCountSelected() {
        recalculateSelectedCount();
    }

    /**
     * Full refresh with the holders told to animate.
     */
    public void notifyByAnim() {
        notifyByAnim(true);
    }

    /**
     * Sets isAnim before the refresh so every bind triggered by it sees the requested value.
     */
    public void notifyByAnim(boolean is) {
        isAnim = is;
        super.notifyDataSetChanged();
    }

    /**
     * Same idea as notifyByAnim for a single row; isAnim keeps the new value for later binds until
     * another helper changes it.
     */
    public void notifyItemChangedIsAnim(int pos, boolean is) {
        isAnim = is;
        notifyItemChanged(pos);
    }

    private void notifyItemCountSelectedChanged() {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onSelected(mItemCountSelected);
        }
    }


    public void setOnClickListener(OnItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public OnItemClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnItemSelectedListener(onItemSelectedListener mOnItemSelectedListener) {
        this.mOnItemSelectedListener = mOnItemSelectedListener;
    }

    public void setOnBindViewListener(OnBindViewListener mOnBindViewListener) {
        this.mOnBindViewListener = mOnBindViewListener;
    }

    /**
     * Creates holders by view type; any unknown type falls back to a day header holder, matching
     * getItemViewType's fallback.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_MESSAGE_ALARM: {
                return MessageReportViewHolder.create(parent, this);
            }
            case TYPE_DAY: {
                return DayViewHolder.create(parent);
            }
            case TYPE_LOADING: {
                // The loading row inflates a separate layout and does not bind to bean data.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.personal_item_load_more, parent, false);
                return new LoadingViewHolder(view);
            }
            default: {
                return DayViewHolder.create(parent);
            }
        }
    }

    /**
     * Binds the row at pos according to the bean's type: loading rows only start their spinner,
     * headers bind date data, and alarm rows get the current selected codes, a last-in-day flag
     * and a click listener wrapper.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).startAnimation();
            return;
        }

        // Guards against a position outside mList, for example after the list shrank before a
        // pending bind ran.
        if (pos < 0 || pos >= mList.size()) return;
        final MessageStatusBean bean = mList.get(pos);
        final int pos1 = pos;
        final int type = bean.getType();

        switch (type) {
            case TYPE_DAY: {
                DayViewHolder dayHolder = ((DayViewHolder) holder);
                dayHolder.bindView(bean, pos, isAnim);
                // Only a header at position 0 or 1 gets a click handler, and in edit mode it
                // toggles select-all: if any message is unchecked it checks all, otherwise it
                // unchecks all. Other headers have their listener cleared because holders are
                // reused.
                if (pos != 0 && pos != 1) {
                    dayHolder.itemView.setOnClickListener(null);
                } else {
                    dayHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bean.isEdit()) {
                                boolean allChecked = true;
                                for (MessageStatusBean item : mOriginalList) {
                                    if (item.getType() != TYPE_DAY && !item.isChecked()) {
                                        allChecked = false;
                                    }
                                }
                                selectAll(!allChecked);
                            }
                        }
                    });
                }
                break;
            }
            case TYPE_MESSAGE_ALARM: {
                if (holder instanceof MessageReportViewHolder) {
                    MessageReportViewHolder reportHolder = ((MessageReportViewHolder) holder);
                    // Pushed on every bind because a recycled holder may still hold the codes from
                    // an earlier filter.
                    reportHolder.setSelectedMsgCodes(mSelectedMsgCodes);
                    // True when this message is the last row of its day group: it is the final
                    // row, or the next row is a header. The trailing TYPE_DAY bean therefore makes
                    // the last real message count as last.
                    boolean singleDay = (superGetItemCount() - 1 == pos1)
                            || (pos1 + 1 < superGetItemCount()
                            && mList.get(pos1 + 1).getType() == TYPE_DAY);

                    // The adapter's listener is adapted to the MessageListAdapter listener type
                    // the holder expects; when no listener is set the holder gets null.
                    MessageListAdapter.OnItemClickListener listener = null;
                    if (mOnClickListener != null) {
                        listener = new MessageListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int pos, MessageStatusBean bean) {
                                mOnClickListener.onItemClick(v, pos, bean);
                            }

                            @Override
                            public void onGoNextClick(View v, int pos, MessageStatusBean bean) {
                                mOnClickListener.onGoNextClick(v, pos, bean);
                            }

                            @Override
                            public void onMediaClick(View v, MediaType type, int pos, String icon, MessageStatusBean bean) {
                                mOnClickListener.onMediaClick(v, type, pos, icon, bean);
                            }
                        };
                    }

                    reportHolder.bindView(bean, pos, singleDay, isAnim, listener);

                    // Called after each alarm row is bound, with the same isAnim value the holder
                    // received.
                    if (mOnBindViewListener != null) {
                        mOnBindViewListener.onBindViewHolder(bean, isAnim);
                    }
                }
                break;
            }
        }

        // For message holders that are MessageBaseViewHolder instances, a click toggles selection
        // in edit mode or forwards the click otherwise. The position used is the one captured at
        // bind time.
        if (type != TYPE_DAY && holder instanceof MessageBaseViewHolder) {
            ((MessageBaseViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        if (bean.isEdit()) {
                            selectItem(!mList.get(pos1).isChecked(), pos1, true);
                        } else {
                            mOnClickListener.onItemClick(v, pos1, bean);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stops the loading spinner when its row is recycled, so a reused holder does not keep
     * animating.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).stopAnimation();
        }
    }

    /**
     * Counts every row in mList, including headers, the trailing bean and any loading row.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The bean's own type is the view type; positions outside the list fall back to TYPE_DAY.
     */
    @Override
    public int getItemViewType(int pos) {
        if (pos >= 0 && pos < mList.size()) {
            return mList.get(pos).getType();
        }
        return TYPE_DAY;
    }

    /**
     * Holder for one alarm message row: a title split over two lines when needed, content, time,
     * unread dot, an optional preview image, tag icons and an edit-mode checkbox. It reports
     * selection changes back to the owning adapter.
     */
    static class MessageReportViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTitle, mTvTitleSecond, mTvContent, mTvTime;
        private final ConstraintLayout mFlContent;
        private final View mRlBg;
        private final DecryptImageView mIvBg;
        private final ImageView mIvVideoFlag;
        private final NewAlarmMessageListAdapter mAdapter;
        private View mIvRedDot;
        private LinearLayout mLlIcons;
        private CheckBoxWithAnim mCbSelect;
        private List<String> mSelectedMsgCodes = new ArrayList<>();
        /**
         * Layout values saved on the first switch into edit mode, so leaving edit mode can restore
         * them; -1 means nothing has been saved yet.
         */
        private int mOriginalRlBgWidth = -1;
        private int mOriginalRlBgHeight = -1;
        private int mOriginalFlContentMarginStart = -1;

        public static final int TYPE_ALARM = 1;
        public static final int TYPE_ALARM_AUTO = 2;

        /**
         * Looks up all child views once and applies theme colors and the rounded background at
         * creation, so these do not change on later binds.
         */
        public MessageReportViewHolder(View itemView, NewAlarmMessageListAdapter adapter) {
            super(itemView);
            mAdapter = adapter;

            mFlContent = itemView.findViewById(R.id.cl_content);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvTitleSecond = itemView.findViewById(R.id.tv_title_second);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mRlBg = itemView.findViewById(R.id.rl_bg);
            mIvBg = itemView.findViewById(R.id.iv_bg);
            mIvVideoFlag = itemView.findViewById(R.id.iv_video_flag);
            mIvRedDot = itemView.findViewById(R.id.unread_dot);
            mLlIcons = itemView.findViewById(R.id.ll_icons);
            mCbSelect = itemView.findViewById(R.id.cb_select);

            boolean isDarkMode = isDarkTheme(itemView.getContext());
            setupTextColors(isDarkMode);
            setupItemBackground(mFlContent, isDarkMode);
        }

        private boolean isDarkTheme(Context context) {
            // Masks the night bits of uiMode and compares them with UI_MODE_NIGHT_YES, so an
            // undefined night mode counts as light.
            return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        }

        /**
         * In light mode the colors use Java precedence, where shifting binds tighter than the
         * bitwise AND: 0xE6 << 24 is 0xE6000000, and ANDing it with Color.WHITE (0xFFFFFFFF)
         * leaves 0xE6000000, an alpha-only value with zero RGB. The time text works the same way
         * and gets 0xB3000000.
         */
        private void setupTextColors(boolean isDarkMode) {
            if (isDarkMode) {
                mTvTitle.setTextColor(Color.WHITE);
                if (mTvTitleSecond != null) mTvTitleSecond.setTextColor(Color.WHITE);
                mTvContent.setTextColor(Color.WHITE);
                mTvTime.setTextColor(0xB3FFFFFF);
            } else {
                mTvTitle.setTextColor(Color.WHITE & 0xE6 << 24);
                if (mTvTitleSecond != null) mTvTitleSecond.setTextColor(Color.WHITE & 0xE6 << 24);
                mTvContent.setTextColor(Color.WHITE & 0xE6 << 24);
                mTvTime.setTextColor(Color.WHITE & 0xB3 << 24);
            }
        }

        /**
         * Draws the given view's background as a rounded rectangle; the constructor passes the
         * content layout. The 16dp radius is scaled by density, for example 48 px at a density of
         * 3.0.
         */
        private void setupItemBackground(View itemView, boolean isDarkMode) {
            GradientDrawable background = new GradientDrawable();
            float cornerRadius = 16 * itemView.getContext().getResources().getDisplayMetrics().density;
            background.setCornerRadius(cornerRadius);

            if (isDarkMode) {
                background.setColor(0x1AFFFFFF);
            } else {
                background.setColor(Color.WHITE);
            }
            itemView.setBackground(background);
        }

        /**
         * Binds one message. Every view whose state can vary is set on each call because holders
         * are recycled: checkbox visibility and state, listeners, title, time, unread dot, preview
         * area and tag icons.
         */
        public void bindView(MessageStatusBean item, int pos, boolean isLast, boolean isAnim,
                MessageListAdapter.OnItemClickListener listener) {
            MessageBean bean = item.getData();

            AnimUtils.showVisibility(mCbSelect, item.isEdit(), isAnim);
            if (mCbSelect != null) {
                boolean isChecked = item.isChecked();
                // The checkbox state is set without animation so that binding never replays the
                // check animation; only toggleItemSelection animates it.
                mCbSelect.setChecked(isChecked, false);
            }

            // In edit mode the checkbox toggles selection through the adapter; otherwise its
            // listener is cleared and it is made non-clickable, so taps fall through to the row.
            if (item.isEdit() && mCbSelect != null) {
                mCbSelect.setOnClickListener(v -> toggleItemSelection(item, getAdapterPosition()));
                mCbSelect.setClickable(true);
                mCbSelect.setFocusable(true);
            } else if (mCbSelect != null) {
                mCbSelect.setOnClickListener(null);
                mCbSelect.setClickable(false);
                mCbSelect.setFocusable(false);
            }

            setTitleWithTwoLines(bean.getMsgTypeContent());

            mTvContent.setText(bean.getMsgContent());
            // The bean's time is multiplied by 1000 before formatting, which treats it as seconds;
            // for example 60 becomes 60000 ms.
            String time = TimeUtils.format(MicroContext.getApplication(), bean.getTime() * 1000L);
            mTvTime.setText(time);
            mTvTime.setVisibility(View.VISIBLE);

            if (bean.isHasNotRead()) {
                mIvRedDot.setVisibility(View.VISIBLE);
            } else {
                mIvRedDot.setVisibility(View.GONE);
            }

            // The preview area is hidden first and shown below only when the message has a video
            // or a picture, so a recycled row never keeps an old preview.
            mRlBg.setVisibility(View.GONE);

            updateLayoutForEditMode(item.isEdit());

            // The position is read at click time rather than captured at bind, so it stays correct
            // after rows move; NO_POSITION means the holder is detached and the click is ignored.
            mFlContent.setOnClickListener(v -> {
                int curPos = getAdapterPosition();
                if (curPos == RecyclerView.NO_POSITION) return;
                if (item.isEdit()) {
                    toggleItemSelection(item, curPos);
                } else if (listener != null) {
                    listener.onItemClick(v, curPos, item);
                }
            });

            // A message with attached videos shows the video flag but still loads its preview from
            // attachPics.
            if (bean.getAttachVideos() != null && !bean.getAttachVideos().isEmpty()) {
                mRlBg.setVisibility(View.VISIBLE);
                mIvVideoFlag.setVisibility(View.VISIBLE);
                loadImageFromAttachPics(bean.getAttachPics(), bean.getImageRotate());
            } else if (!TextUtils.isEmpty(bean.getAttachPics())) {
                mRlBg.setVisibility(View.VISIBLE);
                mIvVideoFlag.setVisibility(View.GONE);
                loadImageFromAttachPics(bean.getAttachPics(), bean.getImageRotate());
            }

            displayAiTags(item, listener);
        }

        /**
         * Rebuilds the tag icon row from scratch on every bind. For the two AI codes there is one
         * icon per source id; for any other message code there is at most one icon, keyed by the
         * code itself.
         */
        private void displayAiTags(MessageStatusBean item, MessageListAdapter.OnItemClickListener listener) {
            if (mLlIcons == null) {
                return;
            }

            MessageBean bean = item.getData();
            String msgCode = bean.getMsgCode();

            // 清空之前的图标
            mLlIcons.removeAllViews();

            // 如果是ai类型分类，从sourceIds获取图标
            if (TextUtils.equals(IPC_AI_ALERT, msgCode) || TextUtils.equals(IPC_AI_CLOUD, msgCode)) {
                // 从sourceIds获取分类标签
                List<String> sourceIds = bean.getSourceIds();
                // A null or empty sourceIds list leaves the row without icons.
                if (sourceIds != null && !sourceIds.isEmpty()) {
                    for (String sourceId : sourceIds) {
                        addClassifyTag(sourceId);
                    }
                }
            } else {
                // 其他类型，使用msgCode获取图标
                addClassifyTag(msgCode);
            }
        }

        /**
         * Adds one tinted icon for a code. It does nothing when the code has no icon name or when
         * no drawable by that name exists.
         */
        private void addClassifyTag(String code) {
            String iconResName = getIconResourceName(code);
            if (TextUtils.isEmpty(iconResName)) {
                return;
            }
            int iconResId = getDrawableResourceId(iconResName);
            if (iconResId == 0) {
                return;
            }

            boolean isFilterSelected = isMsgCodeSelected(code);
            mLlIcons.setVisibility(View.VISIBLE);
            ImageView tagView = createTagView(iconResId, isFilterSelected);
            mLlIcons.addView(tagView);
        }

        /**
         * A code counts as selected only when it is non-empty and appears in the codes copied from
         * the adapter on this bind.
         */
        private boolean isMsgCodeSelected(String msgCode) {
            if (mSelectedMsgCodes == null || mSelectedMsgCodes.isEmpty() || TextUtils.isEmpty(msgCode)) {
                return false;
            }
            return mSelectedMsgCodes.contains(msgCode);
        }

        /**
         * Maps five fixed codes to their own drawable names, and any code starting with "ct_" (for
         * example "ct_door") to one shared custom drawable. Anything else returns null, which
         * means no icon.
         */
        private String getIconResourceName(String tag) {
            if (TextUtils.isEmpty(tag)) {
                return null;
            }

            if ("ipc_pet".equals(tag)) {
                return "thing_protected_tag_pet";
            } else if ("ipc_car".equals(tag)) {
                return "thing_protected_tag_car";
            } else if ("ipc_human".equals(tag)) {
                return "thing_protected_tag_human";
            } else if ("ipc_fire".equals(tag)) {
                return "thing_protected_tag_fire";
            } else if ("ipc_package".equals(tag)) {
                return "thing_protected_tag_package";
            } else if (tag != null && tag.startsWith("ct_")) {
                return "thing_protected_tag_custom";
            }
            return null;
        }

        /**
         * Resolves a drawable name to its resource id by reading the static field of that name on
         * R.drawable by reflection. A missing name throws inside the try block and yields 0, which
         * the caller treats as "no icon".
         */
        private int getDrawableResourceId(String resourceName) {
            if (TextUtils.isEmpty(resourceName)) {
                return 0;
            }

            try {
                // getField finds only public fields, which the generated R.drawable fields are.
                Field field = R.drawable.class.getField(resourceName);
                // 使用静态Field获取资源ID
                return field.getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * Builds one 24dp square icon, scaled to fit inside, tinted according to whether its code
         * is in the selected filter, vertically centered with a 4dp gap on its right.
         */
        private ImageView createTagView(int iconResId, boolean isSelected) {
            ImageView tagView = new ImageView(itemView.getContext());
            tagView.setImageResource(iconResId);
            tagView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // 设置颜色
            if (isSelected) {
                // The tint is applied on every creation, so icons never inherit the color of an
                // earlier bind.
                tagView.setColorFilter(0xFF0BBF33); // 选中状态绿色
            } else {
                tagView.setColorFilter(0xFF888888); // 未选中状态灰色
            }

            // 设置尺寸
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    AnimUtils.dip2px(itemView.getContext(), 24),
                    AnimUtils.dip2px(itemView.getContext(), 24)
            );
            // Only a right margin is set, so icons sit 4dp apart from left to right.
            layoutParams.setMargins(0, 0, AnimUtils.dip2px(itemView.getContext(), 4), 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            tagView.setLayoutParams(layoutParams);

            return tagView;
        }

        private static MediaType makeMediaType(String url) {
            if (TextUtils.isEmpty(url)) return MediaType.NA;
            String path = Uri.parse(url).getPath();
            if (path != null && path.toLowerCase().endsWith(".mp4")) {
                return MediaType.VIDEO;
            } else {
                return url.contains("@") ? MediaType.ENCRYPT_PIC : MediaType.PIC;
            }
        }

        /**
         * Inflates the row layout without attaching it to the parent, as RecyclerView requires.
         */
        public static MessageReportViewHolder create(ViewGroup parent, NewAlarmMessageListAdapter adapter) {
            return new MessageReportViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.personal_item_new_message_report, parent, false), adapter);
        }

        /**
         * Copies the codes so that later changes to the adapter's list do not reach this holder
         * between binds.
         */
        public void setSelectedMsgCodes(List<String> selectedCodes) {
            mSelectedMsgCodes.clear();
            if (selectedCodes != null) {
                mSelectedMsgCodes.addAll(selectedCodes);
            }
        }

        /**
         * Sets the full title at once, then, after layout, measures it and splits it across the
         * first and second title views when it is wider than the first view.
         */
        private void setTitleWithTwoLines(String fullTitle) {
            if (TextUtils.isEmpty(fullTitle)) {
                mTvTitle.setText("");
                if (mTvTitleSecond != null) {
                    mTvTitleSecond.setVisibility(View.GONE);
                }
                return;
            }

            // Runs after layout so that getWidth returns the measured width; if the view has not
            // been laid out yet, half the screen width is used as an estimate.
            mTvTitle.post(new Runnable() {
                @Override
                public void run() {
                    int availableWidth = mTvTitle.getWidth();
                    if (availableWidth <= 0) {
                        availableWidth = (int) (itemView.getContext().getResources().getDisplayMetrics().widthPixels * 0.5f);
                    }

                    TextPaint textPaint = mTvTitle.getPaint();

                    float totalWidth = textPaint.measureText(fullTitle);
                    // A title that fits is shown whole on one line and the second line is hidden,
                    // which also clears any split left by a recycled holder.
                    if (totalWidth <= availableWidth) {
                        mTvTitle.setText(fullTitle);
                        if (mTvTitleSecond != null) {
                            mTvTitleSecond.setVisibility(View.GONE);
                        }
                        return;
                    }

                    int splitIndex = findBreakPoint(fullTitle, textPaint, availableWidth);

                    // The split is used only when it leaves text on both lines; otherwise the full
                    // title stays on one line.
                    if (splitIndex > 0 && splitIndex < fullTitle.length()) {
                        String firstLine = fullTitle.substring(0, splitIndex);
                        // Leading spaces are trimmed from the second line, as the break usually
                        // falls just after a space or punctuation mark.
                        String secondLine = fullTitle.substring(splitIndex).trim();

                        mTvTitle.setText(firstLine);
                        if (mTvTitleSecond != null) {
                            mTvTitleSecond.setText(secondLine);
                            mTvTitleSecond.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mTvTitle.setText(fullTitle);
                        if (mTvTitleSecond != null) {
                            mTvTitleSecond.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Shown at once so the row is not blank until the posted measurement runs.
            mTvTitle.setText(fullTitle);
        }

        /**
         * Finds the longest prefix whose width fits in maxWidth, then looks back up to five
         * characters for a space or a comma or period (ASCII or full-width) and breaks just after
         * it. Example: a 27-character title whose first 20 characters fit, with a comma at index
         * 15, returns 16. When no character is found it returns the fit length, and when not even
         * one character fits it returns the full length, which the caller treats as no split.
         */
        private int findBreakPoint(String text, TextPaint paint, float maxWidth) {
            int length = text.length();

            // Scanning from the longest prefix down returns the first width that fits, which is
            // the longest fitting prefix.
            for (int i = length; i > 0; i--) {
                String substring = text.substring(0, i);
                float width = paint.measureText(substring);

                if (width <= maxWidth) {
                    if (i < length) {
                        // The look-back stops at index i - 5 or at 0, so a break point further
                        // back is not used.
                        for (int j = i - 1; j >= Math.max(0, i - 5); j--) {
                            char c = text.charAt(j);
                            if (c == ' ' || c == '，' || c == ',' || c == '。' || c == '.') {
                                return j + 1;
                            }
                        }
                    }
                    return i;
                }
            }

            return length;
        }

        /**
         * Animates the checkbox at once, then tells the adapter with isFormView false, so the
         * adapter recounts but does not re-bind this row and replay the animation.
         */
        private void toggleItemSelection(MessageStatusBean bean, int pos) {
            boolean newCheck = !bean.isChecked();
            if (mCbSelect != null) {
                mCbSelect.setChecked(newCheck, true);
            }
            if (mAdapter != null) {
                mAdapter.selectItem(newCheck, pos, false);
            }
        }

        /**
         * Splits attachPics on '@': the first part is the image address and the second part's
         * bytes go to the image view as its second argument. Example: "a@b@c" passes "a" and the
         * bytes of "b" and ignores "c"; with no '@' the second argument is null.
         */
        private void loadImageFromAttachPics(String attachPics, int imageRotate) {
            if (!TextUtils.isEmpty(attachPics) && mIvBg != null) {
                String[] pics = attachPics.split("@");
                if (pics.length > 1) {
                    mIvBg.setImageURI(pics[0], pics[1].getBytes(), imageRotate);
                } else {
                    mIvBg.setImageURI(pics[0], null, imageRotate);
                }
            }
        }

        // 动态更新布局以适应编辑模式
        private void updateLayoutForEditMode(boolean isEdit) {
            // Returns without changes when a view or its layout params are missing, so the saved
            // values stay as they were.
            if (mRlBg == null || mFlContent == null) return;

            ViewGroup.LayoutParams bgLp = mRlBg.getLayoutParams();
            if (bgLp == null) return;

            ConstraintLayout.LayoutParams contentLp = (ConstraintLayout.LayoutParams) mFlContent.getLayoutParams();
            if (contentLp == null) return;

            // Entering edit mode shrinks the preview to 59x33dp and pushes the content start
            // margin past the checkbox; leaving edit mode restores the values saved on the first
            // entry.
            if (isEdit) {
                // 保存原始尺寸
                if (mOriginalRlBgWidth == -1) {
                    mOriginalRlBgWidth = bgLp.width;
                    mOriginalRlBgHeight = bgLp.height;
                    mOriginalFlContentMarginStart = contentLp.leftMargin;
                }

                // 编辑模式下缩小rl_bg尺寸
                bgLp.width = AnimUtils.dip2px(itemView.getContext(), 59);
                // The originals are saved only once, so repeated edit-mode binds on a recycled
                // holder do not overwrite them with the shrunken size.
                bgLp.height = AnimUtils.dip2px(itemView.getContext(), 33);

                // 默认marginStart为55dp
                int newMarginStart = AnimUtils.dip2px(itemView.getContext(), 55);

                // 更新marginStart - 计算 cb_select 右边 + 24dp
                if (mCbSelect != null) {
                    // The margin is the checkbox's left margin plus its width plus 24dp. Example
                    // at density 2.0: 16 px + 60 px + 48 px gives 124 px. Without ConstraintLayout
                    // params the 55dp default is used.
                    ViewGroup.LayoutParams cbLp = mCbSelect.getLayoutParams();
                    if (cbLp instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams cbConstraintLp = (ConstraintLayout.LayoutParams) cbLp;
                        newMarginStart = cbConstraintLp.leftMargin + cbLp.width + AnimUtils.dip2px(itemView.getContext(), 24);
                    }
                }
                // Without a saved original, leaving edit mode keeps the current values.
                contentLp.leftMargin = newMarginStart;
            } else {
                // 恢复原始尺寸
                if (mOriginalRlBgWidth != -1) {
                    bgLp.width = mOriginalRlBgWidth;
                    bgLp.height = mOriginalRlBgHeight;
                    contentLp.leftMargin = mOriginalFlContentMarginStart;
                }
            }

            // 应用新的布局参数
            mRlBg.setLayoutParams(bgLp);
            // The layout params are set again because changing their fields alone does not request
            // a new layout.
            mFlContent.setLayoutParams(contentLp);
        }
    }

    /**
     * Holder for the load-more row; it spins its icon while attached and stops when recycled.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivLoadMore;
        private Animation rotateAnimation;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLoadMore = itemView.findViewById(R.id.iv_load_more);
        }

        public void startAnimation() {
            // The animation is created only once per holder, so repeated binds do not restart it;
            // stopAnimation clears it so the next bind starts a fresh one.
            if (ivLoadMore != null && rotateAnimation == null) {
                // Rotates 0 to 360 degrees about the icon's center, once every 700 ms, at constant
                // speed and with no end.
                rotateAnimation = new RotateAnimation(
                        0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
                rotateAnimation.setDuration(700);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                ivLoadMore.startAnimation(rotateAnimation);
            }
        }

        /**
         * Clears the view's animation and drops the reference, so the next startAnimation call
         * creates a new one.
         */
        public void stopAnimation() {
            if (ivLoadMore != null) {
                ivLoadMore.clearAnimation();
                rotateAnimation = null;
            }
        }
    }

    /**
     * Called after every alarm row bind with that row's bean and animation flag.
     */
    public interface OnBindViewListener {
        void onBindViewHolder(MessageStatusBean bean, boolean isAnim);
    }

    /**
     * Receives the checked message count after each recount.
     */
    public interface onItemSelectedListener {
        void onSelected(int count);
    }

    /**
     * Row callbacks. The adapter wraps them in a MessageListAdapter listener for the holders, and
     * onItemClick also fires for whole-row clicks outside edit mode.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos, MessageStatusBean bean);

        void onGoNextClick(View v, int pos, MessageStatusBean bean);

        void onMediaClick(View v, MediaType type, int pos, String playPic, MessageStatusBean bean);
    }

    /**
     * Appends one loading row after the trailing bean and notifies its insertion; the flag makes
     * extra calls do nothing until the row is removed.
     */
    public void showLoadingMore() {
        if (!isLoadingMore) {
            isLoadingMore = true;
            MessageStatusBean tag = new MessageStatusBean();
            tag.setType(TYPE_LOADING);
            mList.add(tag);
            notifyItemInserted(mList.size() - 1);
        }
    }

    /**
     * Removes the loading row only if one is shown, and clears the flag.
     */
    public void hideLoadingMore() {
        if (isLoadingMore) {
            isLoadingMore = false;
            removeLoadingRow();
        }
    }

    /**
     * Searches from the end, where the loading row is appended, and removes only the first one
     * found.
     */
    private void removeLoadingRow() {
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).getType() == TYPE_LOADING) {
                mList.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Appends a loaded page at the end of mList, after removing the loading row and the trailing
     * bean, then adds a new trailing bean. Example: [DayA, m1, tail, loading] plus m2 (day A) and
     * m3 (day B): loading and tail go, oldSize is 2, and [m2, DayB, m3, tail] is inserted at 2 as
     * 4 rows.
     */
    public void addDataAfterLoading(List<MessageStatusBean> list, boolean isEdit) {
        if (isLoadingMore) {
            isLoadingMore = false;
            int pos = -1;
            for (int i = mList.size() - 1; i >= 0; i--) {
                if (mList.get(i).getType() == TYPE_LOADING) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                mList.remove(pos);
                notifyItemRemoved(pos);
            }
        }

        // With no new items the method returns after the loading row is gone, leaving the trailing
        // bean in place.
        if (list == null || list.isEmpty()) return;
        if (mList.size() > 0) {
            MessageStatusBean lastItem = mList.get(mList.size() - 1);
            // 移除末尾的空日期项
            if (lastItem.getType() == TYPE_DAY && TextUtils.isEmpty(lastItem.getDay())) {
                // Only a last row that is TYPE_DAY with an empty day is treated as the trailing
                // bean and removed; a real header keeps its place.
                int lastPos = mList.size() - 1;
                mList.remove(lastPos);
                notifyItemRemoved(lastPos);
            }
        }

        // Taken after both removals, so the insert notification starts where the new rows begin.
        int oldSize = mList.size();
        MessageStatusBean usedDate = null;
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).getType() == TYPE_DAY && !TextUtils.isEmpty(mList.get(i).getDay())) {
                usedDate = mList.get(i);
                break;
            }
        }

        List<MessageStatusBean> newItems = new ArrayList<>();

        for (MessageStatusBean item : list) {
            item.setEdit(isEdit);
            // 添加到原始列表
            mOriginalList.add(item);

            if (usedDate == null || !TextUtils.equals(item.getDay(), usedDate.getDay())) {
                // 创建新的日期项
                MessageStatusBean dateItem = new MessageStatusBean();
                // A new header starts whenever the day differs from the last header's day; the
                // month is copied into the header but not compared here.
                dateItem.setType(TYPE_DAY);
                dateItem.setData(item.getData());
                dateItem.setDay(item.getDay());
                dateItem.setMonth(item.getMonth());
                dateItem.setEdit(isEdit);
                newItems.add(dateItem);
                usedDate = dateItem;
            }
            newItems.add(item);
        }

        // Restores the trailing bean so later appends and last-in-day checks find it at the end.
        MessageStatusBean loadMoreTag = new MessageStatusBean(TYPE_DAY);
        newItems.add(loadMoreTag);

        mList.addAll(newItems);
        notifyItemRangeInserted(oldSize, newItems.size());
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * Returns the number of rows in mList, including headers, the trailing bean and any loading
     * row.
     */
    public int getMessageCount() {
        return superGetItemCount();
    }

    private int superGetItemCount() {
        return mList.size();
    }


    /**
     * Copies the given tags and refreshes every row.
     */
    public void setSelectedAiTags(List<AITagBean> selectedTags) {
        mSelectedAiTags.clear();
        if (selectedTags != null) {
            mSelectedAiTags.addAll(selectedTags);
        }
        notifyDataSetChanged();
    }

    public List<AITagBean> getSelectedAiTags() {
        return mSelectedAiTags;
    }

    /**
     * Replaces the map contents with a copy; it sends no refresh.
     */
    public void setAiTagAllMap(Map<String, AITagBean> aiTagAllMap) {
        mAiTagAllMap.clear();
        if (aiTagAllMap != null) {
            mAiTagAllMap.putAll(aiTagAllMap);
        }
    }

    public Map<String, AITagBean> getAiTagAllMap() {
        return mAiTagAllMap;
    }

    /**
     * Copies the codes and refreshes every row, since each bind pushes them into the holder to
     * tint the tag icons.
     */
    public void setSelectedMsgCodes(List<String> selectedMsgCodes) {
        mSelectedMsgCodes.clear();
        if (selectedMsgCodes != null) {
            mSelectedMsgCodes.addAll(selectedMsgCodes);
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectedMsgCodes() {
        return mSelectedMsgCodes;
    }
}
