/*
 * Subclass that only passes all three constructors on to the library ScrollView and adds no
 * behaviour of its own.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The observablescrollview library's ScrollView (Scrollable: scroll callbacks, touch interception
 * by a parent ViewGroup) under the app's own name, as the doctor home page layouts use it.
 */
public class ObservableScrollView extends com.github.ksoichiro.android.observablescrollview.ObservableScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
