/*
 * Lays children out in one row of square slots, each width pixels wide, with space pixels left
 * empty at the start of each slot. Its measured size comes only from width and the child count.
 * setWidth must be called before a layout pass, or every slot and the view's height are zero.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;

/**
 * 文字横向展示
 *
 */
public class HorizontalGridView extends ViewGroup {

	/**
	 * This is the full slot pitch in pixels, and it also serves as both the slot height and the
	 * view height.
	 */
	private int width;// 每个图片宽度+间距(像素)
	private int space;// 间距(像素)
	private int mColumnCount = 3; // 要显示的列数,默认3
	private int childHeight = 0;// 高度
	private int childWidth = 0;// 宽度
	private Context context;

	public HorizontalGridView(Context mContext) {
		super(mContext);
		this.context=mContext;
	}

	public HorizontalGridView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		this.context=mContext;
		// Reads the first attribute of the AddPicTureGridView styleable as the column count,
		// defaulting to 3.
		TypedArray a = mContext.obtainStyledAttributes(attrs,
				R.styleable.AddPicTureGridView);
		mColumnCount = a.getInt(0, 3);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured without limits. After the loop, childHeight and childWidth hold
		// the last child's size, and the getters return those values.
		int childCount = getChildCount();
		int maxWidth = 0;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			childHeight = view.getMeasuredHeight();
			childWidth = view.getMeasuredWidth();
			if (childWidth > maxWidth)
				maxWidth = childWidth;
		}
		// The incoming specs are ignored. For example, width 100 with 3 children gives 300 plus
		// dip2px of 30 dp, and the height is 100.
		setMeasuredDimension(width * childCount+ BaseUtil.dip2px(context, childCount * 10), width);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int left = 0;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			left += width;
			// Child i covers i*width+space to (i+1)*width. With width 100 and space 10, the second
			// child spans 110 to 200, whatever its measured size.
			view.layout(left - width + space, 0, left, width);
		}
	}



	/**
	 * This takes effect on the next measure and layout pass, and nothing here requests one.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setSpace(int space) {
		this.space = space;
	}

	public void setColumnCount(int columnCount) {
		this.mColumnCount = columnCount;
	}

	public int getChildHeight() {
		return childHeight;
	}

	public int getChildWidth() {
		return childWidth;
	}
}
