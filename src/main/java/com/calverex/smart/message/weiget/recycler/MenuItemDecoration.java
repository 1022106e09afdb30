/*
 * Keeps the base rule and also drops the divider after the last row of each group in the
 * MenuList2Adapter, leaving section breaks without a line.
 */
package com.calverex.smart.message.weiget.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.stencil.adapter.MenuList2Adapter;

/**
 * Divider between the rows of one section of a {@link MenuList2Adapter}.
 */
public class MenuItemDecoration extends ItemDecoration {

    private final MenuList2Adapter adapter;

    public MenuItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager, MenuList2Adapter adapter) {
        super(recyclerView, layoutManager);
        this.adapter = adapter;
    }

    @Override
    protected boolean hasDivider(int position, int count) {
        // The adapter count guards getItem when the layout state and the adapter disagree on the
        // number of rows.
        return super.hasDivider(position, count) && position < adapter.getItemCount()
                && !adapter.getItem(position).isGroupLast();
    }
}
