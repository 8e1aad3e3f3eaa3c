/*
 * Shows a title and a list of strings in a dialog. The constructor stores the activity, list and
 * title, and onCreate inflates list_dialog and hands the same list to an inner BaseAdapter, which
 * turns each string into one row.
 */
package cn.velrenex.doctor.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;

import java.util.ArrayList;

public abstract class ListDialog extends BaseDialog implements View.OnClickListener {
    private ListView listView;
    private Activity context;
    private ArrayList<String> arrayList;
    private String title;
    private myAdapter adapter;
    private TextView dialog_title;

    /**
     * The list is kept by reference and shared with the adapter, so the rows reflect its contents
     * when they are drawn.
     */
    protected ListDialog(Activity context, ArrayList<String> arr, String title) {
        super(context);
        this.context = context;
        this.arrayList = arr;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_dialog);
        init();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.dialog_listview);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        adapter = new myAdapter(context, arrayList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * The adapter reads rows directly from the list it was given, so its count and items follow
     * that list's size and order.
     */
    class myAdapter extends BaseAdapter {
        private Activity context;
        private ArrayList<String> arr;

        public myAdapter(Activity context, ArrayList<String> arr) {
            this.context = context;
            this.arr = arr;
        }

        @Override
        public int getCount() {
            // Because the count is the list size, an empty list gives an empty list view with only
            // the title showing.
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            return arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call, ignoring convertView, and shows the string at position.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_dialog_item, null);
            ((TextView) convertView).setText(arr.get(position));

            return convertView;
        }
    }
}
