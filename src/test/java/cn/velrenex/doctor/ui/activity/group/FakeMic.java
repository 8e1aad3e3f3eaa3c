/*
 * A Robolectric shadow for MediaRecorder that remembers the output path, reports a loudness that
 * cycles, and writes a small AMR file when recording stops. The path that `setOutputFile` records
 * is the one `stop` later writes to.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's microphone in tests (use with @Config(shadows = FakeMic.class)): it hears a voice of changing
 * loudness and, when the recording stops, leaves a short AMR file where the app asked for it.
 */
@Implements(MediaRecorder.class)
public class FakeMic extends ShadowMediaRecorder {
    private String path;
    private int samples;

    @Implementation
    @Override
    protected void setOutputFile(String path) {
        this.path = path;
        super.setOutputFile(path);
    }

    @Implementation
    protected int getMaxAmplitude() {
        // The value cycles through five steps as samples runs 0, 1, 2…: 800, 1200, 1600, 2000,
        // 2400, then 800 again.
        return 800 + (samples++ % 5) * 400;
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        // The file exists only after stop: the AMR header line followed by 320 zero bytes.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            out.write(new byte[320]);
        } catch (IOException e) {
            // A failed write ends the test with an unchecked error instead of leaving no file.
            throw new IllegalStateException(e);
        }
    }
}
