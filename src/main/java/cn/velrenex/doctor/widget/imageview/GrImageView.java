/*
 * Round image view that adds no behaviour of its own; it only passes the two standard constructors
 * through to CircleImageView.
 */
package cn.velrenex.doctor.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round avatar image (the doctor's head picture on the verification page).
 */
public class GrImageView extends CircleImageView {

    public GrImageView(Context context) {
        super(context);
    }

    public GrImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
