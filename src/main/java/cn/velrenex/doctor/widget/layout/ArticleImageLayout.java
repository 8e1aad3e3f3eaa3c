/*
 * Builds the picture block of an article in the constructor, with one ArticleImageView per entry
 * of picList. The type value picks the arrangement: type 1 gives a horizontal row of equal
 * squares, and any other value gives a vertical stack of full-width images. Each cell gets its
 * position, the whole picList and the url, fileID and password values, so it knows its place in
 * the full set. The children exist as soon as the constructor returns.
 */
package cn.velrenex.doctor.widget.layout;

import android.content.Context;
import android.widget.LinearLayout;

import cn.velrenex.doctor.widget.imageview.ArticleImageView;

/**
 * 文件描述：文章详情图片布局
 */
public class ArticleImageLayout extends LinearLayout {

    private String[] picList;
    private Context context;
    private int type;//布局样式 1.横向排列 其他.纵向排列
    private int layoutWidth;//布局宽度
    /**
     * Handed unchanged to every cell this layout creates.
     */
    private String url, fileID, password;

    /**
     * 构造器
     *
     * @param context
     * @param picList
     * @param layoutWidth
     * @param type
     * @param url
     * @param fileID
     * @param password
     */
    public ArticleImageLayout(Context context, String[] picList, int layoutWidth, int type, String url, String fileID, String password) {
        super(context);
        this.picList = picList;
        this.context = context;
        this.type = type;
        this.layoutWidth = layoutWidth;
        this.url = url;
        this.fileID = fileID;
        this.password = password;
        init();
    }

    /**
     * 构建
     */
    private void init() {
        // Only type 1 produces the square row; 0 and every other value take the vertical path.
        switch (type) {
            case 0:
                loadOther();
                break;
            case 1:
                loadThreePic();
                break;
            default:
                loadOther();
                break;
        }
    }

    /**
     * 加载一张图片
     */
    private void loadOnePic() {
        setOrientation(LinearLayout.HORIZONTAL);
        int index = 0;
        for (String path : picList) {
            ArticleImageView mCellImageView = new ArticleImageView(context, ArticleImageLayout.this, index, picList, url, fileID, password);
            // Integer division runs first: for a layoutWidth of 1000, 1000 / 3 = 333, and 333 * 2
            // gives 666.
            mCellImageView.setImageWH(layoutWidth / 3 * 2,0);
            index++;
        }
    }

    /**
     * 加载两张图片
     */
    private void loadTwoPic() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Leaves room for margins: for a layoutWidth of 1080, the width is 360 - 20 = 340, and
        // three cells plus their 10-pixel right margins take 3 * 350 = 1050.
        int width = layoutWidth / 3 - 20;
        // This one params object is shared by every child added in the loop.
        LayoutParams params = new LayoutParams(width, width);
        params.bottomMargin = 10;
        params.topMargin = 10;
        params.rightMargin = 10;
        params.bottomMargin = 10;

        int index = 0;
        for (String path : picList) {
            ArticleImageView mCellImageView = new ArticleImageView(context, index, picList, url, fileID, password);
            mCellImageView.setImageWH(width, width);
            // Inserts the child at position index without calling requestLayout, which the plain
            // addView would do.
            ArticleImageLayout.this.addViewInLayout(mCellImageView, index, params);
            index++;
        }
    }

    /**
     * 加载三张图片
     */
    private void loadThreePic() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Same sizing as above: a third of layoutWidth minus 20, so three squares and their right
        // margins fit across the row.
        int width = layoutWidth / 3 - 20;
        LayoutParams params = new LayoutParams(width, width);
        params.bottomMargin = 10;
        params.topMargin = 10;
        params.rightMargin = 10;
        params.bottomMargin = 10;

        int index = 0;
        for (String path : picList) {
            ArticleImageView mCellImageView = new ArticleImageView(context, index, picList, url, fileID, password);
            mCellImageView.setImageWH(width, width);
            ArticleImageLayout.this.addViewInLayout(mCellImageView, index, params);
            index++;
        }
    }

    /**
     * 加载其他图片
     */
    private void loadOther() {
        setOrientation(LinearLayout.VERTICAL);
        // Each image fills the width and takes its height from its content, one per row.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 10;
        params.topMargin = 10;
        params.rightMargin = 10;
        params.bottomMargin = 10;

        int index = 0;
        for (String path : picList) {
            ArticleImageView mCellImageView = new ArticleImageView(context, index, picList, url, fileID, password);
            // Each cell gets the full layoutWidth; the 0 height is left for ArticleImageView to
            // handle.
            mCellImageView.setImageWH(layoutWidth, 0);
            ArticleImageLayout.this.addViewInLayout(mCellImageView, index, params);
            index++;
        }
    }

}
