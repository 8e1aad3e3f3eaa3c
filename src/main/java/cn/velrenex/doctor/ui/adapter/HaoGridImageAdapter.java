/*
 * Supplies square image cells to a grid, loading each URL string into a Fresco SimpleDraweeView.
 * Every constructor gets the URL list and a context, and each one either computes the cell side
 * from the screen width or takes it from the caller. getView sizes each cell to that side and
 * loads the URL with a fixed suffix appended.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class HaoGridImageAdapter extends BaseAdapter {

    /**
     * Two constructors cast this to Activity to measure the screen, and getView uses it to clear
     * focus when it is an Activity.
     */
    private Context context;
    /**
     * The list constructors replace this with the caller's list; the array constructor copies into
     * the empty list created here.
     */
    private ArrayList<String> data = new ArrayList<>();
    /**
     * Side length in pixels applied to each cell as both width and height.
     */
    private int width = 0;

    public HaoGridImageAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
        // Computed as a third of the screen width left after BaseUtil.dip2px(context, 100). If
        // getWidth returns 1080 and dip2px returns 300, each cell is 260 pixels square.
        width = (BaseUtil.getWidth((Activity) context) - BaseUtil.dip2px(context, 100)) / 3;
    }

    public HaoGridImageAdapter(Context context, ArrayList<String> data,int width) {
        this.context = context;
        this.data = data;
        this.width = width;
    }

    public HaoGridImageAdapter(Context context, String[] images) {
        this.context = context;
        for (String image : images) {
            data.add(image);
        }
        width = (BaseUtil.getWidth((Activity) context) - BaseUtil.dip2px(context, 100)) / 3;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the URL.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Clears focus from whatever view holds it in the activity, each time a cell is bound.
        View oldView = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (oldView != null) {
            oldView.clearFocus();
        }

        Holder holder = null;

        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_image_item, null);
            holder.bingcheng_item_iamge = (SimpleDraweeView) convertView.findViewById(R.id.gridimage_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Layout params are set on every bind, so recycled cells also take this adapter's width.
        holder.bingcheng_item_iamge.setLayoutParams(new LinearLayout.LayoutParams(this.width, this.width));

        // A missing or empty URL leaves the image unset.
        if (!BaseUtil.isEmpty(data) && data.size() > position && !TextUtils.isEmpty(data.get(position))) {

            // The suffix is appended to every URL before it is parsed into a Uri for Fresco.
            holder.bingcheng_item_iamge.setImageURI(Uri.parse(data.get(position) + "@!article-header"));
        }

        return convertView;
    }

    class Holder {
        SimpleDraweeView bingcheng_item_iamge;
    }
}
