/*
 * Opens a fixed remote PDF. After setting its layout and finding the PDFView, it launches
 * DownPDFActivity with ACTION_VIEW and the extras "pdffile_path" (the remote address) and
 * "pdffile_name" (the display name). It then finishes itself. The PDFView in this layout is never
 * given a document, and onPageChanged does nothing.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import cn.velrenex.doctor.R;

import com.artifex.mupdfdemo.DownPDFActivity;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class PdfShowActivity extends BaseTitleActivity implements OnPageChangeListener {
    PDFView pdfView;
    int pageNumber = 1;
    String pdfFileName = "sample1.pdf";

    private void openPdfViewer() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        String path = "http://images.example/article/2015/07/17/%E6%85%A2%E6%80%A7%E9%98%BB%E5%A1%9E%E6%80%A7%E8%82%BA%E7%96%BE%E7%97%85%E8%AF%8A%E6%B2%BB%E6%8C%87%E5%8D%97-2002.pdf";
        // Builds a path under external storage from pdfFileName. The intent below carries only the
        // path and name extras.
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AppDocs" + File.separator + pdfFileName);
        Intent intent = new Intent(PdfShowActivity.this, DownPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("pdffile_path", path);
        intent.putExtra("pdffile_name", "慢性阻塞性肺疾病诊治指南-2002.pdf");
        startActivity(intent);
        // Finishing right after the launch takes this screen off the back stack, so Back from the
        // viewer skips it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_view_layout);
        openPdfViewer();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session start, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
