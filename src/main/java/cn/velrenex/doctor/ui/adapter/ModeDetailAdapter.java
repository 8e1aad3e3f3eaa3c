/*
 * Fills each item_mode_detail row with a follow-up item's time, name and unit, trimmed, and shows
 * null fields as empty. The rows have no click handling.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ModeDetailContentBean;

import java.util.List;

/**
 * 随访模版详情：每行一个随访项（时间、项目、单位），只读
 */
public class ModeDetailAdapter extends UniversalAdapter<ModeDetailContentBean> {

    public ModeDetailAdapter(Context context, List<ModeDetailContentBean> list) {
        super(context, list, R.layout.item_mode_detail);
    }

    @Override
    public void convert(UniversalHolder holder, ModeDetailContentBean bean, int position) {
        // Trimming happens only for display; the beans keep their spaces.
        holder.setText(R.id.tv_date, bean.date == null ? "" : bean.date.trim())
                .setText(R.id.tv_name, bean.name == null ? "" : bean.name.trim())
                .setText(R.id.tv_unit, bean.unit == null ? "" : bean.unit.trim());
    }
}
