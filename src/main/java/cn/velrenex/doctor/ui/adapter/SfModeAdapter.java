/*
 * Lists follow-up templates, writing tpl_name and tpl_category into each item_sf_mode row and
 * showing nulls as empty strings.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.SfModeBean;

import java.util.List;

/**
 * 随访模版库：模版名称与科室
 */
public class SfModeAdapter extends UniversalAdapter<SfModeBean> {

    public SfModeAdapter(Context context, List<SfModeBean> list) {
        super(context, list, R.layout.item_sf_mode);
    }

    @Override
    public void convert(UniversalHolder holder, SfModeBean bean, int position) {
        holder.setText(R.id.tv_name, bean.tpl_name == null ? "" : bean.tpl_name)
                .setText(R.id.tv_category, bean.tpl_category == null ? "" : bean.tpl_category);
    }
}
