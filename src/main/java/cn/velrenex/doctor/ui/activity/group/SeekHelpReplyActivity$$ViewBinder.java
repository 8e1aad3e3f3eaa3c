/*
 * Connects SeekHelpReplyActivity to its layout. bind first lets the parent binder attach its
 * shared views. It then looks up the reply text box, the image container and the opinion label by
 * id, casts them and stores them in the activity's fields. It also routes clicks on the opinion
 * row, the voice icon and the second right button to onViewClick. unbind calls the parent's unbind
 * and then clears the same three fields.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class SeekHelpReplyActivity$$ViewBinder<T extends SeekHelpReplyActivity> extends BaseTSwipActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // findRequiredView throws with the given description if the id is absent from the source.
        // A layout lacking any of these views therefore fails here at bind time, instead of
        // leaving a null field to fail later.
        target.et_content = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
        target.ll_image = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_image, "field 'll_image'"), R.id.ll_image, "field 'll_image'");
        target.tv_opinion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_opinion, "field 'tv_opinion'"), R.id.tv_opinion, "field 'tv_opinion'");

        View fl_opinion = (View) finder.findRequiredView(source, R.id.fl_opinion, "method 'onViewClick'");
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // finished. All three views share one handler, which tells them apart by view id.
        fl_opinion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        View iv_voice = (View) finder.findRequiredView(source, R.id.iv_voice, "method 'onViewClick'");
        iv_voice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        View right_btn2 = (View) finder.findRequiredView(source, R.id.right_btn2, "method 'onViewClick'");
        right_btn2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the three fields are cleared; the click listeners stay attached to their views.
        target.et_content = null;
        target.ll_image = null;
        target.tv_opinion = null;
    }
}
