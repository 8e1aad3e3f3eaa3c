/*
 * Shows each points entry in item_score_detailed with a label, a day and a signed score.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.MyVelrenexBean;

import java.util.List;

/**
 * 积分明细：操作名称（无则用描述）、日期、分数（正数带+号）
 */
public class ScoreDetailedAdapter extends UniversalAdapter<MyVelrenexBean> {

    public ScoreDetailedAdapter(Context context, List<MyVelrenexBean> list) {
        super(context, list, R.layout.item_score_detailed);
    }

    @Override
    public void convert(UniversalHolder holder, MyVelrenexBean bean, int position) {
        // score_name is used unless it is null or empty; otherwise score_desc is used, and that
        // may itself be null.
        String name = TextUtils.isEmpty(bean.score_name) ? bean.score_desc : bean.score_name;
        // Only positive scores get a plus sign: 5 shows +5, -3 shows -3 from its own sign, and 0
        // shows 0.
        holder.setText(R.id.tv_name, name == null ? "" : name)
                .setText(R.id.tv_time, bean.day_tag == null ? "" : bean.day_tag)
                .setText(R.id.tv_score, (bean.score > 0 ? "+" : "") + bean.score);
    }
}
