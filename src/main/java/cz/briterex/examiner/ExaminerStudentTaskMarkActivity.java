/*
 * Lets an examiner write a text review and optionally record a voice review for a student's task
 * result, then submits it through the presenter. Intent extras supply the result id, any existing
 * review to show, and whether that review may be edited. Holding the mic button records audio.
 * Releasing it stores the take, shows its length and uploads the file to an OSS bucket through a
 * client built from a server-issued token; the object URL becomes the voice path. Submitting sends
 * the text, plus the voice path and length only once an upload has succeeded; a chronometer tick
 * caps each take at three minutes.
 */
package cz.briterex.examiner;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;

import cz.lib.util.GsonUtils;
import cz.briterex.base.audio.AutioControl;
import cz.briterex.base.common.CommonOnlyActivity;
import cz.briterex.base.utils.AppCacheDataManager;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.beans.TaskModel;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.media.MediaUtils;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.examiner.vp.ExaminerTaskMarkPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as the view half of the review contract: the presenter calls back into
 * commentTaskResultSuccess and onGetOssTokenSuccess, and this activity mutates the upload and
 * audio state they read.
 */
public class ExaminerStudentTaskMarkActivity extends CommonOnlyActivity<ExaminerTaskMarkPresenter> implements IContract.ExaminerTaskMarkView {
    @BindView(R.id.eahm_et_content)
    EditText metContent;
    /**
     * Hold-to-record button; it is hidden whenever a recorded or saved voice bar is showing, and
     * the touch listener is attached to it in initView.
     */
    @BindView(R.id.eahm_iv_audio_add)
    ImageView mic;
    @BindView(R.id.eahm_layout_audio)
    LinearLayout mlayoutAudio;
    @BindView(R.id.eahm_tv_audio_duration)
    TextView mtvAudioDuration;
    @BindView(R.id.eahm_iv_audio_close)
    ImageView mivAudioClose;
    @BindView(R.id.eahm_btn_submit)
    Button mbtnSubmit;
    /**
     * Overlay shown only while a take is in progress, toggled by startAnim and stopAnim.
     */
    @BindView(R.id.audio_layout)
    RelativeLayout audioLayout;
    @BindView(R.id.time_display)
    Chronometer chronometer;
    @BindView(R.id.mic_icon)
    ImageView micIcon;
    @BindView(R.id.tv_info)
    TextView info;
    @BindView(R.id.eahm_layout_main)
    LinearLayout mlayoutMain;
    private TaskModel miHomeworkBean;//点评作业bean
    /**
     * When false, the existing review is shown read-only with submit, mic and delete controls
     * hidden.
     */
    private boolean miCanEdit = true;

    private String miTaskResultId;//mi提交答案的id
    private AutioControl autioControl;
    private MediaUtils mediaUtils;
    private boolean hasPermission = false;//是否授予应用录音权限
    /**
     * Set during ACTION_MOVE when the finger has slid above the mic; ACTION_UP reads it to discard
     * the take instead of saving it.
     */
    private boolean isCancel;//是否取消
    private boolean isMusicPlay = false;//是否正在播放音频

    /**
     * Built lazily, either when a fresh token arrives or on the first upload when a cached token
     * made the token request unnecessary.
     */
    private OSS oss;
    private OssTokenBean mOssTokenBean;//获取的OSS对象 token
    private String mossaudiopath;//提交成功后得到的音频路径
    private String duration;//音频时长

    //音频播放
    private SimpleExoPlayer simpleExoPlayer;
    private ExtractorMediaSource mediaSource;
    private DefaultDataSourceFactory defaultDataSourceFactory;
    private ConcatenatingMediaSource concatenatingMediaSource;


    @Override
    protected ExaminerTaskMarkPresenter createPresenter() {
        return new ExaminerTaskMarkPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_activity_student_taskmark;
    }

    @Override
    protected void initView() {
        // With no extras, miTaskResultId stays null, so the error page is shown below.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Without this id nothing can be submitted, so an empty value hides the whole form.
            miTaskResultId = mBundle.getString("c_user_id", "");
            String data = mBundle.getString("submitlistbean", null);
            miCanEdit = mBundle.getBoolean("canedit", true);
            if (!TextUtils.isEmpty(data)) {
                // Only parsed when a non-empty JSON string was passed; otherwise the screen acts
                // as a new review.
                miHomeworkBean = GsonUtils.fromJson(data, TaskModel.class);
            }
        }

        if (TextUtils.isEmpty(miTaskResultId)) {
            showPageError();
            mlayoutMain.setVisibility(View.GONE);
        } else {
            showPageComplete();
            mlayoutMain.setVisibility(View.VISIBLE);
        }

        if (miHomeworkBean != null) {//表示完成了点评的作业
            metContent.setText(miHomeworkBean.getEva_text());
            // The voice bar is shown only when both a voice path and a non-zero length exist, so a
            // "0" length counts as no recording.
            if (!TextUtils.isEmpty(miHomeworkBean.getEva_voice())
                    && !TextUtils.isEmpty(miHomeworkBean.getEva_time()) && !TextUtils.equals(miHomeworkBean.getEva_time(), "0")) {
                mlayoutAudio.setVisibility(View.VISIBLE);
                mtvAudioDuration.setText(miHomeworkBean.getEva_time() + "'");
                mic.setVisibility(View.GONE);
            }
            setTitle("点评内容");
            if (!miCanEdit) {
                metContent.setEnabled(false);
                mbtnSubmit.setEnabled(false);
                mbtnSubmit.setVisibility(View.GONE);
                mic.setVisibility(View.GONE);
                mivAudioClose.setVisibility(View.GONE);
            } else {
                metContent.setEnabled(true);
                mbtnSubmit.setEnabled(true);
                mbtnSubmit.setVisibility(View.VISIBLE);
                mic.setVisibility(View.VISIBLE);
                mivAudioClose.setVisibility(View.VISIBLE);//录音删除
            }
        } else {
            setTitle("点评作业");
            metContent.setEnabled(true);
            mbtnSubmit.setEnabled(true);
            mbtnSubmit.setVisibility(View.VISIBLE);
            mic.setVisibility(View.VISIBLE);
        }

        mOssTokenBean = AppConfig.getOssTokenBean();
        // A cached token skips the request entirely, leaving oss null until updateToOssService
        // builds it.
        if (mOssTokenBean == null) {//没有Token
            Map<String, String> map = new HashMap<>();
            map.put("token", AppConfig.getToken());
            mPresenter.onGetOssToken(map);//获取服务器token
        }

        autioControl = new AutioControl(this);
        // Runs before the recorder is set up; the result arrives asynchronously and only updates
        // hasPermission.
        checkAudioPermission();
        //初始化音频录制
        mediaUtils = new MediaUtils(this);
        //设置录音设置
        mediaUtils.setRecorderType(0);
        mediaUtils.setTargetDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
        // The file name is chosen once per screen, so every take on this screen targets the same
        // path.
        mediaUtils.setTargetName(UUID.randomUUID() + ".m4a");
        mic.setOnTouchListener(touchListener);
        chronometer.setOnChronometerTickListener(tickListener);
    }

    private void checkAudioPermission() {
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .constantRequest().request(new OnPermission() {

            @Override
            public void hasPermission(List<String> granted, boolean all) {
                // Only RECORD_AUDIO matters for recording; the camera and storage grants do not
                // affect the flag.
                hasPermission = granted.contains(Manifest.permission.RECORD_AUDIO);
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                // A quick denial sends the user to the app's settings page, and a normal denial
                // just shows a hint; both leave recording blocked.
                if (quick) {
                    AppToastUtil.show(R.string.common_permission_fail);
                    XXPermissions.gotoPermissionSettings(ExaminerStudentTaskMarkActivity.this, false);
                } else {
                    AppToastUtil.show(R.string.common_permission_hint);
                }
                hasPermission = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != autioControl) {
            autioControl.release();
        }
        // isMusicPlay is set only by onStart, so the shared popup player is stopped only if this
        // screen paused it.
        if (isMusicPlay) {
            AppApplication.getInstance().getMusicPopup(this).stop();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Background music from the app-wide popup is paused so it does not play over recording or
        // review playback.
        if (AppApplication.getInstance().getMusicPopup(this).isPlay()) {
            isMusicPlay = true;
            AppApplication.getInstance().getMusicPopup(this).getAutioControl().onPause();
        }
    }

    @OnClick({R.id.eahm_iv_audio_close, R.id.eahm_btn_submit, R.id.eahm_layout_audio})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eahm_iv_audio_close:
                // Deleting the take resets the voice path and sets duration to "0", which both
                // blocks it from the submit map and routes later bar clicks to the local-file
                // branch.
                mlayoutAudio.setVisibility(View.GONE);
                mic.setVisibility(View.VISIBLE);
                mossaudiopath = "";
                duration = "0";
                String targetFilePath = mediaUtils.getTargetFilePath();
                if (targetFilePath != null) {
                    AppCacheDataManager.deleteFile(new File(targetFilePath));
                }
                break;
            case R.id.eahm_layout_audio:
                // An empty duration means no take was made or deleted on this screen, so the saved
                // server voice is played; after a new take or a delete, duration is set and the
                // local file is used instead.
                if (miHomeworkBean != null && TextUtils.isEmpty(duration)) {
                    if (!TextUtils.isEmpty(miHomeworkBean.getEva_voice()) && !TextUtils.equals("0", miHomeworkBean.getEva_voice())) {
                        autioControl.onPrepare(miHomeworkBean.getEva_voice());
                        autioControl.onStart(0);
                    } else {
                        AppToastUtil.show("点评内容无法播放");
                    }
                } else {
                    // The local file plays only after its upload succeeded, since mossaudiopath is
                    // set only in the upload callback.
                    if (!TextUtils.isEmpty(mossaudiopath) && !TextUtils.isEmpty(duration)) {
                        autioControl.onPrepare(mediaUtils.getTargetFilePath());
                        autioControl.onStart(0);
                    } else {
                        AppToastUtil.show("点评内容无法播放");
                    }
                }

                break;
            case R.id.eahm_btn_submit:
                // Either non-blank text or an uploaded voice path is enough; blank text is still
                // sent as an empty eva_text.
                if (TextUtils.isEmpty(metContent.getText().toString().trim()) && TextUtils.isEmpty(mossaudiopath)) {
                    AppToastUtil.show("请输入点评内容或音频");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("c_user_id", miTaskResultId);
                map.put("eva_text", metContent.getText().toString().trim());//内容
                // A length of "0", left by deleting a take, keeps the voice fields out even if a
                // path remained.
                if (!TextUtils.isEmpty(mossaudiopath) && !TextUtils.isEmpty(duration) && !TextUtils.equals("0", duration)) {
                    map.put("eva_voice", mossaudiopath);
                    map.put("eva_time", duration);
                }
                mPresenter.commentTaskResult(map);
                break;
        }
    }

    //提交点评答案成功
    @Override
    public void commentTaskResultSuccess(BaseModel<Object> data) {
        // The screen closes only after the server accepts the review; failures are left to the
        // presenter.
        AppToastUtil.show("作业已点评");
        finish();
    }


    //**************授权码获取后的通知
    @Override
    public void onGetOssTokenSuccess(BaseModel<OssTokenBean> data) {
        //获取token完毕并注册
        if (null != data) {
            // Code 115 sends the user to the login page; any code other than 115 or 200 clears the
            // token so uploads refuse to start.
            if (data.getCode() == 115) {
                IntentUtil.gotoLoginPage(this, true);
            } else if (data.getCode() == 200) {
                mOssTokenBean = data.getData();
                // The signer signs each request on the device with the token's access id and key,
                // so the bean must stay non-null while the client is in use.
                OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
                    @Override
                    public String signContent(String content) {
                        // 此处为明文签名，有风险，建议在服务器端加签
                        return OSSUtils.sign(mOssTokenBean.getAccessid(), mOssTokenBean.getAccess_key(), content);
                    }
                };
                oss = new OSSClient(this, mOssTokenBean.getEndpoint(), credentialProvider);
            } else {
                mOssTokenBean = null;
            }
        } else {
            mOssTokenBean = null;
        }
    }

    private void updateToOssService(String name) {
        // 构造上传请求
        Logger.e("图片上传阿里云方法开始", "图片上传阿里云方法开始");
        // A null bean means the token request failed or has not returned yet, so the take stays
        // local and cannot be submitted.
        if (mOssTokenBean == null) {
            AppToastUtil.show("无法上传音频。");
            return;
        }
        showLoadingDialog("音频上传中");
        // The object key is the token's directory prefix plus the local file name, for example dir
        // + "<uuid>.m4a".
        PutObjectRequest put = new PutObjectRequest(mOssTokenBean.getBucket(), mOssTokenBean.getDir() + name, mediaUtils.getTargetFilePath());
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Covers the cached-token path from initView, where onGetOssTokenSuccess never ran to
        // build the client.
        if (oss == null) {
            OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
                @Override
                public String signContent(String content) {
                    // 此处为明文签名，有风险，建议在服务器端加签
                    return OSSUtils.sign(mOssTokenBean.getAccessid(), mOssTokenBean.getAccess_key(), content);
                }
            };
            oss = new OSSClient(this, mOssTokenBean.getEndpoint(), credentialProvider);
        }

        if (oss != null) {
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.e("图片上传阿里云方法成功", "图片上传阿里云方法成功");
                    Log.e("PutObject", "UploadSuccess");

                    Log.e("ETag", result.getETag());
                    Log.e("RequestId", result.getRequestId());

                    Logger.e("request", GsonUtils.toJson(request));
                    Logger.e("result", GsonUtils.toJson(result));

                    // The host prefix plus the object key forms the voice URL that submit sends as
                    // eva_voice.
                    mossaudiopath = mOssTokenBean.getHost() + request.getObjectKey();
                    AppToastUtil.show("上传成功");
                    dissMissDialog();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    Log.e("图片上传阿里云方法失败", "图片上传阿里云方法失败");
                    // On failure mossaudiopath stays unchanged, so a take that never uploaded is
                    // still blocked from submit.
                    dissMissDialog();
                    AppToastUtil.show("上传失败");
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        AppToastUtil.show("上传失败，请检查本地网络连接");
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        AppToastUtil.show("上传失败，本地服务异常");
                    }
                }
            });
        } else {
            AppToastUtil.show("无法上传音频。");
        }

    }


    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            int action = motionEvent.getAction();
            // Only ACTION_DOWN returns true, which tells the view system to deliver the following
            // MOVE and UP events to this listener.
            boolean playActionEnable = false;

            // Without the grant, the touch is refused and the request is shown again, so no
            // recording starts.
            if (!hasPermission) {
                AppToastUtil.show("请前授予权限");
                checkAudioPermission();
                return false;
            }

            if (view.getId() == R.id.eahm_iv_audio_add) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Passing true resets the chronometer base to now and starts it, which the
                        // tick listener and getDuration both rely on.
                        startAnim(true);
                        mediaUtils.record();
                        playActionEnable = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // With y at 0, the test holds when the touch is more than 10 pixels above
                        // the mic's top edge; for example, getY() of -25 gives 25 and marks the
                        // take for cancel.
                        float y = 0;
                        if ((y - motionEvent.getY()) > 10) {
                            moveAnim();
                            isCancel = true;
                        } else {
                            isCancel = false;
                            // Passing false only restores the recording hint and icon without
                            // restarting the timer.
                            startAnim(false);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // The chronometer is stopped before its text is read, so getDuration sees
                        // the final elapsed time.
                        stopAnim();
                        if (isCancel) {
                            isCancel = false;
                            mediaUtils.stopRecordUnSave();
                            AppToastUtil.show("取消保存");
                        } else if (mic.getVisibility() != View.GONE) {
                            // A recording the three-minute tick already saved (mic hidden) is left
                            // as it is.
                            int duration = getDuration(chronometer.getText().toString());
                            // A result of -1 means a minute or more, so the length shown falls
                            // back to the "60" that getDuration stored in the field; the local
                            // duration shadows that field here.
                            if (duration != -2) {
                                //显示录音条
                                mtvAudioDuration.setText((duration == -1 ? ExaminerStudentTaskMarkActivity.this.duration : String.valueOf(duration)) + "'");
                                mediaUtils.stopRecordSave();
                                String filePath = mediaUtils.getTargetFilePath();
                                mic.setVisibility(View.GONE);
                                mlayoutAudio.setVisibility(View.VISIBLE);
                                //同步音频到服务器并获得音频路径
                                String name = filePath.substring(filePath.lastIndexOf("/") + 1);
                                Logger.e("PutObject name: " + name);
                                updateToOssService(name);
                            } else if (duration == -2) {
                                mediaUtils.stopRecordUnSave();
                                AppToastUtil.show("时间太短");
                            }
                        }

                        break;
                }
            }
            return playActionEnable;
        }
    };

    Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        public void onChronometerTick(Chronometer chronometer) {
            // Elapsed time is measured from the base set in startAnim, so the check is in
            // milliseconds since ACTION_DOWN.
            long time = SystemClock.elapsedRealtime() - chronometer.getBase();
            // 3 * 60 * 1000 is 180000 ms; once passed, the take is saved and uploaded here and the
            // mic is hidden, so the later ACTION_UP skips saving it again.
            if (time > 3 * 60 * 1000) {
                stopAnim();
                mediaUtils.stopRecordSave();
                AppToastUtil.show("录音超时,最长时间三分钟");
                String filePath = mediaUtils.getTargetFilePath();
                mtvAudioDuration.setText("180" + "'");
                mic.setVisibility(View.GONE);
                mlayoutAudio.setVisibility(View.VISIBLE);
                // The stored length is fixed at 180 seconds rather than read from the chronometer.
                duration = "180";
                updateToOssService(filePath.substring(filePath.lastIndexOf("/") + 1));
            }
        }
    };

    //解析计时时间字符串，返回秒数；太短返回-2，超过一分钟返回-1
    private int getDuration(String time) {
        // Expects chronometer text in "MM:SS" form, so characters 0 and 1 are minutes and 3 and 4
        // are seconds.
        String minutes_first = time.substring(0, 1);
        String minutes_last = time.substring(1, 2);
        String sec_first = time.substring(3, 4);
        String sec_last = time.substring(4);
        if (minutes_first.equals("0") && minutes_last.equals("0")) {
            // For example "00:00" gives a seconds digit of 0, below 1, so it returns -2 and the
            // caller discards the take.
            if (sec_first.equals("0") && Integer.valueOf(sec_last) < 1) {
                return -2;
            } else if (sec_first.equals("0") && Integer.valueOf(sec_last) > 1) {
                duration = sec_last;
                return Integer.valueOf(sec_last);
            } else {
                // For example "00:42" stores "42" and returns 42; this field is what submit later
                // sends as eva_time.
                duration = sec_first + sec_last;
                return Integer.valueOf(sec_first + sec_last);
            }
        } else {
            // Any non-zero minute, such as "01:30", stores "60" and returns -1, so both the bar
            // and the submitted length read 60.
            duration = "60";
            return -1;
        }
    }

    private void startAnim(boolean isShortTime) {
        audioLayout.setVisibility(View.VISIBLE);
        info.setText("上滑取消");
        micIcon.setBackground(null);
        // The icon is cleared and then reset so it switches back from the undo icon that moveAnim
        // set.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_mic_white_24dp);
        micIcon.setBackground(drawable);
        if (isShortTime) {
            chronometer.setBase(SystemClock.elapsedRealtime());
            // Sets the pattern the chronometer's text is formatted with, and getDuration parses
            // that text by fixed character positions.
            chronometer.setFormat("%S");
            chronometer.start();
        }
    }

    private void stopAnim() {
        // Used both on release and by the three-minute tick, so stopping here also ends further
        // tick checks for that take.
        audioLayout.setVisibility(View.GONE);
        chronometer.stop();
    }

    private void moveAnim() {
        // Shown while the finger is above the mic, matching the isCancel flag set in ACTION_MOVE.
        info.setText("松手取消");
        micIcon.setBackground(null);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_undo_black_24dp);
        micIcon.setBackground(drawable);
    }

}
