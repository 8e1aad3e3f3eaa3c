/*
 * Binds one filled survey per row into five text views of item_diaochabiao_jieguo, turning null
 * fields into empty strings through text().
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.DiaoChaBiaoJieGuoBean;

import java.util.List;

/**
 * 调查表结果列表：填写患者的姓名、性别、年龄、分组与填写时间
 */
public class DiaoChaBiaoJieGuoAdapter extends UniversalAdapter<DiaoChaBiaoJieGuoBean> {

    public DiaoChaBiaoJieGuoAdapter(Context context, List<DiaoChaBiaoJieGuoBean> list) {
        super(context, list, R.layout.item_diaochabiao_jieguo);
    }

    @Override
    public void convert(UniversalHolder holder, DiaoChaBiaoJieGuoBean bean, int position) {
        // Age gets the 岁 suffix only when present: 35 shows 35岁, while an empty age stays blank
        // and does not show a bare 岁.
        holder.setText(R.id.tv_name, text(bean.username))
                .setText(R.id.tv_sex, text(bean.sex))
                .setText(R.id.tv_age, TextUtils.isEmpty(bean.age) ? "" : bean.age + "岁")
                .setText(R.id.tv_group, text(bean.group))
                .setText(R.id.tv_time, text(bean.createtime));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
