/*
 * Swipeable viewer for picture and video entries passed as a parcelable list of SuifangFileBean,
 * opening at the "position" extra. onCreate reads the extras into urls, sets up the shared image
 * loader and bitmap caches, then initViews builds one page per file. Video pages are locked to
 * scale 1 and open through VideoClickListener. The back layout and the hardware back key both
 * return urls as the "select_pic_path" result. The delete button shows only when image_delete_flag
 * is nonzero.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;
import cn.velrenex.doctor.model.SuifangFileBean;
import cn.velrenex.doctor.util.BitmapUtil;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.widget.gestureimage.GestureImageView;
import cn.velrenex.doctor.widget.gestureimage.MyViewPager;
import cn.velrenex.doctor.widget.imagecache.DiskImageCache;
import cn.velrenex.doctor.widget.imagecache.ImageCacheManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class ShowPicVideoActivity extends BaseTitleActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    GestureImageView[] imageViews;

    TextView titleText;
    MyViewPager viewPager;
    /**
     * Index of the first page shown, from the "position" extra (default 0); also used for the
     * title counter.
     */
    int office;
    /**
     * Number of files; stays 0 when the list is empty, so no pages are built.
     */
    int count;
    private DiskImageCache bitmapCache;
    ImageCacheManager imageCache;
    /**
     * Empty by default, so returnSelectedPaths returns an empty list when no files were passed.
     */
    String[] urls = new String[0];
    private ArrayList<SuifangFileBean> files = new ArrayList<SuifangFileBean>();
    private ImageView rightButton;
    // 图片加载器
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    // 是否能删除
    private int deleteFlag = 0;

    /**
     * Uses a sixth of the per-app memory class, converted from megabytes to bytes. A memory class
     * of 192 gives 192 / 6 = 32, then 32 * 1024 * 1024 = 33554432 bytes. The fixed 2 MB branch
     * applies only below ECLAIR.
     */
    private static int computeMemoryCacheSize(Context context) {
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // memoryClass单位是M,需要换算赋值，
            int memoryClass = activityManager.getMemoryClass() / 6;
            memoryCacheSize = memoryClass * 1024 * 1024;
        } else {
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        intent.getStringExtra("image_urls");
        office = intent.getIntExtra("position", 0);
        deleteFlag = intent.getIntExtra("image_delete_flag", 0);
        // buildUrls must run after this assignment, because it sizes urls from files.
        files = intent.getParcelableArrayListExtra("image_files");
        buildUrls();
    }

    private void buildUrls() {
        if (!BaseUtil.isEmpty(files)) {

            // Index i of urls matches files.get(i), and buildPageViews relies on that match.
            urls = new String[files.size()];
            count = urls.length;
            for (int i = 0; i < count; i++) {
                SuifangFileBean fileBean = files.get(i);
                if ("img".equals(fileBean.getType())) {
                    urls[i] = fileBean.getUrl();
                } else if ("video".equals(fileBean.getType())) {
                    if (!TextUtils.isEmpty(fileBean.getVideo_url())) {
                        if (fileBean.getUrl().contains("http")) {
                            urls[i] = fileBean.getUrl();
                        } else {
                            urls[i] = fileBean.getUrl();
                        }
                    } else {
                        urls[i] = fileBean.getUrl();
                    }
                }
            }
        }
    }

    private void initViews() {
        rightButton = (ImageView) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);

        // The delete button shows only for a nonzero image_delete_flag.
        if (deleteFlag != 0) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        // 显示index
        titleText = (TextView) findViewById(R.id.photo_title_text);
        backLayout = (LinearLayout) findViewById(R.id.photo_back_image_layout);
        backLayout.setOnClickListener(this);
        if (count < 1) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            // The counter is 1-based: office 2 with 5 files shows "3/5".
            String temp = (office + 1) + "/" + count;
            titleText.setText(temp);
        }
        viewPager = (MyViewPager) findViewById(R.id.web_image_viewpager);
        viewPager.setPageMargin(20);

        List<View> pageViews = buildPageViews();
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the requested page exists.
        viewPager.setCurrentItem(office);

        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Inflates one page per file and keeps each GestureImageView in imageViews. The array then
     * goes to MyViewPager. count, files and urls must all have the same length.
     */
    final List<View> buildPageViews() {
        imageViews = new GestureImageView[count];
        LayoutInflater inflte = LayoutInflater.from(this);
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < count; i++) {
            View view = inflte.inflate(R.layout.web_image_item, null);

            GestureImageView imageView = (GestureImageView) view.findViewById(R.id.image);
            SuifangFileBean fileBean = files.get(i);
            // 绑定的文件
            imageView.setBingLiFile(fileBean);
            // Video pages cannot zoom, and a tap goes to VideoClickListener instead.
            if (fileBean != null && "video".equals(fileBean.getType())) {
                // 视频
                imageView.setMaxScale(1.0F);
                imageView.setMinScale(1.0F);
                imageView.setOnClickListener(new VideoClickListener(this, fileBean));
            }
            ProgressBar loading = (ProgressBar) view.findViewById(R.id.loading);
            imageViews[i] = imageView;

            // URLs containing "http" are first looked up in the memory and disk bitmap caches.
            // Only a miss starts a loader request, which gets that page's spinner. Any other
            // string is decoded as a local path.
            if (urls[i].contains("http")) {
                Bitmap memoryBmp = BitmapUtil.getBitmapFromFile(ShowPicVideoActivity.this, imageCache, bitmapCache, urls[i]);
                if (memoryBmp != null) {
                    imageView.setImageBitmap(memoryBmp);
                } else {
                    imageLoader.displayImage(urls[i], imageView, displayOptions,
                            new ImageLoadListener(this, loading), new ImageLoadErrorListener(this));
                }
            } else {
                imageView.setImageBitmap(BaseUtil.dealimage(ShowPicVideoActivity.this, urls[i], 1));
            }

            views.add(view);
        }
        viewPager.setGestureImages(imageViews);
        return views;
    }

    /**
     * Serves the prebuilt page views; views are not recycled, since each position keeps its own
     * view.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public ImagePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
            // existing ones.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("").setIcon(android.R.drawable.ic_lock_lock)
                .setMessage(R.string.album_image_del_message);
        builder.setPositiveButton("确认", new DeleteConfirmListener(this));
        builder.setNegativeButton("取消", new DeleteCancelListener(this));
        builder.show();
    }

    /**
     * Returns every url, not only the current page, as select_pic_path with RESULT_OK, then
     * finishes.
     */
    private void returnSelectedPaths() {
        Intent returnIntent = new Intent();
        ArrayList<String> list = new ArrayList<String>();
        for (String tp : urls) {
            list.add(tp);
        }
        returnIntent.putExtra("select_pic_path", list);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                showDeleteConfirm();
                break;
            case R.id.photo_back_image_layout:
                returnSelectedPaths();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_image_activity);
        hideTitleLayout();
        readIntentExtras();
        bitmapCache = DiskImageCache.getInstance(this);
        imageCache = ImageCacheManager.getInstance();
        imageLoader = ImageLoader.getInstance();
        // Configures the shared ImageLoader: 3 threads below normal priority, with LIFO order so
        // the newest request loads first, and a weak memory cache sized by computeMemoryCacheSize.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3)
                .memoryCacheSize(computeMemoryCacheSize(ShowPicVideoActivity.this))
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache()).build();
        imageLoader.init(config);
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888; images are cached in memory
        // but not on disk.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Must come after the loader and cache setup, because buildPageViews uses imageLoader,
        // displayOptions, imageCache and bitmapCache.
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (imageViews != null) {
            imageViews = null;
        }
        // Clears the memory cache of the shared loader, so other screens using it lose their
        // cached bitmaps too.
        imageLoader.clearMemoryCache();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back returns the url list as a result instead of the default back behavior, and the
            // event is marked as handled.
            case KeyEvent.KEYCODE_BACK:
                returnSelectedPaths();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
