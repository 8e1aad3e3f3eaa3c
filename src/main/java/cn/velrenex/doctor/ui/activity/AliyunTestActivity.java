/*
 * Test screen that sends sample bytes to an ImageUploader: one handler reads a bundled audio
 * asset, the other encodes the launcher bitmap as PNG. Each handler takes a View, as layout click
 * handlers do, and passes the bytes, a file extension and a MIME type to the uploader. Both
 * uploads report to one shared callback object. The uploader is created in onCreate, so neither
 * handler may run before it.
 */
package cn.velrenex.doctor.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.ImageUploader;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import totem.app.BaseActivity;

public class AliyunTestActivity extends BaseActivity {

    ImageUploader uploader;
    /**
     * Both handlers pass this one callback instance; it is built with this activity.
     */
    com.alibaba.sdk.android.oss.a.h uploadCallback = new UploadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliyun_test);
        // The handlers dereference this field, so it must be set before any button click.
        uploader=new ImageUploader(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume calls are paired across onPause and onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void uploadAudio(View v) {
        try {
            // The whole asset is copied into memory before uploading.
            InputStream open = context.getAssets().open("test.amr");
            if (null != open) {
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int len = -1;
                // read returns -1 at end of stream; a 2500-byte asset takes reads of 1024, 1024
                // and 452 bytes.
                while ((len = open.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                open.close();
                out.close();
                byte[] data = out.toByteArray();
                uploader.upload(data,".amr","audio/amr",uploadCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadImage(View v) {
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] data = out.toByteArray();
        try {
            uploader.upload(data,".png","image/png",uploadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
