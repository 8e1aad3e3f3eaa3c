/*
 * Shows at most lineNum image URLs from a list as image cells, each drawn through
 * FrescoUtil.setImageHeadStyle. Row views are reused through a ButterKnife-bound ViewHolder kept
 * in the view tag.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.FrescoUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ItemImgsAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    /**
     * The default of 3 is replaced by the constructor argument in every instance.
     */
    private int lineNum = 3;

    public ItemImgsAdapter(Context context, List<String> list, int lineNum) {
        this.mContext = context;
        this.mList = list;
        this.lineNum = lineNum;
    }

    @Override
    public int getCount() {
        // Caps the row count at lineNum. With five URLs and lineNum 3 it returns 3, and with two
        // URLs it returns 2, so positions past the cap are never requested.
        return mList.size() > lineNum ? lineNum : mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_imgs, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        String url = mList.get(position);

        FrescoUtil.setImageHeadStyle(holder.iv_img, url);



        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.iv_img)
        SimpleDraweeView iv_img;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
