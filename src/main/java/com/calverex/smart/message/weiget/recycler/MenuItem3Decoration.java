/*
 * Keeps the base rule and also drops the divider after a row that ends its group in the
 * MenuList3Adapter, so sections are not joined by a line.
 */
package com.calverex.smart.message.weiget.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.stencil.adapter.MenuList3Adapter;

/**
 * Divider between the rows of one section of a {@link MenuList3Adapter}.
 */
public class MenuItem3Decoration extends ItemDecoration {

    private final MenuList3Adapter adapter;

    public MenuItem3Decoration(RecyclerView recyclerView, LinearLayoutManager layoutManager, MenuList3Adapter adapter) {
        super(recyclerView, layoutManager);
        this.adapter = adapter;
    }

    @Override
    protected boolean hasDivider(int position, int count) {
        // Checks the adapter's own count before getItem, so a position valid for the layout state
        // but beyond the adapter is never looked up.
        return super.hasDivider(position, count) && position < adapter.getItemCount()
                && !adapter.getItem(position).isGroupLast();
    }
}
