/*
 * Image view that shows a sequence of guide pictures, one per tap, and then hides itself for good.
 * Progress is kept as an int in PreferenceUtilsUserInfo under guideTag, so a finished guide stays
 * hidden when the view is created again.
 */
package cn.velrenex.doctor.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述：显示一次后就不再显示的view
 */

public class GuideView extends ImageView {

	private Context mContext;

	/**
	 * Preference key read from styleable index 5; views with different tags keep separate
	 * progress.
	 */
	private String guideTag = "";
	/**
	 * Keys are the string forms of styleable indices 0 to 4, and absent drawables are stored as
	 * null.
	 */
	private Map<String,Drawable> imgMap = new HashMap<>();
	/**
	 * Number of the five drawables that are actually set.
	 */
	private int imgCount = 0;

	public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView(attrs);
	}

	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);
	}

	public void initView(AttributeSet attrs){
		TypedArray a  = mContext.obtainStyledAttributes(attrs, R.styleable.GuideView);
		guideTag = a.getString(5);
		imgMap.put("0",a.getDrawable(0));
		imgMap.put("1",a.getDrawable(1));
        imgMap.put("2",a.getDrawable(2));
        imgMap.put("3",a.getDrawable(3));
        imgMap.put("4",a.getDrawable(4));
		a.recycle();

		for(String key : imgMap.keySet()){
			if(imgMap.get(key)!=null)
				imgCount++;
		}

		// Example: with three drawables and a stored count of 1, the view shows the image under
		// key "1"; a stored count of 3 or more hides it at once.
		setVisibility(getSP() >= imgCount ? View.GONE : View.VISIBLE);
        if(getSP() >= imgCount)
            return;
        setImageDrawable(imgMap.get(""+getSP()));

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is increased before the check, so the tap that moves past the last
				// image hides the view.
				addSP();
				if(getSP() < imgCount){
                    setImageDrawable(imgMap.get(""+getSP()));
				} else {
					setVisibility(View.GONE);
				}
			}
		});
	}

	private int getSP(){
        // Reads the int under guideTag, with 0 passed as the default.
        return PreferenceUtilsUserInfo.getInt(mContext, guideTag, 0);
	}

	private void addSP(){
		PreferenceUtilsUserInfo.putInt(mContext, guideTag, getSP()+1);
	}
}
