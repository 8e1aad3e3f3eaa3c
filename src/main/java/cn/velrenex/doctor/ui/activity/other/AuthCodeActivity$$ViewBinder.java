/*
 * Connects AuthCodeActivity's views to its fields and click handler. bind looks up the phone text,
 * the code button and the code input by id and casts them into the target's fields. It routes
 * clicks on the code button, back button, register button and forgotten-code link to
 * target.onClick, which switches on the view id. unbind clears only the three fields; the
 * listeners stay on the views.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.velrenex.doctor.R;

public class AuthCodeActivity$$ViewBinder<T extends AuthCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.phone_text, "field 'phone_text'");
        target.phone_text = finder.castView(view, R.id.phone_text, "field 'phone_text'");
        // This view serves both as a field and as a click source, so its listener is set right
        // after the cast.
        view = finder.findRequiredView(source, R.id.btn_get_identify, "field 'btn_get_identify' and method 'onClick'");
        target.btn_get_identify = finder.castView(view, R.id.btn_get_identify, "field 'btn_get_identify'");
        // DebouncingOnClickListener ignores repeat clicks that land in quick succession, so a fast
        // double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.auth_code_text, "field 'auth_code_text'");
        target.auth_code_text = finder.castView(view, R.id.auth_code_text, "field 'auth_code_text'");
        // Views bound only for clicks get no field, which is why unbind does not touch them.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.do_regist, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.forgotten_auth, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.phone_text = null;
        target.btn_get_identify = null;
        target.auth_code_text = null;
    }
}
