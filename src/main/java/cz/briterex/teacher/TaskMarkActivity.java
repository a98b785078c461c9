/*
 * Lets a teacher write or revise a review of one submitted task result, made of free text and an
 * optional voice clip of up to three minutes, and submits it through the presenter. initView reads
 * the task result id and any earlier review from the intent extras, decides whether the form is
 * editable, and prepares the recorder, the OSS token and the mic touch handling. Holding the mic
 * records a clip. Releasing it either discards the clip or saves it, and a saved clip is uploaded
 * to OSS, after which mossaudiopath holds the uploaded object's URL. Submitting sends the text
 * plus mossaudiopath and duration, so the voice part is whichever of the old review voice, the
 * upload result or the cleared state was set last.
 */
package cz.briterex.teacher;

import android.os.Bundle;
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
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;

import cz.lib.util.GsonUtils;
import cz.briterex.base.audio.AutioControl;
import cz.briterex.base.common.CommonOnlyActivity;
import cz.briterex.base.utils.AppCacheDataManager;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.FileUtils;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.beans.TaskDetailBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.media.MediaUtils;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.vp.TaskMarkPresenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 点评
 */
public class TaskMarkActivity extends CommonOnlyActivity<TaskMarkPresenter> implements IContract.TaskMarkView {

	@BindView(R.id.eahm_et_content)
	EditText metContent;
	@BindView(R.id.eahm_iv_audio_add)
	ImageView mic;
	@BindView(R.id.eahm_tv_audio_duration)
	TextView mtvAudioDuration;
	@BindView(R.id.eahm_iv_audio_close)
	ImageView mivAudioClose;
	@BindView(R.id.eahm_layout_main)
	LinearLayout mlayoutMain;
	@BindView(R.id.eahm_layout_audio)
	LinearLayout mlayoutAudio;
	@BindView(R.id.eahm_btn_submit)
	Button mbtnSubmit;
	@BindView(R.id.audio_layout)
	RelativeLayout audioLayout;
	@BindView(R.id.mic_icon)
	ImageView micIcon;
	@BindView(R.id.tv_info)
	TextView info;

	@BindView(R.id.time_display)
	Chronometer chronometer;

	/**
	 * Required by the submit request; when it is empty the page shows its error state and hides
	 * the form.
	 */
	private String miTaskResultId;
	/**
	 * Earlier review parsed from the "submitlistbean" extra; null means a new review.
	 */
	private TaskDetailBean miHomeworkBean;
	private boolean miCanEdit = true;// 判断作业是否可以编辑，默认可编辑

	/**
	 * Voice URL sent as eva_voice: the earlier review's voice, the OSS URL after an upload
	 * succeeds, or "" after the clip is closed.
	 */
	private String mossaudiopath;
	/**
	 * Seconds as text, e.g. "45"; it is "0" after the clip is closed, and submit then omits the
	 * voice fields.
	 */
	private String duration; // 音频时长
	/**
	 * Comes either from the AppConfig cache or from onGetOssTokenSuccess; uploads refuse to run
	 * while it is null.
	 */
	private OssTokenBean mOssTokenBean;
	/**
	 * Built lazily, either in onGetOssTokenSuccess or on the first upload.
	 */
	private OSS oss;
	private MediaUtils mediaUtils;
	/**
	 * Set only by the permission callbacks and tracks only RECORD_AUDIO; the mic touch handler
	 * will not record while it is false.
	 */
	private boolean hasPermission = false;
	/**
	 * Set while the finger is dragged above the mic, and read on release to discard the recording.
	 */
	private boolean isCancel;
	private AutioControl autioControl;
	private ExtractorMediaSource mediaSource;
	private DefaultDataSourceFactory defaultDataSourceFactory;
	private SimpleExoPlayer simpleExoPlayer;
	private ConcatenatingMediaSource concatenatingMediaSource;
	/**
	 * Set in onStart when app-wide music was paused here, so that onDestroy resumes it.
	 */
	private boolean isMusicPlay = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_task_mark;
	}

	@Override
	protected TaskMarkPresenter createPresenter() {
		return new TaskMarkPresenter(this);
	}

	@Override
	protected void initView() {
		// With no extras, miTaskResultId stays null, which TextUtils.isEmpty treats like an empty
		// id.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			miTaskResultId = bundle.getString("task_result_id", "");
			String s = bundle.getString("submitlistbean", null);
			miCanEdit = bundle.getBoolean("canedit", true);
			if (!TextUtils.isEmpty(s)) {
				miHomeworkBean = GsonUtils.fromJson(s, TaskDetailBean.class);
			}
		}

		if (TextUtils.isEmpty(miTaskResultId)) {
			showPageError();
			mlayoutMain.setVisibility(View.GONE);
		} else {
			showPageComplete();
			mlayoutMain.setVisibility(View.VISIBLE);
		}


		if (miHomeworkBean != null) {// 作业已点评，展示点评的内容
			metContent.setText(miHomeworkBean.eva_text);
			// The earlier voice is shown only with a non-empty URL and a duration other than "0";
			// otherwise the mic stays available.
			if (!TextUtils.isEmpty(miHomeworkBean.eva_voice) && !TextUtils.isEmpty(miHomeworkBean.eva_time) &&
					!TextUtils.equals(miHomeworkBean.eva_time,"0")) {
				mlayoutAudio.setVisibility(View.VISIBLE);
				mtvAudioDuration.setText(miHomeworkBean.eva_time + "'");
				mic.setVisibility(View.GONE);
				mossaudiopath = miHomeworkBean.eva_voice;
				duration = miHomeworkBean.eva_time;
			}
			setTitle("点评内容");
			// A read-only review hides submit, the mic and the clip's close button, and disables
			// the text field.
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
				mivAudioClose.setVisibility(View.VISIBLE);
			}
		} else {
			setTitle("点评作业");
			metContent.setEnabled(true);
			mbtnSubmit.setEnabled(true);
			mbtnSubmit.setVisibility(View.VISIBLE);
			mic.setVisibility(View.VISIBLE);
		}

		// With no cached token, the presenter fetches one, and onGetOssTokenSuccess stores it and
		// builds the OSS client.
		mOssTokenBean = AppConfig.getOssTokenBean();
		if (mOssTokenBean == null) {
			Map<String, String> params = new HashMap<>();
			params.put("token", AppConfig.getToken());
			mPresenter.onGetOssToken(params);
		}

		autioControl = new AutioControl(this);

		checkAudioPermission();
		mediaUtils = new MediaUtils(this);
		// 设置录音类型
		mediaUtils.setRecorderType(0);
		// 设置录音保存的目录
		if (!FileUtils.isFileExists(AppConfig.baseFileName)) {
			FileUtils.createOrExistsDir(AppConfig.baseFileName);
		}
		// The target name is set only once per screen; close, playback and upload all read the
		// resulting path through getTargetFilePath.
		mediaUtils.setTargetDir(new File(AppConfig.baseFileName));
		// 设置录音的名字
		mediaUtils.setTargetName(UUID.randomUUID() + ".m4a");
		// Recording is driven only by touches on the mic, and the chronometer's ticks enforce the
		// three-minute limit.
		mic.setOnTouchListener(touchListener);
		chronometer.setOnChronometerTickListener(tickListener);
	}

	/**
	 * 检查权限
	 */
	private void checkAudioPermission() {
		// 申请录音录像权限
		XXPermissions.with(getActivity())
				.permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA",
						"android.permission.READ_EXTERNAL_STORAGE")
				.constantRequest()
				.request(new OnPermission() {

			@Override
			public void hasPermission(List<String> granted, boolean isAll) {
				// Camera and storage grants do not change the flag; only RECORD_AUDIO does.
				hasPermission = granted.contains("android.permission.RECORD_AUDIO");
			}

			@Override
			public void noPermission(List<String> denied, boolean quick) {
				// When quick is true, the user is sent to the app's permission settings; otherwise
				// only a hint is shown.
				if (quick) {
					ToastUtils.show(R.string.common_permission_fail);
					XXPermissions.gotoPermissionSettings(TaskMarkActivity.this, false);
				} else {
					ToastUtils.show(R.string.common_permission_hint);
				}
				hasPermission = false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (autioControl != null) {
			autioControl.release();
		}

		// Resumes music that onStart paused when this screen opened.
		if (isMusicPlay){
			AppApplication.getInstance().getMusicPopup(this).stop_Start();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pauses app-wide music so it does not play over recording or playback.
		if (AppApplication.getInstance().getMusicPopup(this).isPlay()) {
			isMusicPlay = true;
			AppApplication.getInstance().getMusicPopup(this).getAutioControl().onPause();
		}
	}

	@OnClick({R.id.eahm_btn_submit, R.id.eahm_iv_audio_close, R.id.eahm_layout_audio})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.eahm_btn_submit: // 提交
				// Text is trimmed first, so whitespace alone counts as empty; a voice URL alone is
				// enough to submit.
				if (TextUtils.isEmpty(metContent.getText().toString().trim()) &&
						TextUtils.isEmpty(mossaudiopath)) {
					ToastUtils.show("请输入点评内容或音频");
					return;
				}
				Map<String, String> params = new HashMap<>();
				params.put("task_result_id", miTaskResultId);
				params.put("eva_text", metContent.getText().toString().trim());
				// Voice fields go out only as a pair, and only when a URL exists and the duration
				// is not "0". mossaudiopath becomes the new URL only when the upload succeeds, so
				// submitting before that sends its previous value.
				if (!TextUtils.isEmpty(mossaudiopath) && !TextUtils.isEmpty(duration) && !TextUtils.equals("0",duration)) {
					params.put("eva_voice", mossaudiopath);
					params.put("eva_time", duration);
				}
				mPresenter.commentTaskResult(params);

				break;
			case R.id.eahm_iv_audio_close:
				mlayoutAudio.setVisibility(View.GONE);
				mic.setVisibility(View.VISIBLE);
				// Clearing both values makes submit omit the voice and makes local playback refuse
				// to start.
				mossaudiopath = "";
				duration = "0";
				String filePath = mediaUtils.getTargetFilePath();
				if (filePath != null) {
					AppCacheDataManager.deleteFile(new File(filePath));
				}
				break;
			case R.id.eahm_layout_audio: // 语音播放
				// An existing review plays its stored eva_voice while that is still the current
				// voice. Otherwise the local recording file plays.
				if (miHomeworkBean != null && TextUtils.equals(mossaudiopath, miHomeworkBean.eva_voice)) {
					// The value "0" also counts as no voice here, as it does in initView.
					if (!TextUtils.isEmpty(miHomeworkBean.eva_voice) && !TextUtils.equals
							("0", miHomeworkBean.eva_voice)) {
						autioControl.onPrepare(miHomeworkBean.eva_voice);

					} else {
						AppToastUtil.show("点评内容无法播放");
						return;
					}
				} else {
					// For a fresh recording in a new review, this refuses playback until the
					// upload succeeds, because mossaudiopath is still empty until then.
					if (TextUtils.isEmpty(mossaudiopath) || TextUtils.isEmpty(duration)) {
						AppToastUtil.show("点评内容无法播放");
						return;
					}
					autioControl.onPrepare(mediaUtils.getTargetFilePath());
				}
				// Playback starts from position 0 each time.
				autioControl.onStart(0);
				break;
		}
	}

	@Override
	public void commentTaskResultSuccess(BaseModel<Object> model) {
		ToastUtils.show("作业已点评");
		finish();
	}

	/**
	 * oss token回调
	 *
	 * @param model
	 */
	@Override
	public void onGetOssTokenSuccess(BaseModel<OssTokenBean> model) {
		if (model != null) {
			// Code 115 sends the user to login. Only 200 stores the token; any other code, or a
			// null model, clears it so that uploads are refused.
			if (model.getCode() == 115) {
				IntentUtil.gotoLoginPage(this, true);
			} else if (model.getCode() == 200) {
				mOssTokenBean = model.getData();
				//初始化阿里云oss
				OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
					/*** signContent代表签名的内容 */
					@Override
					public String signContent(String content) {
						// The signer reads mOssTokenBean each time a request is signed, so it uses
						// whatever access id and key the field holds then.
						return OSSUtils.sign(
								mOssTokenBean
										.getAccessid(),
								mOssTokenBean
										.getAccess_key(),
								content);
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

	/**
	 * 真正上传到阿里云的services
	 *
	 * @param name
	 */
	private void updateToOssService(final String name) {
		Logger.e("图片上传阿里云方法开始", "图片上传阿里云方法开始");
		// Without a token there is no bucket, directory or host, so the recording stays only on
		// the device.
		if (mOssTokenBean == null) {
			ToastUtils.show("无法上传音频。");
			return;
		}
		showLoadingDialog("音频上传中");
		// The object key is the token's directory followed directly by the local file name, with
		// no separator added.
		PutObjectRequest put = new PutObjectRequest(mOssTokenBean.getBucket(), mOssTokenBean.getDir() + name,
				mediaUtils.getTargetFilePath());
		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				Logger.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
			}
		});

		// Covers a token taken from the AppConfig cache, where onGetOssTokenSuccess never ran and
		// so no client was built.
		if (oss == null) {
			//初始化阿里云oss
			OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
				/*** signContent代表签名的内容 */
				@Override
				public String signContent(String content) {
					return OSSUtils.sign(
							mOssTokenBean
									.getAccessid(),
							mOssTokenBean
									.getAccess_key(),
							content);
				}
			};
			oss = new OSSClient(this, mOssTokenBean.getEndpoint(), credentialProvider);
		}

		if (null != oss) {
			oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					Log.e("图片上传阿里云方法成功", "图片上传阿里云方法成功");
					Log.e("PutObject", "UploadSuccess");
					Log.e("ETag", result.getETag());
					Log.e("RequestId", result.getRequestId());
					Logger.e("request", GsonUtils.toJson(request));
					Logger.e("result", GsonUtils.toJson(result));
					// Only here does the clip become the voice sent on submit; its URL is the host
					// followed by the object key.
					mossaudiopath = mOssTokenBean.getHost() + request.getObjectKey();
					ToastUtils.show("上传成功");
					dissMissDialog();
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException
						serviceException) {
					Log.e("图片上传阿里云方法失败", "图片上传阿里云方法失败");
					// 请求异常
					dissMissDialog();
					ToastUtils.show("上传失败");
					// Client and service exceptions are reported separately, and either toast may
					// follow the generic failure toast.
					if (clientExcepion != null) {
						// 本地异常如网络异常等
						clientExcepion.printStackTrace();
						ToastUtils.show("上传失败，请检查本地网络连接");
					}
					if (serviceException != null) {
						Log.e("ErrorCode", serviceException.getErrorCode());
						Log.e("RequestId", serviceException.getRequestId());
						Log.e("HostId", serviceException.getHostId());
						Log.e("RawMessage", serviceException.getRawMessage());
						ToastUtils.show("上传失败，本地服务异常");
					}
				}
			});
		} else {
			ToastUtils.show("无法上传音频。");
		}
	}

	/**
	 * 获取录音时长
	 *
	 * @param data
	 * @return
	 */
	private int getDuration(String data) {
		// 格式 mm:ss
		String minuteTemp = data.substring(0, 1);
		// Reads the chronometer text as "mm:ss": characters 0 and 1 are the minute digits, 3 is
		// the tens of seconds and 4 onward are the units.
		String minute = data.substring(1, 2);
		String detailTemp = data.substring(3, 4);
		String detail = data.substring(4);
		// Any non-zero minute returns -1 and sets duration to "60"; for example, "01:30" gives
		// "60".
		if (minuteTemp.equals("0") && minute.equals("0")) {
			// Only "00:00" lands here and returns -2, which the caller treats as too short and
			// discards.
			if (detailTemp.equals("0") && Integer.valueOf(detail) < 1) {
				return -2;
			} else if (detailTemp.equals("0") && Integer.valueOf(detail) > 1) {
				// Reached for "00:02" through "00:09"; the single units digit becomes duration.
				duration = detail;
				return Integer.valueOf(detail);
			} else {
				// Covers "00:10" and up, and also "00:01", which gives duration "01" and returns
				// 1.
				duration = detailTemp + detail;
				return Integer.valueOf(detailTemp + detail);
			}
		} else {
			duration = "60";
			return -1;
		}
	}

	/**
	 * True restarts the chronometer from now for a new recording. False only restores the overlay
	 * text and icon when the finger comes back from the cancel position.
	 */
	private void startAnim(boolean chronometerStart) {
		audioLayout.setVisibility(View.VISIBLE);
		info.setText("上滑取消");
		micIcon.setBackground(null);
		micIcon.setBackground(getResources().getDrawable(R.drawable.ic_mic_white_24dp));
		if (chronometerStart) {
			chronometer.setBase(SystemClock.elapsedRealtime());
			chronometer.setFormat("%S");
			chronometer.start();
		}
	}

	private void stopAnim() {
		audioLayout.setVisibility(View.GONE);
		// Stopping the chronometer also stops its ticks, so the timeout in tickListener cannot
		// fire again.
		chronometer.stop();
	}

	private void moveAnim() {
		info.setText("松手取消");
		micIcon.setBackground(null);
		micIcon.setBackground(getResources().getDrawable(R.drawable.ic_undo_black_24dp));
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Without the audio grant, the touch is not consumed and the permission request runs
			// again.
			if (!hasPermission) {
				AppToastUtil.show("请前授予权限");
				checkAudioPermission();
				return false;
			}
			if (v.getId() == R.id.eahm_iv_audio_add) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startAnim(true);
						mediaUtils.record();
						// Returning true on DOWN keeps the MOVE and UP events coming to this
						// listener.
						return true;
					case MotionEvent.ACTION_UP:
						stopAnim();
						if (isCancel) {
							isCancel = false;
							mediaUtils.stopRecordUnSave();
							AppToastUtil.show("取消保存");
						} else if (mic.getVisibility() != View.GONE) {
							// A recording the three-minute tick already saved (mic hidden) is left
							// as it is. -2 discards a recording under one second.
							int dura = getDuration(chronometer.getText().toString());
							if (dura == -2) {
								mediaUtils.stopRecordUnSave();
								AppToastUtil.show("时间太短");
							} else {
								// -1 means a minute or more, so the label shows duration ("60")
								// rather than the return value.
								mtvAudioDuration.setText((dura == -1 ? duration : String.valueOf(dura)) + "'");

								mediaUtils.stopRecordSave();
								String filePath = mediaUtils.getTargetFilePath();
								mic.setVisibility(View.GONE);
								mlayoutAudio.setVisibility(View.VISIBLE);

								// Everything after the last "/" is the file name, which becomes
								// the end of the object key.
								String name = filePath.substring(filePath.lastIndexOf("/") + 1);
								Logger.e("PutObject name: " + name);
								updateToOssService(name);
							}
						}

						break;
					case MotionEvent.ACTION_MOVE:
						// getY is relative to the mic view, so a finger more than 10 pixels above
						// its top edge arms cancel, and moving back below that disarms it.
						if ((0f - event.getY()) > 10f) {
							moveAnim();
							isCancel = true;
						} else {
							isCancel = false;
							startAnim(false);
						}
						break;
					default:
						break;
				}
			}
			// Only DOWN consumes the event.
			return false;
		}
	};

	Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
		@Override
		public void onChronometerTick(Chronometer chronometer) {
			// 3 * 60 * 1000 = 180000 ms. Once elapsed time passes that, the clip is saved and
			// uploaded with a fixed duration of "180", without waiting for the finger to lift.
			if (SystemClock.elapsedRealtime() - chronometer.getBase() > 3 * 60 * 1000) { // 最长三分钟
				stopAnim();
				mediaUtils.stopRecordSave();
				AppToastUtil.show("录音超时,最长时间三分钟");
				String filePath = mediaUtils.getTargetFilePath();
				mtvAudioDuration.setText("180'");
				mic.setVisibility(View.GONE);
				mlayoutAudio.setVisibility(View.VISIBLE);
				duration = "180";
				updateToOssService(filePath.substring(filePath.lastIndexOf("/") + 1));
			}
		}
	};
}
