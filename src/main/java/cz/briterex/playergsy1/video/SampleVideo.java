/*
 * Extends the standard GSY player with a list of selectable sources, mirroring, A-B looping, speed
 * and loop controls, and compare and small-window callbacks. Its media manager is fetched from
 * CustomManager under a key built from the play position and play tag, and the base player's
 * full-screen and release hooks use that same key. setUp stores the source list and plays the
 * entry at mSourcePosition; the switch dialog releases the current source and restarts the chosen
 * one at the saved position. On entering full screen, source, mirror and label state is copied to
 * the new instance, and on leaving it is copied back.
 */
package cz.briterex.playergsy1.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import cz.base.BaseDialog;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.cefa.R;
import cz.briterex.playergsy1.CustomManager;
import cz.briterex.playergsy1.DialogVideoFunctions;
import cz.briterex.playergsy1.video.beans.SwitchVideoModel;
import cz.briterex.playergsy1.video.view.SelectVideoforLocalDialog;
import cz.briterex.playergsy1.video.view.SwitchVideoTypeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance talks only to the manager returned by getGSYVideoManager, so playback on one key
 * leaves other keys untouched.
 */
public class SampleVideo extends StandardGSYVideoPlayer {

    /**
     * Prefix of every key built by getKey, so changing it changes which CustomManager entry a
     * player uses.
     */
    private final static String TAG = "MultiSampleVideo";
    ImageView mCoverImage;
    String mCoverOriginUrl;
    int mDefaultRes;

    private SeekBar mseekbar;
    private DuibiLisenter mduibiLisenter;
    private TextView mSwitchSize;
    private TextView mtvSpeedChange;
    private SmallScreenLisenter msmallLisenter;
    private ImageView mChangeMirror;
    private ImageView mChangeAngle;
    private ImageView mFunctionLock;
    private ImageView mFunctionMore;
    private PlayTypeLisenter mplayTypeLisenter;
    private ImageView mChangeAB;
    private ImageView mtvxiaoping;
    /**
     * Shared by reference with the list passed to setUp, and also with the full-screen copy;
     * mSourcePosition indexes into it.
     */
    private List<SwitchVideoModel> mUrlList = new ArrayList<>();
    /**
     * Mirror mode read by resolveTransform: 0 normal, 1 horizontal mirror, 2 vertical flip; the
     * click handlers only switch between 0 and 1.
     */
    private int mTransformSize = 0;
    private int mSourcePosition = 0;
    /**
     * Label for the current source, shown in mSwitchSize and replaced by the chosen source's name
     * on a switch.
     */
    private String mTypeText = "视角1";
    /**
     * Playback rate; it is passed to the function dialog builder only when that dialog is first
     * created.
     */
    private float speed = 1f;
    /**
     * A and B loop points in ms from the manager, with -1 meaning unset; the AB button moves
     * through none set, A set, both set, then back to none.
     */
    private long timeA = -1;
    private long timeB = -1;
    /**
     * Seek bar progress values captured at A and at B; a progress update equal to endprogress
     * triggers the jump back to timeA.
     */
    int startprogress = 0;
    int endprogress = 0;
    /**
     * Offset in ms added to timeB when B is captured.
     */
    int chazhitime = 0;
    /**
     * Last item chosen in the local compare dialog.
     */
    private int mPosition = -1;
    private Context mContext;

    /**
     * Built on the first request and reused on later opens.
     */
    private BaseDialog mDialogVideoFunctions;


    public ImageView getChangeAngle() {
        return mChangeAngle;
    }


    public TextView getSpeedTv(){

        return mtvSpeedChange;
    }


    /**
     * mContext is cast to FragmentActivity when the function dialog opens, so it must be an
     * activity of that type.
     */
    public SampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        this.mContext = context;
    }

    public SampleVideo(Context context) {
        super(context);
        this.mContext = context;
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        this.mContext = context;
        // Target view for loadCoverImage.
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        // The cover stays visible only before playback starts or after an error; -1 is handled the
        // same as the normal state.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        // 忽略音频焦点变化
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

        // Runs after super.init so the views of the layout from getLayoutId can be found.
        initView();
    }

    private void initView() {
        mSwitchSize = (TextView) findViewById(R.id.switchSize);
        mChangeMirror = (ImageView) findViewById(R.id.change_transform);
        mFunctionMore = (ImageView) findViewById(R.id.function_more);
        mChangeAngle = (ImageView) findViewById(R.id.change_angle);
        mtvSpeedChange = (TextView) findViewById(R.id.change_speed);
        mChangeAB = (ImageView) findViewById(R.id.change_ab);
        mtvxiaoping = (ImageView) findViewById(R.id.change_xiaoping);
        mseekbar = (SeekBar) findViewById(R.id.progress);
        mFunctionLock = (ImageView) findViewById(R.id.view_function_lock);
        // Starts hidden; the click handler below still toggles the lock if the view is shown
        // later.
        mFunctionLock.setVisibility(GONE);
        mFunctionLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the lock state before lockTouchLogic runs. Completed or
                // failed playback changes neither the icon nor the lock.
                if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE ||
                        mCurrentState == CURRENT_STATE_ERROR) {
                    return;
                }
                if (!mLockCurScreen) {
                    mFunctionLock.setImageResource(R.drawable.unlock);
                } else {
                    mFunctionLock.setImageResource(R.drawable.lock);
                }
                lockTouchLogic();
                // Gets the lock state as it is after lockTouchLogic has run.
                if (mLockClickListener != null) {
                    mLockClickListener.onClick(v, mLockCurScreen);
                }
            }
        });
        // Does nothing before playback has started; otherwise passes an empty string and the
        // manager's current position in ms.
        mtvxiaoping.setOnClickListener(v -> {
            if (!mHadPlay) {
                return;
            }
            if (msmallLisenter != null) {
                msmallLisenter.onSmall(v, "", getGSYVideoManager().getCurrentPosition());
            }
        });

        // Replaces the base player's seek bar listener, so drag text, the A-B jump and seeking on
        // release are all handled here.
        mseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("======", "----------------");
                Log.e("======", "setOnSeekBarChangeListener  progress:" + progress + ",  startprogress:" + startprogress + ",  endprogress:" + endprogress);
                showDragProgressTextOnSeekBar(fromUser, progress);
                // A-B loop check. Example: A captured at progress 20 and B at progress 35; the
                // update that reports exactly 35 seeks back to timeA. An update that skips past 35
                // does not trigger the jump.
                if (timeB != -1 && progress == endprogress) {
                    getGSYVideoManager().seekTo(timeA);

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHadSeekTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Callbacks fire before the seek, for both full-screen and normal views, and only
                // when this player is the current media listener.
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    if (isIfCurrentIsFullscreen()) {
                        Debuger.printfLog("onClickSeekbarFullscreen");
                        mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, SampleVideo.this);
                    } else {
                        Debuger.printfLog("onClickSeekbar");
                        mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, SampleVideo.this);
                    }
                }
                if ((getGSYVideoManager() != null) && (mHadPlay)) {
                    try {
                        // Progress is treated as a percentage of the duration. Example: progress
                        // 40 with a duration of 90000 ms gives 40 × 90000 / 100 = 36000 ms. A
                        // failing seek is logged as a warning instead of escaping the touch
                        // handler.
                        int time = seekBar.getProgress() * getDuration() / 100;
                        getGSYVideoManager().seekTo(time);
                    } catch (Exception e) {
                        Debuger.printfWarning(e.toString());
                    }

                }
                // Cleared after the seek so progress updates from playback move the bar again.
                mHadSeekTouch = false;
            }
        });

        mChangeAB.setOnClickListener(v ->

        {
            if (!mHadPlay) {
                return;
            }
            //防止点击过快
            if (doubleClick()) {
                AppToastUtil.show("AB间距过短");
                return;
            }

            // First click: store A as the current position in ms, together with its seek bar
            // progress.
            if (timeA == -1) {
                timeA = getGSYVideoManager().getCurrentPosition();
                AppToastUtil.showDebug("timeA: " + timeA);
                Log.e("======", "设置A点:" + timeA + ", " + CommonUtil.stringForTime((int) timeA));
                AppToastUtil.show("已设置A点");
                mChangeAB.setImageResource(R.drawable.ic_player_ab_a);
                startprogress = mseekbar.getProgress();
            } else if (timeB == -1) {
                timeB = getGSYVideoManager().getCurrentPosition();
                Log.e("======", "设置B点:" + CommonUtil.stringForTime((int) timeB));

                Log.e("======", "设置a点:" + CommonUtil.stringForTime((int) timeA));

                AppToastUtil.show("已设置B点");
                timeB = timeB + chazhitime;
                // timeA is always set when this branch runs, because it is reached only after the
                // first click.
                if (timeA != -1) {
                    endprogress = mseekbar.getProgress();
                    getGSYVideoManager().seekTo(timeA);

                }

                // The primary progress jumps to A's percentage, and the secondary progress marks B
                // on the bar.
                mseekbar.setProgress(startprogress);
                mseekbar.setSecondaryProgress(endprogress);

                mChangeAB.setImageResource(R.drawable.ic_player_ab_ab);
            } else {
                timeA = -1;
                timeB = -1;
                AppToastUtil.show("关闭AB点循环");
                mChangeAB.setImageResource(R.drawable.ic_player_ab);

                startprogress = 0;
                endprogress = 0;
                mseekbar.setSecondaryProgress(0);
            }

        });
        // The size and angle buttons both open the same source-switch dialog.
        mSwitchSize.setOnClickListener(v ->

        {
            showSwitchDialog();
        });
        mChangeAngle.setOnClickListener(v ->

        {
            showSwitchDialog();

        });
        // Hidden; mirroring is still reachable from the function dialog.
        mChangeMirror.setVisibility(View.GONE);

        mChangeMirror.setOnClickListener(v ->

        {
            if (!mHadPlay) {
                return;
            }
            if (mTransformSize == 0) {
                mTransformSize = 1;
            } else if (mTransformSize == 1) {
                mTransformSize = 0;
            }
            resolveTransform();
        });


        mFunctionMore.setOnClickListener(v ->

        {
            if (!mHadPlay) {
                return;
            }
            showDialogVideoFunctions();
        });

    }

    //防止点击过快
    long lastTime;

    /**
     * Returns true when called within 2000 ms of the last call that returned false; only a false
     * result updates lastTime. Example: accepted at 10000, a call at 11500 returns true, and a
     * call at 12100 returns false and moves lastTime to 12100.
     */
    public boolean doubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastTime < 2000) {
            return true;
        }
        lastTime = time;
        return false;
    }


    /**
     * The builder's show() displays the dialog when it is first created; on later calls the stored
     * dialog is shown again unless it is already on screen.
     */
    private void showDialogVideoFunctions() {
        if (mDialogVideoFunctions == null) {
            mDialogVideoFunctions = new DialogVideoFunctions.Builder((FragmentActivity) mContext)
                    .setGravity(Gravity.RIGHT)
                    .setCancelable(true)
                    .setCurrentSpeed(speed)
                    .setCurrentPlayType(isLooping())
                    .setListener(new DialogVideoFunctions.OnListener() {
                        @Override
                        public void onMirrorClick(BaseDialog dialog, CompoundButton buttonView, boolean isChecked) {
                            AppToastUtil.showDebug("onMirrorClick");

                            // Before playback starts the tap is ignored and the dialog stays open.
                            if (!mHadPlay) {
                                return;
                            }
                            if (mTransformSize == 0) {
                                mTransformSize = 1;
                            } else if (mTransformSize == 1) {
                                mTransformSize = 0;
                            }
                            resolveTransform();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCompareClick(BaseDialog dialog, CompoundButton buttonView, boolean isChecked) {
                            // Compare mode 0; unchecking it also hides the small-window button.
                            // Without a listener the dialog is only dismissed.
                            if (mduibiLisenter != null) {
                                AppToastUtil.showDebug("onCompareClick 33");
                                if (!isChecked) {
                                    //移除了对比功能
                                    mtvxiaoping.setVisibility(GONE);
                                }
                                mduibiLisenter.onDuibi(buttonView, 0, isChecked);
                            } else {
                                AppToastUtil.showDebug("onCompareClick 11");
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onCompareCameraClick(BaseDialog dialog, CompoundButton buttonView, boolean isChecked) {
                            // Same as onCompareClick but reports mode 1 to the listener.
                            if (mduibiLisenter != null) {
                                AppToastUtil.showDebug("onCompareClick 44");
                                if (!isChecked) {
                                    //移除了对比功能
                                    mtvxiaoping.setVisibility(GONE);
                                }
                                mduibiLisenter.onDuibi(buttonView, 1, isChecked);
                            } else {
                                AppToastUtil.showDebug("onCompareClick 4444");
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onSpeedClick(BaseDialog dialog, int speedType) {
                            AppToastUtil.showDebug("onSpeedClick: " + speed);
                            // Speed codes are ten times the rate: 5 → 0.5, 10 → 1, 15 → 1.5, 20 →
                            // 2. Any other code keeps the previous speed, which is still written
                            // to the label and applied again.
                            if (speedType == 15) {
                                speed = 1.5f;
                            } else if (speedType == 20) {
                                speed = 2.0f;
                            } else if (speedType == 5) {
                                speed = 0.5f;
                            } else if (speedType == 10) {
                                speed = 1f;
                            }

                            mtvSpeedChange.setText("X" + speed);
                            setSpeedPlaying(speed, true);
                            dialog.dismiss();
                        }

                        @Override
                        public void onPlayTypeClick(BaseDialog dialog, int type) {


                            // Both branches restart playback through startPlayLogic, so the
                            // current position is saved first and used as the seek target on
                            // start.
                            long currentPosition = getGSYVideoManager().getCurrentPosition();
                            setSeekOnStart(currentPosition);
                            if (type == 1) {

                                //单曲循环
                                setLooping(true);
                                startPlayLogic();

                            } else {
                                //取消循环
                                setLooping(false);
                                startPlayLogic();
                            }

                            dialog.dismiss();
                        }
                    }).show();
        }
        if (!mDialogVideoFunctions.isShowing()) {
            mDialogVideoFunctions.show();
        }
    }

    /**
     * Each call sets the application context on the keyed manager and then returns that same
     * manager, so callers always get it already initialised.
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        CustomManager.getCustomManager(getKey()).initContext(getContext().getApplicationContext());
        return CustomManager.getCustomManager(getKey());
    }

    @Override
    protected boolean backFromFull(Context context) {
        return CustomManager.backFromWindowFull(context, getKey());
    }

    @Override
    protected void releaseVideos() {
        CustomManager.releaseAllVideos(getKey());
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_video_sample;
    }


    /**
     * The url and resource are stored so startWindowFullscreen can load the same cover on the
     * full-screen copy. Glide's frame() takes microseconds, so 1000000 asks for the frame at one
     * second; res is shown both while loading and on error.
     */
    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;

        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(1000000)
                                .centerCrop()
                                .error(res)
                                .placeholder(res)).load(url).into(mCoverImage);
    }

    @Override
    protected int getFullId() {
        return R.id.custom_full_id;
    }

    @Override
    public int getSmallId() {
        return R.id.custom_small_id;
    }

    /**
     * The small-window copy gets no start or close button; its mStartButton field is set to null,
     * so code working on that instance must not use it.
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        //下面这里替换成你自己的强制转化
        SampleVideo sampleVideo = (SampleVideo) super.showSmallVideo(size, actionBar, statusBar);
        sampleVideo.mStartButton.setVisibility(GONE);
        sampleVideo.mStartButton = null;
        sampleVideo.mSmallClose.setVisibility(GONE);
        return sampleVideo;
    }

    /**
     * 根据播放位置和播放标签生成对应 manager 的 key
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return TAG + mPlayPosition + mPlayTag;
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
        resolveTransform();
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        // Rotation is applied before the mirror matrix each time a new surface appears.
        super.onSurfaceAvailable(surface);
        resolveRotateUI();
        resolveTransform();
    }

    /**
     * 根据 mTransformSize 设置画面镜像变换
     */
    protected void resolveTransform() {
        switch (mTransformSize) {
            case 0: {
                Matrix transform = new Matrix();
                transform.setScale(1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transform);
                mChangeMirror.setImageResource(R.drawable.ic_player_mirror);
                mTextureView.invalidate();
                break;
            }
            case 1: {
                Matrix transform = new Matrix();
                transform.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transform);
                mChangeMirror.setImageResource(R.drawable.ic_player_mirror_reverse);
                mTextureView.invalidate();
                break;
            }
            case 2: {
                Matrix transform = new Matrix();
                transform.setScale(1, -1, 0, mTextureView.getHeight() / 2);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
                break;
            }
        }
    }


    /**
     * The list must hold an entry at mSourcePosition, otherwise get throws; an empty list fails
     * here.
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        mUrlList = url;
        return setUp(url.get(mSourcePosition).getUrl(), cacheWithPlay, title);
    }

    /**
     * Same as setUp with a list, but uses the lazy setup and passes null for the cache path and
     * the following argument.
     */
    public boolean setUpLazy(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        mUrlList = url;
        return setUpLazy(url.get(mSourcePosition).getUrl(), cacheWithPlay, null, null, title);
    }

    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, File cachePath, String title) {
        mUrlList = url;
        return setUp(url.get(mSourcePosition).getUrl(), cacheWithPlay, cachePath, title);
    }

    /**
     * The listener is stored before the call because the full-screen override passes
     * mduibiLisenter to the new instance.
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar, DuibiLisenter duibiLisenter) {
        mduibiLisenter = duibiLisenter;
        Logger.e("===startWindowFullscreen()1: " + (mduibiLisenter == null));
        startWindowFullscreen(context, actionBar, statusBar);
        mduibiLisenter = duibiLisenter;
        Logger.e("===startWindowFullscreen()2: " + (mduibiLisenter == null));
    }

    /**
     * 进入全屏，并把当前状态同步到全屏播放器
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

        // The base call creates the full-screen instance; the fields below copy this player's
        // state onto it.
        SampleVideo sampleVideo = (SampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        sampleVideo.mSourcePosition = mSourcePosition;
        sampleVideo.mTransformSize = mTransformSize;
        sampleVideo.mUrlList = mUrlList;
        sampleVideo.mTypeText = mTypeText;
        // The full-screen copy uses lock-to-full-screen; leaving full screen turns it off again in
        // resolveNormalVideoShow.
        sampleVideo.mNeedLockFull = true;
        sampleVideo.setNeedLockFull(true);
        // Applies the copied label and show type, but only if the copy has already played.
        sampleVideo.resolveTypeUI();

        sampleVideo.setDuibiLisenter(mduibiLisenter);
        return sampleVideo;
    }


    /**
     * 窗口变为普通
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // When leaving fullscreen, the choices made there are copied back. setUp then runs again
        // with the chosen source (a player set up with one url has no list to choose from), so
        // this player keeps playing what was selected in fullscreen.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            SampleVideo sampleVideo = (SampleVideo) gsyVideoPlayer;
            mSourcePosition = sampleVideo.mSourcePosition;
            mTransformSize = sampleVideo.mTransformSize;
            mTypeText = sampleVideo.mTypeText;
            if (!mUrlList.isEmpty()) {
                setUp(mUrlList, mCache, mCachePath, mTitle);
            }
            // The normal-size player does not use the full-screen lock.
            mNeedLockFull = false;
            setNeedLockFull(false);
            sampleVideo.setDuibiLisenter(mduibiLisenter);
            resolveTypeUI();
        }

    }

    /**
     * Rotation and layout are applied only after playback has started, because mRotate is read
     * from the current playback.
     */
    private void resolveRotateUI() {
        if (!mHadPlay) {
            return;
        }
        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();
    }

    /**
     * 处理清晰度变化逻辑
     */
    private void resolveTypeUI() {
        if (!mHadPlay) {
            return;
        }
        changeTextureViewShowType();
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
        mSwitchSize.setText(mTypeText);
        mLockScreen.setVisibility(VISIBLE);
    }

    private void showSwitchDialog() {
        if (!mHadPlay) {
            return;
        }
        final SwitchVideoTypeDialog switchVideoTypeDialog = new SwitchVideoTypeDialog(getContext());
        switchVideoTypeDialog.initList(mUrlList, new SwitchVideoTypeDialog.OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final SwitchVideoModel switchVideoModel = mUrlList.get(position);

                String name = switchVideoModel.getName();
                // Choosing the current source only shows a toast. A different source is switched
                // only while playing or paused; in any other state nothing changes, not even the
                // label.
                if (mSourcePosition != position) {
                    if ((mCurrentState == CURRENT_STATE_PLAYING
                            || mCurrentState == CURRENT_STATE_PAUSE)) {
                        final String url = mUrlList.get(position).getUrl();

                        onVideoPause();
                        // Captured after pausing, so the new source starts where the old one
                        // stopped.
                        final long currentPosition = mCurrentPosition;
                        getGSYVideoManager().releaseMediaPlayer();
                        cancelProgressTimer();
                        hideAllWidget();
                        // The old media player is released at once, and the new setup runs 500 ms
                        // later on the Handler of the calling thread. The label and index below
                        // change right away, before that delay ends.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setUp(url, mCache, mCachePath, mTitle);
                                setSeekOnStart(currentPosition);
                                startPlayLogic();
                                cancelProgressTimer();
                                hideAllWidget();
                            }
                        }, 500);
                        mTypeText = name;
                        mSwitchSize.setText(name);
                        mSourcePosition = position;
                    }
                } else {
                    Toast.makeText(getContext(), "已经是 " + name, Toast.LENGTH_LONG).show();
                }
            }
        });
        switchVideoTypeDialog.show();
    }

    /**
     * mduibiLisenter is called without a null check, so it must be set before this dialog opens;
     * picking item 1 shows the small-window button, and any other item hides it.
     */
    private void showDuibiDialog(final CompoundButton buttonView, final boolean isChecked) {
        SelectVideoforLocalDialog selectVideoforLocalDialog = new SelectVideoforLocalDialog(getContext());
        selectVideoforLocalDialog.initList(new SelectVideoforLocalDialog.OnListItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                mPosition = position;
                mduibiLisenter.onDuibi(buttonView, position, isChecked);

                if (position == 1) {
                    mtvxiaoping.setVisibility(VISIBLE);
                } else {
                    mtvxiaoping.setVisibility(GONE);
                }
            }
        });
        selectVideoforLocalDialog.show();
    }

    /**
     * Called again by the full-screen methods so the listener survives the move between the normal
     * and full-screen instances.
     */
    public void setDuibiLisenter(DuibiLisenter duibiLisenter) {
        Logger.e("===setDuibiLisenter(): " + (duibiLisenter == null));
        this.mduibiLisenter = duibiLisenter;
    }

    public void setSmallScreenLisenter(SmallScreenLisenter smallScreenLisenter) {

        this.msmallLisenter = smallScreenLisenter;

    }

    public void setPlayTypeLisenter(PlayTypeLisenter playTypeLisenter) {

        this.mplayTypeLisenter = playTypeLisenter;
    }

    /**
     * Position is 0 or 1 from the function dialog, or the item index from the local compare
     * dialog; ischecked is the toggle's new state.
     */
    public interface DuibiLisenter {
        void onDuibi(CompoundButton buttonView, int position, boolean ischecked);
    }

    public interface PlayTypeLisenter {
        void onPlayType(BaseDialog dialog, int type);
    }

    public interface SmallScreenLisenter {
        /**
         * time is the manager position in ms when the small-window button was tapped.
         */
        void onSmall(View smallView, String nower, long time);
    }
}
