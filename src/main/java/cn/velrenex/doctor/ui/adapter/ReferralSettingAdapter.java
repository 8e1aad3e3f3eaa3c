/*
 * Shows an editable list of names, one row per entry, with a 1-based index and a delete icon.
 * Edits in a row write straight back into the caller's list at that row's position. A delete tap
 * passes the position to the callback, which is left to change the list and refresh the view.
 * `getView` inflates a new row on every call, so each row gets its own text watcher.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

import java.util.List;

public class ReferralSettingAdapter extends BaseAdapter {

    private List<String> mList;
    private Context mContext;
    /**
     * Called directly on click, so it must be non-null whenever a row can be tapped.
     */
    private OnDeleteClickListener deleteCallBack;

    public interface OnDeleteClickListener {
        void onClick(int position);
    }

    public ReferralSettingAdapter(Context mContext, List<String> mList, OnDeleteClickListener callBack) {
        this.mContext = mContext;
        this.mList = mList;
        this.deleteCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Always inflates a new row and ignores `convertView`. A watcher added below is therefore
        // never stacked onto an `EditText` that already has one from an earlier position.
        convertView = View.inflate(mContext, R.layout.item_referral_setting, null);

        final ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);

        String name = (String) getItem(position);

        holder.et_name.setText(name);
        // Positions are 0-based and labels 1-based, so position 0 shows "1".
        holder.tv_index.setText((position + 1) + "");

        // `position` is captured final, so the callback reports the index this row had when it was
        // built.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCallBack.onClick(position);
            }
        });

        // Added after `setText`, so filling the initial name does not trigger a write back into
        // the list.
        holder.et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Replaces the entry with the field's whole current text on every change. The list
                // therefore always holds what is typed, without waiting for focus loss.
                mList.set(position, holder.et_name.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return convertView;
    }

    /**
     * Bound through the matching `ViewBinder`; all three ids must exist in
     * `item_referral_setting`.
     */
    class ViewHolder {
        @Bind(R.id.iv_delete)
        ImageView iv_delete;
        @Bind(R.id.tv_index)
        TextView tv_index;
        @Bind(R.id.et_name)
        EditText et_name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
