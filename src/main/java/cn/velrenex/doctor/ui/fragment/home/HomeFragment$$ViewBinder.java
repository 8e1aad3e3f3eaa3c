/*
 * Wires the home screen's views into HomeFragment's package-private fields, attaches its click
 * handler, and clears those fields again later. bind looks up each id in the given source, casts
 * it to the field's declared widget type and assigns it, so each id below must exist in the
 * inflated layout with a matching type. unbind is the counterpart for when the view tree goes
 * away. HomeFragment's @Bind and @OnClick annotations name the same ids and fields, so adding,
 * renaming or retyping a view means keeping both files in step.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.layout.HomeItemLayout;
import cn.velrenex.doctor.widget.viewpager.InfiniteViewPager;
import cn.velrenex.doctor.widget.viewpager.indicator.CirclePageIndicator;

/**
 * The type parameter accepts HomeFragment or any subclass, so a subclass reuses these bindings for
 * the inherited fields.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is used by the next cast or listener
        // call before it is overwritten.
        View view;
        // findRequiredView throws with the quoted description when the id is missing, and castView
        // throws when the view is not of the cast type. A layout without vp_banner, or with a
        // different widget there, therefore fails here at bind time rather than later as a null
        // field.
        view = finder.findRequiredView(source, R.id.vp_banner, "field 'vp_banner'");
        target.vp_banner = (InfiniteViewPager) finder.castView(view, R.id.vp_banner, "field 'vp_banner'");
        view = finder.findRequiredView(source, R.id.cpi_banner, "field 'cpi_banner'");
        target.cpi_banner = (CirclePageIndicator) finder.castView(view, R.id.cpi_banner, "field 'cpi_banner'");
        view = finder.findRequiredView(source, R.id.fl_banner, "field 'fl_banner'");
        target.fl_banner = (FrameLayout) finder.castView(view, R.id.fl_banner, "field 'fl_banner'");
        view = finder.findRequiredView(source, R.id.mine_huanzhe, "field 'mine_huanzhe'");
        target.mine_huanzhe = (HomeItemLayout) finder.castView(view, R.id.mine_huanzhe, "field 'mine_huanzhe'");
        view = finder.findRequiredView(source, R.id.mine_suifang, "field 'mine_suifang'");
        target.mine_suifang = (HomeItemLayout) finder.castView(view, R.id.mine_suifang, "field 'mine_suifang'");
        view = finder.findRequiredView(source, R.id.mine_zixu, "field 'mine_zixu'");
        target.mine_zixu = (HomeItemLayout) finder.castView(view, R.id.mine_zixu, "field 'mine_zixu'");
        view = finder.findRequiredView(source, R.id.mine_qunfa, "field 'mine_qunfa'");
        target.mine_qunfa = (HomeItemLayout) finder.castView(view, R.id.mine_qunfa, "field 'mine_qunfa'");
        view = finder.findRequiredView(source, R.id.mine_shoushu, "field 'mine_shoushu'");
        target.mine_shoushu = (HomeItemLayout) finder.castView(view, R.id.mine_shoushu, "field 'mine_shoushu'");
        view = finder.findRequiredView(source, R.id.mine_diaochabiao, "field 'mine_diaochabiao'");
        target.mine_diaochabiao = (HomeItemLayout) finder.castView(view, R.id.mine_diaochabiao, "field 'mine_diaochabiao'");
        view = finder.findRequiredView(source, R.id.mine_plus, "field 'mine_plus'");
        target.mine_plus = (HomeItemLayout) finder.castView(view, R.id.mine_plus, "field 'mine_plus'");
        view = finder.findRequiredView(source, R.id.mine_tool, "field 'mine_tool'");
        target.mine_tool = (HomeItemLayout) finder.castView(view, R.id.mine_tool, "field 'mine_tool'");
        view = finder.findRequiredView(source, R.id.tv_gonggao_msg, "field 'tv_gonggao_msg'");
        target.tv_gonggao_msg = (TextView) finder.castView(view, R.id.tv_gonggao_msg, "field 'tv_gonggao_msg'");
        view = finder.findRequiredView(source, R.id.mine_information, "field 'mine_Information'");
        target.mine_Information = (HomeItemLayout) finder.castView(view, R.id.mine_information, "field 'mine_Information'");
        view = finder.findRequiredView(source, R.id.mine_yixuevideo, "field 'mine_YiXueVideo'");
        target.mine_YiXueVideo = (HomeItemLayout) finder.castView(view, R.id.mine_yixuevideo, "field 'mine_YiXueVideo'");
        view = finder.findRequiredView(source, R.id.mine_courseware, "field 'mine_Courseware'");
        target.mine_Courseware = (HomeItemLayout) finder.castView(view, R.id.mine_courseware, "field 'mine_Courseware'");
        view = finder.findRequiredView(source, R.id.mine_meeting, "field 'mine_Meeting'");
        target.mine_Meeting = (HomeItemLayout) finder.castView(view, R.id.mine_meeting, "field 'mine_Meeting'");
        view = finder.findRequiredView(source, R.id.mine_periodical, "field 'mine_Periodical'");
        target.mine_Periodical = (HomeItemLayout) finder.castView(view, R.id.mine_periodical, "field 'mine_Periodical'");
        view = finder.findRequiredView(source, R.id.mine_learning, "field 'mine_Learning'");
        target.mine_Learning = (HomeItemLayout) finder.castView(view, R.id.mine_learning, "field 'mine_Learning'");
        view = finder.findRequiredView(source, R.id.mine_seekhelp, "field 'mine_Seekhelp'");
        target.mine_Seekhelp = (HomeItemLayout) finder.castView(view, R.id.mine_seekhelp, "field 'mine_Seekhelp'");
        view = finder.findRequiredView(source, R.id.mine_weekdoc, "field 'mine_Weekdoc'");
        target.mine_Weekdoc = (HomeItemLayout) finder.castView(view, R.id.mine_weekdoc, "field 'mine_Weekdoc'");
        // rl_gonggao and ll_yizhu are not kept in fields; only a listener is installed. Both route
        // to the same onViewClick, which tells them apart by the clicked view's id.
        view = finder.findRequiredView(source, R.id.rl_gonggao, "method 'onViewClick'");
        // DebouncingOnClickListener ignores a click that arrives while a previous one is still
        // being handled, so a quick double tap reaches onViewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // target is final so the anonymous listener can capture it; the listener keeps a
                // reference to the fragment for as long as the view holds it.
                target.onViewClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_yizhu, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    /**
     * Sets every bound field back to null so the fragment no longer refers to views of a discarded
     * layout. Only fields are cleared here; the two click listeners stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.vp_banner = null;
        target.cpi_banner = null;
        target.fl_banner = null;
        target.mine_huanzhe = null;
        target.mine_suifang = null;
        target.mine_zixu = null;
        target.mine_qunfa = null;
        target.mine_shoushu = null;
        target.mine_diaochabiao = null;
        target.mine_plus = null;
        target.mine_tool = null;
        target.tv_gonggao_msg = null;
        target.mine_Information = null;
        target.mine_YiXueVideo = null;
        target.mine_Courseware = null;
        target.mine_Meeting = null;
        target.mine_Periodical = null;
        target.mine_Learning = null;
        target.mine_Seekhelp = null;
        target.mine_Weekdoc = null;
    }
}
