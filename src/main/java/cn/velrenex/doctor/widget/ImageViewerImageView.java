/*
 * Displays a drawable through the view's own matrix so the user can drag and pinch-zoom it, and
 * reports a tap through a listener. initValues fits the image inside the view and centres it. It
 * also records that fit scale as the base for the 1x minimum and 5x maximum zoom, and it runs
 * whenever the drawable or the view size changes. onTouch saves the matrix at the start of a
 * gesture and rebuilds the live matrix from that copy on each move. When the finger lifts,
 * handleTouchResult clamps the scale and moves the image so it either covers the view or is
 * centred in it.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 缩放图片
 */
public class ImageViewerImageView extends ImageView implements View.OnTouchListener {


    //The matrix to modify the image when the image size is modified.
    private Matrix mMatrix;

    /**
     * initValues multiplies these rates by the fit scale, so zoom stays between the fitted size
     * and five times that size.
     */
    private final float MIN_SCALE_RATE = 1.f;
    private final float MAX_SCALE_RATE = 5.f;

    //The width and height of the image.
    private int mImageWidth;
    private int mImageHeight;

    //For save the last state of the matrix when touch event happened.
    private Matrix mSavedMatrix = new Matrix();

    //The mode of touch event.
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int ZOOM_DONE = 3;

    /**
     * Mode changes: down gives DRAG, a second finger more than 10px away gives ZOOM, lifting one
     * finger gives ZOOM_DONE, and up or cancel gives NONE. In ZOOM_DONE, moves are ignored and a
     * tap is not reported.
     */
    private int mTouchMode = NONE;
    //The first touch point.
    private PointF mFirstTouchPoint = new PointF();
    //The middle point of the two fingers.
    private PointF mMiddleTouchPoint = new PointF();
    //The distance between the two fingers.
    private float mPrimeFingerDistance = 1.f;

    //The minimum scale of the image.
    private float mMinScale;
    //The maximum scale of the image.
    private float mMaxScale;

    //The default scale of the image.
    private float mDstScale;
    //是否已经知道了移动的目标
    private boolean mKnowTouchTarget = false;
    //接口
    private IImageViewListener listener;

    public ImageViewerImageView(Context context) {
        super(context);
        init(context);
    }

    public ImageViewerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setImageMatrix only affects drawing when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
    }

    /**
     * Initilize the values of the image.
     */
    public void initValues() {
        float vWidth = this.getWidth();
        float vHeight = this.getHeight();

        Drawable drawable = this.getDrawable();
        // A zero intrinsic size is refused because the scale ratios below divide by it.
        if (drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
            mImageWidth = drawable.getIntrinsicWidth();
            mImageHeight = drawable.getIntrinsicHeight();

            mMatrix = new Matrix();

            float scaleWidth = vWidth/mImageWidth;
            float scaleHright = vHeight/mImageHeight;

            // The smaller ratio fits the whole image. For example, a 1080x1920 view and a 540x480
            // image give ratios 2 and 4, so the scale is 2, the limits are 2 and 10, and the image
            // is drawn at 1080x960.
            mDstScale = Math.min(scaleWidth, scaleHright);
            mMinScale = MIN_SCALE_RATE * mDstScale;
            mMaxScale = MAX_SCALE_RATE * mDstScale;
            mMatrix.postScale(mDstScale,mDstScale);

            //原图的宽高
            float originIWidth = mImageWidth;
            float originIHeight = mImageHeight;

            //缩放后的宽高
            float scaleIWidth = originIWidth * mDstScale;
            float scaleIHeight = originIHeight * mDstScale;

            // These offsets centre the scaled image; with the figures above, x is 0 and y is
            // (1920-960)/2 = 480.
            float x = (vWidth-scaleIWidth)/2;
            float y = (vHeight-scaleIHeight)/2;

            mMatrix.postTranslate(x,y);

        } else {
            mImageWidth = 0;
            mImageHeight = 0;
            // With a null matrix, touch handling skips moving and recentring until a drawable
            // is set.
            mMatrix = null;
            mMaxScale = 1;
            mMinScale = 1;
        }
        mTouchMode = NONE;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initValues();
        // With no usable drawable, this passes a null matrix.
        setImageMatrix(mMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Before layout the view size is zero and the fit would be meaningless, so the fit is
        // recomputed here once real dimensions exist.
        if (w != 0 && h != 0) {
            initValues();
            setImageMatrix(mMatrix);
        }
    }


    /**
     * Check the position of the image.
     */
    private boolean isTouchInvalide() {

        float originIWidth = mImageWidth;
        float originIHeight = mImageHeight;

        RectF displayRect = new RectF(0, 0, originIWidth, originIHeight);
        mMatrix.mapRect(displayRect);
        float left = displayRect.left;
        float right = displayRect.right;

        boolean isInvalide = false;
        // The result is true only while the image spans the whole view width, which is the
        // condition under which dragging may continue. This is only called from the drag branch,
        // which has already checked that mMatrix is not null.
        if (left > 0 || right < getWidth()) {
            isInvalide = false;
        } else {
            isInvalide = true;
        }
        return isInvalide;
    }

    /**
     * Handle the final state of the matrix when the touch event end.
     */
    private void handleTouchResult() {

        float originIWidth = mImageWidth;
        float originIHeight = mImageHeight;

        RectF originRect = new RectF(0, 0, originIWidth, originIHeight);

        if (mMatrix == null) {
            return;
        }

        float transValue[] = new float[9];
        mMatrix.getValues(transValue);

        // In the getValues array, index 0 is the x scale, index 2 the x translation and index 5
        // the y translation. setScale replaces the whole matrix, translation included, so the
        // centring step below rebuilds the position.
        if (transValue[0] < mMinScale) {
            mMatrix.setScale(mMinScale, mMinScale, originRect.width() / 2 + transValue[2], originRect.height() / 2 + transValue[5]);
        } else if (transValue[0] > mMaxScale) {
            mMatrix.setScale(mMaxScale, mMaxScale, originRect.width() / 2, originRect.height() / 2);
        }

        RectF displayRect = new RectF(0, 0, originIWidth, originIHeight);
        mMatrix.mapRect(displayRect);
        float height = displayRect.height();
        float width = displayRect.width();

        float deltaX = 0, deltaY = 0;

        final float viewHeight = getHeight();
        // On each axis, an image smaller than the view is centred; otherwise an edge that leaves a
        // gap is pulled back to the view edge. For example, with a view height of 1920, a
        // displayed height of 960 and a top of 200, deltaY is 480 - 200 = 280.
        if (height < viewHeight) {
            deltaY = (viewHeight - height) / 2 - displayRect.top;
        } else if (displayRect.top > 0) {
            deltaY = -displayRect.top;
        } else if (displayRect.bottom < viewHeight) {
            deltaY = viewHeight - displayRect.bottom;
        }

        final float viewWidth = getWidth();
        if (width < viewWidth) {
            deltaX = (viewWidth - width) / 2 - displayRect.left;
        } else if (displayRect.left > 0) {
            deltaX = -displayRect.left;
        } else if (displayRect.right < viewWidth) {
            deltaX = viewWidth - displayRect.right;
        }
        mMatrix.postTranslate(deltaX, deltaY);

        setImageMatrix(mMatrix);
    }

    /**
     * Get the middle point of the two fingers position.
     */
    private void midPoint(PointF p, MotionEvent event) {
        // Only the first two pointers are used, so a third finger does not affect the pivot.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        p.set(x / 2, y / 2);
    }

    /**
     * Sample: (x - x0) * (x - x0) + (y - y0) * (y - y0) = r * r;
     *
     * @return the radius of the circle, also the distance between the two
     * fingers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Masking removes the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever
        // finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mSavedMatrix.set(mMatrix);
                mFirstTouchPoint.x = event.getX();
                mFirstTouchPoint.y = event.getY();

                //Set the mode into DRAG.
                mTouchMode = DRAG;
                mKnowTouchTarget = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                mPrimeFingerDistance = spacing(event);
                // Fingers 10px or closer keep the DRAG mode, which avoids a tiny divisor in the
                // zoom ratio; the distance is still stored.
                if (spacing(event) > 10f) {
                    mSavedMatrix.set(mMatrix);
                    midPoint(mMiddleTouchPoint, event);

                    //Set the mode into ZOOM.
                    mTouchMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                //Set the mode int ZOOM_DONE.
                mTouchMode = ZOOM_DONE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                //点击时会执行此操作
                if (mTouchMode != ZOOM && mTouchMode != ZOOM_DONE) {
                    float tx = event.getX() - mFirstTouchPoint.x;
                    float ty = event.getY() - mFirstTouchPoint.y;
                    if (Math.sqrt(tx * tx + ty * ty) < 5) {
                        if (this.listener != null) {
                            listener.onClickListener(this);
                        }
                    }
                }

                //Set the mode into NONE.
                mTouchMode = NONE;
                mKnowTouchTarget = false;
                // This also runs after a tap, so every release leaves the image clamped and
                // centred.
                handleTouchResult();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMatrix == null) {
                    break;
                }
                if (mTouchMode == DRAG) {
                    mMatrix.set(mSavedMatrix);
                    float tx = event.getX() - mFirstTouchPoint.x; // 获取X轴移动的距离
                    float ty = event.getY() - mFirstTouchPoint.y;
                    // Moves of 10px or less are ignored. On the first larger move, an image at or
                    // below the fit scale ends the drag, so a fitted image never pans.
                    if (!mKnowTouchTarget) {
                        if (Math.abs(tx) > 10 || Math.abs(ty) > 10) {
                            mKnowTouchTarget = true;
                            float values[] = new float[9];
                            mMatrix.getValues(values);
                            if (values[0] <= mDstScale) {
                                mTouchMode = NONE;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    // The total offset from the first touch is applied to the saved matrix, so the
                    // offsets from separate move events do not add up.
                    mMatrix.postTranslate(tx, ty); // 在当前的位置基础上移动
                    setImageMatrix(mMatrix);

                    // Once an image edge comes inside the view, the drag ends and further moves
                    // are ignored until the next finger down.
                    if (!isTouchInvalide()) {
                        mTouchMode = NONE;
                    }
                } else if (mTouchMode == ZOOM) {
                    float fingerDistance = spacing(event);
                    if (fingerDistance > 10f) {
                        mMatrix.set(mSavedMatrix);
                        // The scale is relative to the start of the gesture; fingers moving from
                        // 200px to 300px apart apply 1.5 about the midpoint. The limits are only
                        // enforced on release.
                        float scale = (fingerDistance / mPrimeFingerDistance);
                        mMatrix.postScale(scale, scale, mMiddleTouchPoint.x, mMiddleTouchPoint.y);
                    }
                    setImageMatrix(mMatrix);
                }
                break;
        }
        // Every event is consumed, so this listener receives the whole gesture stream.
        return true;
    }

    /**
     * 设置接口监听
     */
    public void setListener(IImageViewListener l) {
        this.listener = l;
    }

    public static interface IImageViewListener {
        /**
         * 点击触发
         */
        void onClickListener(ImageViewerImageView imageView);
    }

}
