/*
 * Shows a full-screen pager of images whose URLs arrive as one comma-separated "urls" extra.
 * onCreate hides the title bar, binds the ViewPager and builds one ImageView per URL, each loaded
 * through the inherited imageLoader. Only after that does it set ImageViewsAdapter, which receives
 * this activity.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShowImageActivity extends BaseTitleActivity {
    private ViewPager viewPager;
    ArrayList<ImageView> imageViews;

    /**
     * Created at construction, but attached only after buildImageViews has filled imageViews.
     */
    PagerAdapter pagerAdapter = new ImageViewsAdapter(this);

    private void buildImageViews() {
        String urlString = getIntent().getStringExtra("urls");
        // Splitting "a,b" gives two pages; a missing extra leaves urlString null and split throws.
        String[] tempStrings = urlString.split("\\,");
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < tempStrings.length; i++) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            imageViews.add(image);
            // imageLoader is not declared here, so it is inherited from BaseTitleActivity; loading
            // is started for each page up front.
            imageLoader.displayImage(tempStrings[i], image);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleLayout();
        setContentView(R.layout.acrivity_showimage);
        viewPager = (ViewPager) findView(R.id.showimage_viewpager);

        buildImageViews();
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
