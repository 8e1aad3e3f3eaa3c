/*
 * Shows a bottom sheet listing the strings given to setItems. A tap dismisses the dialog and then
 * reports the tapped index to itemClickCallBack, and a separate cancel text only dismisses.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.velrenex.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ItemDialog extends BaseDialog implements View.OnClickListener {
    private ListView listView;
    private String[] listItems;
    private TextView cancle_text;
    private Context context;

    protected ItemDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog);
        init();
    }

    /**
     * Reads listItems during onCreate, so setItems must be called before the first show; if it is
     * null, the for-each throws NullPointerException.
     */
    private void init() {
        listView = (ListView) findViewById(R.id.dialog_listview);
        cancle_text = (TextView) findViewById(R.id.cancle_text);
        cancle_text.setOnClickListener(this);
        // Each string is wrapped in a map under the key "name", which SimpleAdapter binds to
        // R.id.item_text in each row.
        List<Map<String, Object>> list = new ArrayList<>();
        //循环给list添加子项数据
        for (String str : listItems) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", str);
            list.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(context,
                list, R.layout.dialog_listitem, new String[]{"name"}, new int[]{R.id.item_text});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The index is the row position, which equals the index in the items array,
                // because rows are built in array order.
                dismiss();
                itemClickCallBack(position);
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.sharedialogstyle);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full width and content height, pinned to the bottom, so the sheet grows with the number
        // of items.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /**
     * The array is read only in onCreate, which runs once per dialog instance, so changing items
     * after the first show does not rebuild the list.
     */
    public void setItems(String[] items) {
        this.listItems = items;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_text:
                dismiss();
                break;
        }
    }

    public abstract void itemClickCallBack(int index);
}
