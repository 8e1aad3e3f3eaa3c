/*
 * Instead of showing a PDF itself, the activity forwards to the downloader as soon as its views
 * are set up. initViewsAndEvents binds the PDFView, starts DownPDFActivity with a remote PDF
 * address and a display name as extras, and then finishes itself. The other overrides configure
 * the base title activity: no event bus, no custom transition, no translucency and no loading
 * view. onResume and onPause pass the lifecycle on to MobclickAgent.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.artifex.mupdfdemo.DownPDFActivity;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class PdfShowActivity extends BaseTitleActivity implements OnPageChangeListener{
    PDFView pdfView;

    public static final String ABOUT_FILE = "about.pdf";
    public static final String SAMPLE_FILE = "sample1.pdf";
    String pdfName="sample1.pdf";
    int pageNumber =1;

    @Override
    protected void onEventComming(HaoEvent event) {

    }
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        pdfView = (PDFView) findViewById(R.id.pdfView);

        Uri  uri = Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VelrenexDoc"+File.separator+"sample1.pdf");

        // Open the remote PDF in the downloader activity and close this one
        Intent intent = new Intent(this,DownPDFActivity.class);
        // The explicit class already picks the target activity, so the action only travels along
        // as data in the intent.
        intent.setAction(Intent.ACTION_VIEW);
        String url ="http://pdf-files.example/article/2015/07/17/%E6%85%A2%E6%80%A7%E9%98%BB%E5%A1%9E%E6%80%A7%E8%82%BA%E7%96%BE%E7%97%85%E8%AF%8A%E6%B2%BB%E6%8C%87%E5%8D%97-2002.pdf";
        String title ="慢性阻塞性肺疾病诊治指南-2002.pdf";
        // These two extra keys are a string contract with DownPDFActivity, so renaming them only
        // here would break the handoff.
        intent.putExtra("pdffile_path",url);
        intent.putExtra("pdffile_name",title);
        startActivity(intent);
        // Finishing right after starting the downloader takes this screen off the back stack.
        // Pressing back from the downloader then returns to the screen that opened this one, not
        // to an empty viewer.
        finish();

    }


    private void display(String name,boolean jump) {
        if(jump)
            pageNumber = 1;
        this.pdfName = name;
        setTitleVal(name);

        pdfView.fromFile(new File(
                name)).defaultPage(pageNumber).onPageChange(this).load();
    }
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pdf_view_layout;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // A null mode goes with the false from toggleOverridePendingTransition, since no override
        // transition is requested.
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MobclickAgent calls are made in matching pairs in onResume and onPause, each after
        // the super call.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onPageChanged(int page, int pageCount) {
    }
    @Override
    protected View getLoadingTargetView() {
        return null;//返回需要显示加载动画的View
    }
}
