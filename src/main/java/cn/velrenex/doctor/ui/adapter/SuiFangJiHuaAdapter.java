/*
 * Shows an editable list of SuiFangJiHua items, each row with an index, a name, a date that opens
 * a date picker, and a delete button behind a confirmation dialog. Deleting an item that already
 * has an id does not remove it: it is marked with option "delete" and its list index is remembered
 * in deleteNum. An item without an id is removed from the list. getPosition turns a displayed
 * position into a list index by skipping the remembered indices. getSuiFangJiHua,
 * updateSuiFangJiHua and deleteSuiFangJiHua all go through it, and getCount subtracts the hidden
 * items.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.SuiFangJiHua;
import cn.velrenex.doctor.widget.dialog.IphoneDialog;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HaoBaseAdapter;

public class SuiFangJiHuaAdapter extends HaoBaseAdapter {

    /**
     * Replaced by the caller's list when one is given, so the options and removals made here land
     * in the caller's list.
     */
    private List<SuiFangJiHua> list = new ArrayList<>();

    private Context context;
    private PopupWindow popupWindow;
    /**
     * List indices of hidden items, held as decimal strings so contains and set compare them by
     * value.
     */
    private List<String> deleteNum;

    public SuiFangJiHuaAdapter(Context context, List<SuiFangJiHua> list) {
        this.context = context;
        if (list != null)
            this.list = list;

        deleteNum = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Marked items stay in list, so they are subtracted. For example, five items with two
        // marked give three rows.
        return list.size() - deleteNum.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final SuiFangJiHua suiFangJiHua = getSuiFangJiHua(position);

        // A fresh row, holder and dialog are built on every call, so each listener below is bound
        // only to this position and item.
        ViewHolder holder = new ViewHolder();
        View viewTemp = View.inflate(context, R.layout.item_suifangjihua, null);
        holder.iv_delete = (ImageView) viewTemp.findViewById(R.id.iv_delete);
        holder.tv_name = (TextView) viewTemp.findViewById(R.id.tv_name);
        holder.tv_time = (TextView) viewTemp.findViewById(R.id.tv_time);
        holder.tv_index = (TextView) viewTemp.findViewById(R.id.tv_index);
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, so one is added before storing; the time-field
                // click below subtracts it again.
                suiFangJiHua.setTime(year, month + 1, day);
                updateSuiFangJiHua(position);
                // Refresh so tv_time shows the newly stored date.
                notifyDataSetChanged();
            }
        };
        holder.dialog = new DatePickerDialog(context, listener, suiFangJiHua.getYear(), suiFangJiHua.getMonth(), suiFangJiHua.getDay());
        viewTemp.setTag(holder);
        holder.tv_name.setText(suiFangJiHua.getName());
        holder.tv_time.setText(suiFangJiHua.getTime());
        holder.tv_index.setText(String.valueOf(position + 1) + ". ");

        holder.tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change copies the whole name into the item and, if it has an id,
                // marks it for update.
                suiFangJiHua.setName(holder.tv_name.getText().toString());
                updateSuiFangJiHua(position);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IphoneDialog.Builder builder = new IphoneDialog.Builder(context);
                builder.setMessage("确实要删除吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Deleting shrinks getCount, so the list is refreshed to re-index the rows
                        // that follow.
                        deleteSuiFangJiHua(position);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        holder.tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.dialog.updateDate(suiFangJiHua.getYear(), suiFangJiHua.getMonth() - 1, suiFangJiHua.getDay());
                holder.dialog.show();
            }
        });
        return viewTemp;
    }

    /**
     * 删除随访计划
     */
    public void deleteSuiFangJiHua(int index) {
        // Everything below works on the real list index, not the displayed one.
        int i = getPosition(index);
        if (TextUtils.isEmpty(list.get(i).getId())) {
            // An item with no id is dropped outright, and stored indices above it shift down by
            // one. For example, deleteNum {3, 5} with index 4 removed becomes {3, 4}.
            list.remove(i);
            for (int k = 0; k < deleteNum.size(); k++) {
                int d = Integer.parseInt(deleteNum.get(k));
                if (d > i) {
                    deleteNum.set(k, "" + (d - 1));
                }
            }
        } else {
            // An item with an id stays in the list with option "delete" and is only hidden from
            // display.
            list.get(i).setOption("delete");
            // The real list index is stored as a string; getPosition skips the stored indices.
            deleteNum.add("" + i);
        }
    }

    /**
     * 更新随访计划
     */
    public void updateSuiFangJiHua(int index) {

        int i = getPosition(index);
        // Only items with an id get the "update" option; an item without one keeps its current
        // option.
        if (!TextUtils.isEmpty(list.get(i).getId())) {
            list.get(i).setOption("update");
        }
    }

    /**
     * 获取随访计划
     */
    public SuiFangJiHua getSuiFangJiHua(int index) {
        int i = getPosition(index);
        return list.get(i);

    }

    // 跳过已标记删除的条目，把显示位置换算成列表下标
    private int getPosition(int index) {
        int i = 0;
        // Walks list indices and counts index down only on visible ones, and keeps stepping past
        // hidden ones even after index reaches zero. For example, with deleteNum {1}, display 1
        // counts down at 0, skips hidden 1 and returns 2; display 0 with deleteNum {0} returns 1.
        while (index > 0 || deleteNum.contains("" + i)) {
            if (!deleteNum.contains("" + i)) {
                index--;
            }
            i++;
        }
        return i;
    }

    private class ViewHolder {
        TextView tv_name, tv_time, tv_index;
        ImageView iv_delete;
        DatePickerDialog dialog;
    }
}
