/*
 * Shows one editable row per group so group names can be renamed. A new group is marked by a null
 * name in the last list entry, and that row is treated as a fresh entry: its row layout lets
 * children take focus, the keyboard is forced open on it, and its button reads "保存" with a
 * different background. Every other row gets the name filled in and a button reading "修改". The
 * EditText of each row carries its Group as its tag. Pressing Done on the keyboard hides it.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Group;

import java.util.List;

import totem.util.LogUtils;
import totem.widget.HaoBaseAdapter;

public class WithIdAdapter extends HaoBaseAdapter {

    private List<Group> data;
    private Context context;

    public WithIdAdapter(Context context, List<Group> data) {

        this.context = context;
        this.data = data;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when groups are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This is the index of the last group. getView is only reached when getCount is above
        // zero, so it is never -1 here.
        int myPosition = data.size() - 1;
        // A new row is inflated on every call and convertView is ignored, so no state carries over
        // from recycled rows.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_groups_edit, null);
        EditText edit = (EditText) convertView.findViewById(R.id.group_name);
        // Holds only for the last row, and only while that row's group name is still null. Rows
        // above it take the else branch even when the last group is new.
        if (myPosition <= position && data.get(myPosition).getGroup_name() == null) {
            ((RelativeLayout) convertView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                    // Consumes only the Done action. Any other action returns false and is left to
                    // the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                }
            });
            edit.setText(data.get(position).getGroup_name());
            edit.setTag(data.get(position));
            edit.setEnabled(true);
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
            edit.requestFocus();
            // Toggles the keyboard and then asks for it on this field, with the cursor placed
            // after any existing text.
            InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            inputManager.showSoftInput(edit, 0);
            edit.setSelection(edit.getText().length());
        } else {
            // Logs the last group's name whenever an existing row is drawn.
            LogUtils.i("HYB", "在重绘编辑分组的页面时，data.get(myPosition).getGroup_name() ： " + data.get(myPosition).getGroup_name());
            edit.setText(data.get(position).getGroup_name());
            edit.setTag(data.get(position));
            edit.setEnabled(true);
            edit.setFocusable(true);
            edit.requestFocus();
            edit.setFocusableInTouchMode(true);
            edit.setSelection(edit.getText().length());
            edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                }
            });
        }
        ImageView move_icon = (ImageView) convertView.findViewById(R.id.move_icon);
        Button btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
        // Uses the same new-group test as above, so the "保存" button appears only on the row that
        // also got the forced keyboard.
        if (myPosition <= position && data.get(myPosition).getGroup_name() == null) {
            btn_edit.setBackgroundResource(R.drawable.btn_shape_get_identify_code);
            btn_edit.setText("保存");
        } else {
            btn_edit.setText("修改");
        }
        return convertView;
    }


}
