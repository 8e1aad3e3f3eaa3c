/*
 * Shows a list of strings in a RecyclerView, optionally preceded by one header view that the
 * caller supplies. With a header, every adapter position is one ahead of its index in mItems.
 * Without one, it works as a plain list.
 */
package cn.velrenex.doctor.ui.adapter.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 带一个头部View的简单文本列表：位置0为headerView，其后每行一条字符串
 */
public class SimpleHeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private final LayoutInflater mInflater;
    private final ArrayList<String> mItems;
    private final View mHeaderView;

    public SimpleHeaderRecyclerAdapter(Context context, ArrayList<String> items, View headerView) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
        mHeaderView = headerView;
    }

    @Override
    public int getItemCount() {
        // The header takes one extra slot, so 3 strings with a header give 4 positions.
        return mHeaderView == null ? mItems.size() : mItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (mHeaderView != null && position == 0) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // The header is wrapped as it is and never bound, because onBindViewHolder only fills
            // TextHolder rows.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return new TextHolder(mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a header, position 1 reads mItems.get(0); without one, positions map directly to
        // indexes.
        if (holder instanceof TextHolder) {
            ((TextHolder) holder).textView.setText(mItems.get(mHeaderView == null ? position : position - 1));
        }
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TextHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
