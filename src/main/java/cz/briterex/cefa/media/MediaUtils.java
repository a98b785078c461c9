package cz.briterex.cefa.media;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import java.io.File;

/**
 * 录音工具（按住说话）
 * <p>
 * record() starts recording into target dir + target name; stopRecordSave() keeps the file and
 * stopRecordUnSave() deletes it. Recorder type 0 writes AAC in an MPEG-4 (.m4a) file, any other
 * type AMR in a 3GP file.
 */
public class MediaUtils {

    private static final String TAG = "MediaUtils";

    /** 录音类型：m4a（AAC） */
    public static final int RECORDER_TYPE_M4A = 0;

    private final Activity mActivity;
    private MediaRecorder mRecorder;
    private int mRecorderType = RECORDER_TYPE_M4A;
    private File mTargetDir;
    private String mTargetName;
    private File mTargetFile;

    public MediaUtils(Activity activity) {
        mActivity = activity;
    }

    public void setRecorderType(int type) {
        mRecorderType = type;
    }

    /**
     * 录音保存的目录
     */
    public void setTargetDir(File dir) {
        mTargetDir = dir;
    }

    /**
     * 录音文件名
     */
    public void setTargetName(String name) {
        mTargetName = name;
    }

    /**
     * 录音文件的完整路径，目录或文件名未设置时为 null
     */
    public String getTargetFilePath() {
        if (mTargetFile != null) {
            return mTargetFile.getAbsolutePath();
        }
        if (mTargetDir == null || mTargetName == null) {
            return null;
        }
        return new File(mTargetDir, mTargetName).getAbsolutePath();
    }

    /**
     * 开始录音（正在录音时先停止并丢弃之前的录音）
     */
    public void record() {
        if (mRecorder != null) {
            stopRecordUnSave();
        }
        if (mTargetDir == null || mTargetName == null) {
            Log.e(TAG, "record: target dir or name not set");
            return;
        }
        if (!mTargetDir.exists()) {
            mTargetDir.mkdirs();
        }
        mTargetFile = new File(mTargetDir, mTargetName);
        MediaRecorder recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new MediaRecorder(mActivity) : new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (mRecorderType == RECORDER_TYPE_M4A) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(96000);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            recorder.setOutputFile(mTargetFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            mRecorder = recorder;
        } catch (Exception e) {
            Log.e(TAG, "record failed", e);
            recorder.release();
            mRecorder = null;
        }
    }

    /**
     * 停止录音并保存文件
     */
    public void stopRecordSave() {
        stopRecorder();
    }

    /**
     * 停止录音并删除文件
     */
    public void stopRecordUnSave() {
        stopRecorder();
        if (mTargetFile != null && mTargetFile.exists()) {
            mTargetFile.delete();
        }
    }

    /**
     * stop() throws when nothing was recorded (e.g. released at once); the recorder is released
     * either way.
     */
    private void stopRecorder() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop failed", e);
        }
        mRecorder.release();
        mRecorder = null;
    }
}
