/*
 * Opens two media screens without a stub server or login and checks where each one hands off. The
 * player demo starts VideoViewActivity with a video extra. PdfShowActivity closes itself after
 * starting the downloader with a file name.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player demo opens its video in the player screen; the PDF screen hands its guideline to the PDF downloader. */
@RunWith(RobolectricTestRunner.class)
public class VideoAcitivityTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void thePlayerDemoOpensItsVideoInThePlayerScreen() {
        app.open(new Intent(RuntimeEnvironment.getApplication(), VideoAcitivity.class));
        app.click("窗口播放");
        // This is the screen started by the click; only its type is checked, and that the video
        // extra is present, not what the extra holds.
        Activity player = app.follow();
        assertTrue(player instanceof VideoViewActivity);
        assertNotNull(player.getIntent().getParcelableExtra("key_video_info"));
    }

    @Test
    public void thePdfScreenHandsItsGuidelineToTheDownloader() {
        Activity pdf = app.open(new Intent(RuntimeEnvironment.getApplication(), PdfShowActivity.class));
        // The PDF screen finishes as soon as it opens, so the downloader intent it started is read
        // from the application's shadow rather than through the driver.
        assertTrue(pdf.isFinishing());
        Intent down = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.artifex.mupdfdemo.DownPDFActivity", down.getComponent().getClassName());
        assertEquals("慢性阻塞性肺疾病诊治指南-2002.pdf", down.getStringExtra("pdffile_name"));
    }
}
