/*
 * Shows each string in the given list as a single-line platform row in a RecyclerView. The adapter
 * holds a reference to the list, so the caller's changes show after a notify call.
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
 * RecyclerView的简单文本列表（每行一条字符串）
 */
public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.TextHolder> {
    private final LayoutInflater mInflater;
    private final ArrayList<String> mItems;

    public SimpleRecyclerAdapter(Context context, ArrayList<String> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        return new TextHolder(mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        holder.textView.setText(mItems.get(position));
    }

    /**
     * text1 is looked up once, when the holder is created, so binding only sets the text.
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TextHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
