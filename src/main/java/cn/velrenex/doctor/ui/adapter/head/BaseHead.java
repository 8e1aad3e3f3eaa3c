/*
 * Base for inflated header views: the constructor inflates the layout a subclass names in
 * getViewID, binds that subclass's annotated fields through ButterKnife, and keeps the context and
 * resources; the toast helpers ignore null or empty text.
 */
package cn.velrenex.doctor.ui.adapter.head;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.velrenex.doctor.model.BaseFeed;

public abstract class BaseHead {
    protected Resources mResources = null;
    protected Context mContext = null;
    protected View view = null;

    public BaseHead(Context context) {
        mContext = context;
        mResources = context.getResources();
        // getViewID runs here, before any subclass field initializer, so it must return a constant
        // rather than read subclass state.
        view = View.inflate(context, getViewID(), null);
        ButterKnife.bind(this, view);
    }

    public View getView() {
        return view;
    }

    protected abstract int getViewID();

    protected BaseFeed showToast(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Toast.makeText(mContext,str, Toast.LENGTH_SHORT).show();
        return null;
    }
    protected void showToastLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
    }
}
