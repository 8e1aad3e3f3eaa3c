/*
 * Fills each item_diaochabiao row with the template name only, through UniversalAdapter; a null
 * name is written as an empty string.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.DiaoChaBiaoBean;

import java.util.List;

/**
 * 调查表列表（我的调查表、模板库），每行显示调查表名称
 */
public class DiaoChaBiaoAdapter extends UniversalAdapter<DiaoChaBiaoBean> {

    public DiaoChaBiaoAdapter(Context context, List<DiaoChaBiaoBean> list) {
        super(context, list, R.layout.item_diaochabiao);
    }

    @Override
    public void convert(UniversalHolder holder, DiaoChaBiaoBean bean, int position) {
        holder.setText(R.id.tv_name, bean.temp_name == null ? "" : bean.temp_name);
    }
}
