/*
 * Fixed-width function button for the chat screen, made of an icon above a label and inflated from
 * view_chat_function. Its starting icon and text come from the ChatFunctionView styleable
 * attributes, and setImage and setText can replace them later. onMeasure forces the width to a
 * quarter of the screen, so four buttons fill one row.
 */
package cn.velrenex.doctor.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;

public class ChatFunctionView extends LinearLayout {

    @Bind(R.id.ll_main)
    LinearLayout ll_main;
	@Bind(R.id.iv_img)
	ImageView iv_img;
    @Bind(R.id.tv_text)
    TextView tv_text;

    private Context mContext;

    public ChatFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(attrs);
    }

    public ChatFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    /**
     * ButterKnife.bind has to run after inflation, because the bound fields are looked up in the
     * inflated tree; before it runs, iv_img and tv_text are null.
     */
    public void initView(AttributeSet attrs){
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_chat_function, this, true);
        ButterKnife.bind(this, v);
        TypedArray a  = mContext.obtainStyledAttributes(attrs, R.styleable.ChatFunctionView);
        // Styleable index 0 holds the icon resource and index 1 holds the label text.
        iv_img.setImageResource(a.getResourceId(0, -1));
        tv_text.setText(a.getText(1));
        // Recycling the TypedArray after reading returns it to the system, so it must not be used
        // again.
        a.recycle();
    }

    public void setText(String text){
        tv_text.setText(text);
    }

    public void setImage(@DrawableRes int id){
        iv_img.setImageResource(id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // The context must be an Activity, or this cast throws. On a screen 1080 pixels wide the
        // button gets exactly 270 pixels, while the height spec passes through unchanged.
        int childWidthSize = BaseUtil.getWidth((Activity) mContext) / 4;
        // 宽度固定为屏幕宽度的四分之一
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // 子view进行测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
