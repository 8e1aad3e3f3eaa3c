/*
 * Shows a list of Convert records, one row each with gift name, score, image, optional address, a
 * status word and a date. getView reuses rows through a ButterKnife-bound ViewHolder kept in the
 * row's tag and fills it from the record at that position. The state field picks both the status
 * text and which timestamp is shown. Only the first row shows the title_gary strip.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Convert;
import cn.velrenex.doctor.util.ImageUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ConvertAdapter extends BaseAdapter{
    private List<Convert> convertsList = new ArrayList<Convert>();
    private Activity context;

    /**
     * Keeps the caller's list itself, replacing the empty list from the field initializer. Changes
     * the caller makes appear after notifyDataSetChanged, and a null list makes getCount throw.
     */
    public ConvertAdapter(Activity context, List<Convert> convertsList) {
        this.context = context;
        this.convertsList = convertsList;
    }


    @Override
    public int getCount() {
        return convertsList.size();
    }

    @Override
    public Object getItem(int position) {
        return convertsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder listCell = null;
        // A recycled row already carries its holder in the tag; only a fresh row is inflated,
        // bound and tagged.
        if (view != null) {
            listCell = (ViewHolder) view.getTag();

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_convert, null);
            listCell = new ViewHolder(view);
            view.setTag(listCell);
        }

        final Convert vo = (Convert) getItem(position);
        // A null record returns the row untouched, so a recycled row keeps showing the previous
        // record's content.
        if (vo == null) {
            return view;
        }

        // Visibility is set in both branches because rows are recycled; a row first used at
        // position 0 would otherwise keep the strip at other positions.
        if (position == 0) {
            listCell.title_gary.setVisibility(View.VISIBLE);
        } else {
            listCell.title_gary.setVisibility(View.GONE);
        }

        listCell.convert_title.setText(vo.getGift_name());
        listCell.convert_number.setText(vo.getEx_score());
        listCell.convert_image.setImageURI(ImageUtil.getImageHeardUri(vo.getGift_img()));

        // An empty or null address hides the view rather than showing blank space.
        if (!TextUtils.isEmpty(vo.getUser_addr())) {
            listCell.address_content.setVisibility(View.VISIBLE);
            listCell.address_content.setText(vo.getUser_addr());
        } else {
            listCell.address_content.setVisibility(View.GONE);
        }


        // Only the exact string "1" counts as sent and shows ensure_at; any other value, including
        // null, shows "处理中" with create_at. The date is the text before the first "T", so
        // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd.
        if ("1".equals(vo.getEx_state())) {
            listCell.jisong_status.setText("已寄送");
            // If the timestamp is empty or lacks a "T", convert_time is not set, so a recycled row
            // keeps the previous row's date text.
            if (!TextUtils.isEmpty(vo.getEnsure_at()) && vo.getEnsure_at().contains("T")) {
                listCell.convert_time.setText("寄送时间: " + vo.getEnsure_at().split("T")[0]);
            }

        } else {
            listCell.jisong_status.setText("处理中");
            if (!TextUtils.isEmpty(vo.getCreate_at()) && vo.getCreate_at().contains("T")) {
                listCell.convert_time.setText("兑换时间: " + vo.getCreate_at().split("T")[0]);
            }
        }
        return view;
    }

    /**
     * Fields are package-visible so the generated binder can assign them; the constructor fills
     * them all at once.
     */
    class ViewHolder {
        @Bind(R.id.convert_image)
        SimpleDraweeView convert_image;
        @Bind(R.id.convert_title)
        TextView convert_title;
        @Bind(R.id.convert_number)
        TextView convert_number;
        @Bind(R.id.convert_time)
        TextView convert_time;
        @Bind(R.id.jisong_status)
        TextView jisong_status;
        @Bind(R.id.address_content)
        TextView address_content;
        @Bind(R.id.title_gary)
        View title_gary;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
