/*
 * Shadows MediaRecorder so that recording code sees a loudness that changes on every read, and
 * finds a real file at the output path once recording stops.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/** A microphone that hears someone speak: changing loudness, and a short AMR file when recording stops. */
@Implements(MediaRecorder.class)
public class SpeakingMicrophone extends ShadowMediaRecorder {

    /**
     * Starting amplitude, changed on every read.
     */
    private int level = 1000;

    @Implementation
    protected int getMaxAmplitude() {
        // Adds 7919 and wraps below Short.MAX_VALUE, so every read differs and stays within
        // 0..32766: 1000 gives 8919, 16838, 24757, 32676, then 40595 - 32767 = 7828.
        level = (level + 7919) % Short.MAX_VALUE;
        return level;
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        // Written after the shadow's own stop, so the output path holds an AMR header plus 64 zero
        // bytes; because stop declares no checked exception, an IOException is rethrown unchecked.
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes());
            out.write(new byte[64]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
