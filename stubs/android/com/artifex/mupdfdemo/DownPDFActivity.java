// Stand-in for the MuPDF demo's document screen (MuPDF is AGPL and native, not served here):
// shows a PDF with the PDFView stand-in. Intent: data = a local file path, or extras
// "pdffile_path" (remote URL) + "pdffile_name", downloaded first with PDFDownUtil into the PDF
// directory; "pdf_is_qikan", "pdf_art_id", "pdf_attach_id" mark a journal article for statistics.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;

import java.io.File;

import cn.velrenex.doctor.util.DownloadPathUtil;
import cn.velrenex.doctor.util.StatisticsUtil;

public class DownPDFActivity extends Activity implements PDFDownUtil.PDFDownCallBack {
    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdfView = new PDFView(this, null);
        setContentView(pdfView);
        if (getIntent().getData() != null) {
            show(new File(getIntent().getData().getPath()));
            return;
        }
        String url = getIntent().getStringExtra("pdffile_path");
        String name = getIntent().getStringExtra("pdffile_name");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("pdf_is_qikan", false)) {
            String art = getIntent().getStringExtra("pdf_art_id"), attach = getIntent().getStringExtra("pdf_attach_id");
            StatisticsUtil.statistics(this, "pdf_detail", "view", TextUtils.isEmpty(attach) ? art : art + "_" + attach, "pdf", "");
        }
        setTitle(name);
        File file = new File(DownloadPathUtil.SDCARD_VELRENEX_PDF_DIR + name);
        if (file.exists()) show(file);
        else PDFDownUtil.dowmLoadPDF(this, url, name);
    }

    private void show(File file) {
        setTitle(file.getName());
        pdfView.fromFile(file).defaultPage(1).load();
    }

    @Override
    public void downSuccess(final String aFilePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) show(new File(aFilePath));
            }
        });
    }

    @Override
    public void downFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DownPDFActivity.this, "PDF下载失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void downLoading(int progress) {
    }
}
