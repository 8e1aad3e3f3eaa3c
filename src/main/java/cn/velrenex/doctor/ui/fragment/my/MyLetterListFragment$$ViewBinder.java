/*
 * Binds four views of `MyLetterListFragment` from their layout ids for Butter Knife. `bind` finds
 * each required view in `source`, casts it and stores it in the matching package-visible field of
 * the target. `unbind` sets the same four fields to null.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

public class MyLetterListFragment$$ViewBinder<T extends cn.velrenex.doctor.ui.fragment.my.MyLetterListFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * `findRequiredView` raises an error naming the field when the id is missing from the layout,
     * so every one of these four ids must exist in the inflated view.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.no_tongzhi_title = (TextView) finder.castView((View) finder.findRequiredView(source,R.id.no_tongzhi_title, "field 'no_tongzhi_title'"), R.id.no_tongzhi_title, "field 'no_tongzhi_title'");
        target.no_tongzhi_context = (TextView) finder.castView((View) finder.findRequiredView(source,R.id.no_tongzhi_context, "field 'no_tongzhi_context'"), R.id.no_tongzhi_context, "field 'no_tongzhi_context'");
        target.release_load_failure = (LinearLayout) finder.castView((View) finder.findRequiredView(source,R.id.release_load_failure, "field 'release_load_failure'"), R.id.release_load_failure, "field 'release_load_failure'");

        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source,
                R.id.letter_list, "field 'listView'"), R.id.letter_list, "field 'listView'");
    }

    /**
     * Clears exactly the fields `bind` set, so they no longer reference views after unbinding.
     */
    @Override public void unbind(T target) {
        target.no_tongzhi_title = null;
        target.no_tongzhi_context = null;
        target.release_load_failure = null;
        target.listView = null;
    }
}
