/*
 * RecyclerView adapter over two parallel arrays: row i shows titles[i] with contents[i], and the
 * number of rows is the number of titles. The arrays are kept as given, not copied, so if the
 * caller changes them later it has to call notifyDataSetChanged before the list shows the change.
 */
package com.calverex.smart.pushcenter.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.pushcenter.R;

/**
 * The rows of the alarm pop-up: a title (device, event, home, time) and its value.
 */
public class AlarmItemAdapter extends RecyclerView.Adapter<AlarmItemAdapter.ItemViewHolder> {

    private final String[] titles;
    private final String[] contents;

    public AlarmItemAdapter(String[] titles, String[] contents) {
        this.titles = titles;
        this.contents = contents;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.title.setText(titles[position]);
        // contents may be shorter than titles; for example, 4 titles and 3 contents give a fourth
        // row with an empty value instead of an index error.
        holder.content.setText(position < contents.length ? contents[position] : "");
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    /**
     * Looks up both TextViews once per inflated row, so binding only sets their text.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_push_title);
            content = itemView.findViewById(R.id.tv_push_msg);
        }
    }
}
