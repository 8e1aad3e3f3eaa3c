/*
 * Connects TopicReplyActivity's annotated fields and click handler to views in its layout. bind
 * looks up the reply text field and the image container by id, and routes taps on the voice icon
 * and on the title bar's second right button to onViewClick. unbind clears the two field
 * references.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity$$ViewBinder;

public class TopicReplyActivity$$ViewBinder<T extends TopicReplyActivity> extends BaseTSwipActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Base-class bindings run first, so the inherited title views are set before this
        // activity's own.
        super.bind(finder, target, source);
        target.et_content = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
        target.ll_image = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.ll_image, "field 'll_image'"), R.id.ll_image, "field 'll_image'");
        ((View)finder.findRequiredView(source, R.id.iv_voice, "method 'onViewClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        // Both click targets share one handler, and onViewClick tells them apart
                        // by view id; the debouncing listener filters rapid repeat taps.
                        target.onViewClick(view);
                    }
                });
        ((View)finder.findRequiredView(source, R.id.right_btn2, "method 'onViewClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClick(view);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the fields are nulled; the click listeners stay attached to their views.
        target.et_content = null;
        target.ll_image = null;
    }

}
