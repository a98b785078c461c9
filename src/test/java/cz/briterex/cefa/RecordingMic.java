package cz.briterex.cefa;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * For tests only: the microphone is a device. Robolectric's recorder keeps only its state; this
 * one also writes the recording file as Android's recorder does: prepare() creates the output
 * file, stop() leaves what the microphone heard in it ({@link #SOUND}, an MPEG-4 audio file's
 * opening boxes). Use with {@code @Config(shadows = RecordingMic.class)}.
 */
@Implements(MediaRecorder.class)
public class RecordingMic extends ShadowMediaRecorder {

    public static final byte[] SOUND = sound();

    @Implementation
    @Override
    protected void prepare() {
        super.prepare();
        write(new byte[0]);
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        write(SOUND);
    }

    private void write(byte[] data) {
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write the recording to " + getOutputPath(), e);
        }
    }

    private static byte[] sound() {
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' ', 0, 0, 0, 0,
                'M', '4', 'A', ' ', 'i', 's', 'o', 'm'};
        byte[] payload = "recorded comment audio".getBytes(StandardCharsets.US_ASCII);
        byte[] data = new byte[ftyp.length + 8 + payload.length];
        System.arraycopy(ftyp, 0, data, 0, ftyp.length);
        int size = 8 + payload.length;
        data[ftyp.length + 3] = (byte) size;
        System.arraycopy("mdat".getBytes(StandardCharsets.US_ASCII), 0, data, ftyp.length + 4, 4);
        System.arraycopy(payload, 0, data, ftyp.length + 8, payload.length);
        return data;
    }
}
