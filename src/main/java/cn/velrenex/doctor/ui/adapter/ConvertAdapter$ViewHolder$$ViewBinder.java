/*
 * Connects each field of ConvertAdapter.ViewHolder to a view in one row, and releases those fields
 * again. bind() looks up every id with findRequiredView, which in ButterKnife fails with the given
 * field description when the row lacks that view. It then casts the result to the field's declared
 * type. title_gary is stored as a plain View without a cast. unbind() nulls the same seven fields,
 * so the holder stops referencing the row's views.
 */
package cn.velrenex.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.velrenex.doctor.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ConvertAdapter$ViewHolder$$ViewBinder<T extends ConvertAdapter.ViewHolder> implements ViewBinder<T> {
    /**
     * Runs once per new holder from ButterKnife.bind in the ViewHolder constructor; source is the
     * inflated row, and every field is filled before getView reads it.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.convert_image, "field 'convert_image'");
        target.convert_image = finder.castView(view, R.id.convert_image, "field 'convert_image'");
        view = finder.findRequiredView(source, R.id.convert_title, "field 'convert_title'");
        target.convert_title = finder.castView(view, R.id.convert_title, "field 'convert_title'");
        view = finder.findRequiredView(source, R.id.convert_number, "field 'convert_number'");
        target.convert_number = finder.castView(view, R.id.convert_number, "field 'convert_number'");
        view = finder.findRequiredView(source, R.id.convert_time, "field 'convert_time'");
        target.convert_time = finder.castView(view, R.id.convert_time, "field 'convert_time'");
        view = finder.findRequiredView(source, R.id.jisong_status, "field 'jisong_status'");
        target.jisong_status = finder.castView(view, R.id.jisong_status, "field 'jisong_status'");
        view = finder.findRequiredView(source, R.id.address_content, "field 'address_content'");
        target.address_content = finder.castView(view, R.id.address_content, "field 'address_content'");
        // title_gary is declared as View, so the found view is assigned directly instead of going
        // through castView.
        view = finder.findRequiredView(source, R.id.title_gary, "field 'title_gary'");
        target.title_gary = view;
    }

    /**
     * Must clear exactly the fields bind() set; a field added to bind without a matching null here
     * would keep its view alive.
     */
    @Override public void unbind(T target) {
        target.convert_image = null;
        target.convert_title = null;
        target.convert_number = null;
        target.convert_time = null;
        target.jisong_status = null;
        target.address_content = null;
        target.title_gary = null;
    }
}
