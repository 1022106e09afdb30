/*
 * Keeps a private copy of the offered event types and the set of event ids last confirmed, and
 * builds a fresh multi-choice dialog from them on every show. New data trims the confirmed set to
 * the ids still offered. Confirming rebuilds that set from the ticks and compares it with the old
 * one to decide whether the filter changed. Call setFilterData before show, or the dialog lists
 * nothing.
 */
package com.calverex.smart.ipc.camera.panel.ui.playback.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sheet of the event types the camera can filter its SD recordings by. All types start chosen;
 * confirming reports whether the choice changed since the last confirm, with the chosen types.
 */
public class PlayBackEventFilterBottomSheet {

    public interface FilterSheetListener {
        void onResult(boolean hasChanged, List<PlayBackSupportEventBean> supportEventBeans);
    }

    private final Context context;
    private final int screenWidth;
    private final int screenHeight;
    private FilterSheetListener listener;
    /**
     * Always a copy, so later changes to the caller's list do not shift the indices that the
     * dialog's ticks refer to.
     */
    private List<PlayBackSupportEventBean> data = new ArrayList<>();
    /** Event ids confirmed last time; null until the first data arrives (then: all). */
    private Set<Integer> confirmed;
    private AlertDialog dialog;

    public PlayBackEventFilterBottomSheet(Context context, int screenWidth, int screenHeight) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setListener(FilterSheetListener listener) {
        this.listener = listener;
    }

    /**
     * A null list counts as empty. The first call chooses every offered id. Later calls keep
     * earlier choices, dropping only ids that are no longer offered.
     */
    public void setFilterData(ArrayList<PlayBackSupportEventBean> list) {
        data = list == null ? new ArrayList<>() : new ArrayList<>(list);
        Set<Integer> ids = new HashSet<>();
        for (PlayBackSupportEventBean bean : data) {
            ids.add(bean.getEventId());
        }
        if (confirmed == null) {
            confirmed = ids;
        } else {
            // Without this, an id that has vanished would stay in the confirmed set, and the next
            // confirm would report a change even though the user changed nothing.
            confirmed.retainAll(ids);
        }
    }

    public void show(FragmentManager fragmentManager) {
        // Both arrays are rebuilt on each show, so ticks made in a cancelled dialog are thrown
        // away and the next show starts again from the confirmed set.
        String[] names = new String[data.size()];
        boolean[] checked = new boolean[data.size()];
        for (int i = 0; i < data.size(); i++) {
            names[i] = data.get(i).getDesc();
            // If confirmed is still null, no box is ticked; data is then empty as well, so the
            // list has no rows.
            checked[i] = confirmed != null && confirmed.contains(data.get(i).getEventId());
        }
        dialog = new AlertDialog.Builder(context)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> confirm(checked))
                .create();
        dialog.show();
        if (dialog.getWindow() != null) {
            // The width is the shorter screen side, so the dialog is the same width in portrait
            // and in landscape; it can only be set after show() has created the window.
            dialog.getWindow().setLayout(Math.min(screenWidth, screenHeight), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Indices in checked match data, because both come from the same show() and data is only
     * replaced by setFilterData.
     */
    private void confirm(boolean[] checked) {
        List<PlayBackSupportEventBean> chosen = new ArrayList<>();
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < data.size(); i++) {
            if (checked[i]) {
                chosen.add(data.get(i));
                ids.add(data.get(i).getEventId());
            }
        }
        // Compares sets, so the order of ticking does not matter. Example: confirmed {1, 2}, then
        // only 1 is left ticked: ids is {1}, so changed is true. Ticking 2 again at the next show
        // gives {1, 2} again, which counts as a change back.
        boolean changed = !ids.equals(confirmed);
        confirmed = ids;
        if (listener != null) {
            listener.onResult(changed, chosen);
        }
    }
}
