/*
 * A video player view on top of CzPlayer that adds switchable sources, picture mirroring, an A-B
 * repeat loop and a 20-second preview cap. init wires the seek bar listener, which enforces the
 * preview cap and the loop using the timeA/timeB/progressA/progressB fields that setABLoop sets
 * and clears in a three-step cycle. Source switches release the player and re-run setUp after 500
 * ms, resuming at the saved position. Every manager lookup goes through getKey, so the play
 * position and play tag should be set before playback. Going fullscreen copies the source index,
 * mirror state and label into the new player, and returning copies them back.
 */
package cz.briterex.playergsy1;

import android.content.Context;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import cz.base.BaseDialog;
import cz.lib.view.MessageDialog;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.cefa.R;
import cz.briterex.playergsy1.seekbar.OnSubsectionSeekBarChangeListener;
import cz.briterex.playergsy1.seekbar.SectionBean;
import cz.briterex.playergsy1.seekbar.SubsectionSeekBar;
import cz.briterex.playergsy1.video.beans.SwitchVideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***************************************************************
 * 封装的视频播放类
 ***************************************************************/
public class PlayerLayout extends CzPlayer {
    private static final String TAG = "PlayerLayout";

    private TextView mSwitchSize; //切换分辨率
    /**
     * Sources that can be switched between; mSourcePosition indexes into this list, so it must
     * stay within the list's bounds.
     */
    private List<SwitchVideoModel> mUrlList = new ArrayList<>();
    /**
     * Read by resolveTransform: 0 is normal, 1 is a horizontal mirror, 2 is a vertical flip;
     * setPlayerMirror only toggles between 0 and 1.
     */
    private int mTransformSize = 0; //是否需要镜像翻转
    private int mSourcePosition = 0; //切换数据源
    /**
     * Label of the current source, carried across fullscreen transitions.
     */
    private String mTypeText = "标准";

    /**
     * Its progress is treated as a percentage of the duration: positions are computed as progress
     * * duration / 100.
     */
    private SeekBar mseekbar;
    private SubsectionSeekBar mSubsectionSeekBar;
    /**
     * Loop points in milliseconds; -1 means the point is not set.
     */
    private long timeA = -1;
    private long timeB = -1;
    /**
     * Seek bar percentages of the loop points, used for the loop check and for painting the
     * section bar.
     */
    private int progressA = 0;
    private int progressB = 100;
    private Context mContext;
    /**
     * Time of the last accepted setABLoop call, used by doubleClick.
     */
    private long lastTime;
    /**
     * Stays 0 in this class, so timeB is the raw playback position.
     */
    private int chazhitime=0;//设置B点时追加到B点时间上的偏移量

    private OnLayoutPlayerListener onLayoutPlayerListener;

    /**
     * The listener receives abloop(1) when A is set, abloop(2) when B is set and abloop(3) when
     * the loop is cleared.
     */
    public void setOnLayoutPlayerListener(OnLayoutPlayerListener onLayoutPlayerListener) {
        this.onLayoutPlayerListener = onLayoutPlayerListener;
    }

    /**
     * Each constructor keeps the context because the preview dialog casts it to FragmentActivity;
     * the player must therefore sit in a FragmentActivity when preview mode is used.
     */
    public PlayerLayout(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        this.mContext = context;
    }

    public PlayerLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public PlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Adds enable-accurate-seek with value 1 to the option list of the shared GSYVideoManager
        // before any playback starts.
        List<VideoOptionModel> list = new ArrayList<>();
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(4, "enable-accurate-seek", 1);
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);


        getFullscreenButton().setVisibility(View.GONE);
        // 切换分辨率 规格
        mSwitchSize = (TextView) findViewById(R.id.switchSize);
        mseekbar = (SeekBar) findViewById(R.id.progress);

        // The section bar only paints the A-B range; its own progress listener just logs.
        mSubsectionSeekBar = (SubsectionSeekBar) findViewById(R.id.seek_bar_bmp);
        mSubsectionSeekBar.setOnSubsectionSeekBarChangeListener(new OnSubsectionSeekBarChangeListener() {

            @Override
            public void onProgressChanged(View seekBar, int progress, boolean fromUser) {
                Logger.e("dddddddd: " + progress);
            }
        });

        mSwitchSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSwitchDialog();
            }
        });

        // Replaces the inherited focus listener with one that ignores every focus change.
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };

        // This listener enforces the preview cap and the A-B loop on each progress update.
        mseekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("======", "----------------");
                Log.e("======", "playerlayout setOnSeekBarChangeListener  progress:" + progress + ",  progressA:" + progressA + ",  progressB:" + progressB);

                showDragProgressTextOnSeekBar(fromUser, progress);

                // Preview mode estimates the position from the bar. For example, progress 7 with a
                // 300000 ms duration gives 7 * 300000 / 100 = 21000 ms, which is at least 20000,
                // so playback stops and the dialog appears.
                if(isYulan){
                    long currentposition = (mseekbar.getProgress() * (int) getGSYVideoManager().getDuration() / 100);
                    Log.e("======", "playerlayout setOnSeekBarChangeListener  currentTime:" + currentposition);
                    if(currentposition >= 20*1000){
                        getGSYVideoManager().stop();
                        // The dialog cannot be cancelled or dismissed from outside; both of its
                        // buttons finish the hosting activity.
                        new MessageDialog.Builder((FragmentActivity) mContext)
                                .setTitle("提示")
                                .setCancelable(false)
                                .setMessage("当前视频只能预览20秒")
                                .setCanceledOnTouchOutside(false)
                                .setAutoDismiss(false)
                                .setGravity(Gravity.CENTER)
                                .setConfirm("关闭")
                                .setListener(new MessageDialog.OnListener() {

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        ((FragmentActivity) mContext).finish();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        ((FragmentActivity) mContext).finish();
                                    }
                                })
                                .create().show();
                    }
                    // In preview mode the loop check is skipped.
                    return;
                }

                // Once B is set, reaching progressB on the bar seeks back to timeA. Because the
                // comparison uses whole percentages, the loop end is only as precise as one
                // percent of the duration.
                if (timeB != -1 && progress >= progressB) {
                    getGSYVideoManager().seekTo(timeA);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marks a user drag in progress until the touch is released.
                mHadSeekTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seek callbacks go out only when this view is the manager's current listener,
                // choosing the fullscreen or normal variant.
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    if (isIfCurrentIsFullscreen()) {
                        Debuger.printfLog("onClickSeekbarFullscreen");
                        mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, PlayerLayout.this);
                    } else {
                        Debuger.printfLog("onClickSeekbar");
                        mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, PlayerLayout.this);
                    }
                }
                // Seeks only after playback has started. For example, progress 50 on a 120000 ms
                // video seeks to 60000 ms; failures are logged, not thrown.
                if (getGSYVideoManager() != null && mHadPlay) {
                    try {
                        int time = seekBar.getProgress() * getDuration() / 100;
                        getGSYVideoManager().seekTo(time);
                    } catch (Exception e) {
                        Debuger.printfWarning(e.toString());
                    }
                }
                mHadSeekTouch = false;
            }
        });
    }

    /**
     * Does nothing before playback starts. The toggle flips 0 and 1; a value of 2 is left
     * unchanged.
     */
    public void setPlayerMirror() {
        if (!mHadPlay) {
            return;
        }
        if (mTransformSize == 0) {
            mTransformSize = 1;
        } else if (mTransformSize == 1) {
            mTransformSize = 0;
        }
        resolveTransform();
    }

    /**
     * Public preview flag; yulan sets it and nothing in this class clears it.
     */
    public boolean isYulan = false;

    public void yulan() {
        isYulan = true;
    }

    public interface OnLayoutPlayerListener {

        void abloop(int state);

    }

    /**
     * Each accepted call advances one step: set A, then set B and jump back to A, then clear both.
     * A call within 2 seconds of the previous accepted one is rejected with a toast, including the
     * clearing step.
     */
    public void setABLoop() {
        if (!mHadPlay) {
            return;
        }

        if (doubleClick()) {
            AppToastUtil.show("AB间距过短");
        } else {
            if (timeA == -1) {
                /* 设置A点时 */
                timeA = getGSYVideoManager().getCurrentPosition();
                AppToastUtil.showDebug("timeA: " + timeA +
                        ", = " + CommonUtil.stringForTime((mseekbar.getProgress() * (int) getGSYVideoManager().getDuration() / 100)));
                Log.e("======", "设置A点:" + timeA + ", " + CommonUtil.stringForTime((int) timeA));
                AppToastUtil.show("已设置A点");
                progressA = mseekbar.getProgress();
                if (onLayoutPlayerListener != null)
                    onLayoutPlayerListener.abloop(1);

                progressA = mseekbar.getProgress();
            } else if (timeB == -1) {
                /* 设置B点时 */
                timeB = getGSYVideoManager().getCurrentPosition();
                Log.e("======", "设置B点:" + CommonUtil.stringForTime((int) timeB));
                Log.e("======", "设置a点:" + CommonUtil.stringForTime((int) timeA));

                AppToastUtil.show("已设置B点");
                timeB = timeB + chazhitime;
                if (timeA != -1) {
                    progressB = mseekbar.getProgress();
                    getGSYVideoManager().seekTo(timeA);
                }
                mseekbar.setProgress(progressA);
                mseekbar.setSecondaryProgress(progressB);
                Log.e("======", "设置a点progressA:" + progressA);
                Log.e("======", "设置a点progressB:" + progressB);

                // Paints the looped range from progressA to progressB in the join colour.
                List<SectionBean> list = new ArrayList<>();
                list.add(new SectionBean(ContextCompat.getColor(mContext, R.color.class_status_join), progressA, progressB, false));
                mSubsectionSeekBar.setSectionBeans(list);

                if (onLayoutPlayerListener != null)
                    onLayoutPlayerListener.abloop(2);
            } else {
                // -1 means unset for both times, which turns the loop check above off; progressB
                // goes back to 100.
                timeA = -1;
                timeB = -1;
                AppToastUtil.show("关闭AB点循环");

                progressB = 100;
                progressA = 0;
                mseekbar.setSecondaryProgress(0);

                if (onLayoutPlayerListener != null)
                    onLayoutPlayerListener.abloop(3);

                // After the reset this section spans the whole bar, 0 to 100, in the background
                // colour, which erases the loop highlight.
                List<SectionBean> list = new ArrayList<>();
                list.add(new SectionBean(ContextCompat.getColor(mContext, R.color.player_seekbar_bg), progressA, progressB, false));
                mSubsectionSeekBar.setSectionBeans(list);
            }
        }
    }


    /**
     * Returns true when less than 2000 ms have passed since the last accepted call. lastTime only
     * moves on a false result, so rapid repeats keep being rejected until 2 seconds after the last
     * accepted call.
     */
    private boolean doubleClick() {
        if (System.currentTimeMillis() - lastTime < 2000) {
            return true;
        } else {
            lastTime = System.currentTimeMillis();
            return false;
        }
    }

    /**
     * The mirror pivot depends on the view width, so the transform is reapplied whenever the
     * surface size changes.
     */
    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
        resolveTransform();
    }

    /**
     * A new surface needs both the rotation and the mirror applied again.
     */
    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        resolveRotateUI();
        resolveTransform();
    }

    /**
     * Scales about the view centre. With a width of 1080 the pivot is 540, so mode 1 maps x to
     * 1080 - x. Values other than 0, 1 and 2 leave the current transform untouched.
     */
    protected void resolveTransform() {
        switch (mTransformSize) {
            case 0: {
                Matrix transform = new Matrix();
                transform.setScale(1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
            }
            break;
            case 1: {
                Matrix transform = new Matrix();//选择-X轴正镜像
                transform.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
            }
            break;
            case 2: {
                Matrix transform = new Matrix();
                transform.setScale(1, -1, 0, mTextureView.getHeight() / 2);//选择-Y轴正镜像
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
            }
            break;
        }
    }

    /**
     * Refreshes the label from whatever list is stored, then delegates with no cache path.
     */
    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        setSwitchSizeText();
        return setUp(url, cacheWithPlay, null, title);
    }


    /**
     * Replaces the list and plays the entry at the current mSourcePosition, which is not reset
     * here. The list must be non-empty and long enough for that index.
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        mUrlList = url;
        setSwitchSizeText();
        return setUp(mUrlList.get(mSourcePosition).getUrl(), cacheWithPlay, title);
    }

    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, File cachePath, String title) {
        mUrlList = url;
        setSwitchSizeText();
        return setUp(mUrlList.get(mSourcePosition).getUrl(), cacheWithPlay, cachePath, title);
    }

    /**
     * Lazy variant: it prepares the chosen entry without the cache path and the fourth argument.
     */
    public boolean setUpLazy(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        mUrlList = url;
        setSwitchSizeText();
        return setUpLazy(mUrlList.get(mSourcePosition).getUrl(), cacheWithPlay, null, null, title);
    }

    /**
     * Both branches hide the label. The first entry's name is used only when there are several
     * sources and the first one has a name; otherwise the text falls back to the generic source
     * label.
     */
    private void setSwitchSizeText() {
        if (mUrlList != null && mUrlList.size() > 1 && !TextUtils.isEmpty(mUrlList.get(0).getName())) {
            mSwitchSize.setText(mUrlList.get(0).getName() + "");
            mSwitchSize.setVisibility(View.GONE);
        } else {
            mSwitchSize.setVisibility(View.GONE);
            mSwitchSize.setText("视频源");
        }
    }

    /**
     * Each key gets its own manager, and the application context is passed to it on every lookup.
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

    /**
     * 全屏时把数据源、镜像状态和名称带到全屏播放器
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The fullscreen player shares the same list object and starts with this player's source
        // index, mirror mode and label.
        PlayerLayout gsySwitchVideo = (PlayerLayout) super.startWindowFullscreen(context, actionBar, statusBar);
        gsySwitchVideo.mSourcePosition = mSourcePosition;
        gsySwitchVideo.mTransformSize = mTransformSize;
        gsySwitchVideo.mUrlList = mUrlList;

        gsySwitchVideo.mTypeText = mTypeText;
        return gsySwitchVideo;
    }

    /**
     * On return from fullscreen the state is copied back, and a non-empty list is set up again so
     * the entry at the copied index is loaded.
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            PlayerLayout gsySwitchVideo = (PlayerLayout) gsyVideoPlayer;
            mSourcePosition = gsySwitchVideo.mSourcePosition;
            mTransformSize = gsySwitchVideo.mTransformSize;
            mTypeText = gsySwitchVideo.mTypeText;
            if (!mUrlList.isEmpty()) {
                setUp(mUrlList, mCache, mCachePath, mTitle);
            }
        }
    }

    /**
     * Rotation is applied only once playback has started.
     */
    private void resolveRotateUI() {
        if (!mHadPlay) {
            return;
        }

        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();
    }

    /**
     * Moves to the next source and wraps at the end; with 3 sources, index 2 becomes 0 and index 0
     * becomes 1. The index advances even when nothing is playing, but the player and label change
     * only when the state is playing or paused.
     */
    private void showSwitchDialog() {

        if (!mHadPlay) {
            return;
        }

        if (mSourcePosition < mUrlList.size() - 1) {
            mSourcePosition++;
            if (mSourcePosition > mUrlList.size() - 1) {
                mSourcePosition = 0;
            }
        } else if (mSourcePosition == mUrlList.size() - 1) {
            mSourcePosition = 0;
        }

        final String name = mUrlList.get(mSourcePosition).getName();
        if (mCurrentState == CURRENT_STATE_PLAYING ||
                mCurrentState == CURRENT_STATE_PAUSE) {
            final String url = mUrlList.get(mSourcePosition).getUrl();
            onVideoPause();
            // The position is saved after pausing and before the player is released, so the new
            // source resumes at the same point.
            final long currentPosition = mCurrentPosition;
            getGSYVideoManager().releaseMediaPlayer();
            cancelProgressTimer();
            hideAllWidget();
            // The Handler binds to the calling thread's looper, so this must run on a thread that
            // has one, such as the UI thread.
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
        }
    }

    /**
     * Indexes at or beyond the list size are rejected with a toast, and choosing the current
     * source only shows a toast.
     */
    public void switchChannel(int position) {
        if (position >= mUrlList.size()) {
            AppToastUtil.show("无此视频源");
            return;
        }
        final String name = mUrlList.get(position).getName();
        if (mSourcePosition == position) {
            Toast.makeText(getContext(), "已经是 " + name, Toast.LENGTH_LONG).show();
        } else {
            if (mCurrentState == CURRENT_STATE_PLAYING ||
                    mCurrentState == CURRENT_STATE_PAUSE) {
                final String url = mUrlList.get(position).getUrl();
                onVideoPause();
                // Playing or paused sources resume at the saved position; from any other state the
                // new source starts at 0.
                final long currentPosition = mCurrentPosition;
                getGSYVideoManager().releaseMediaPlayer();
                cancelProgressTimer();
                hideAllWidget();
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
            } else {
                getGSYVideoManager().releaseMediaPlayer();
                cancelProgressTimer();
                hideAllWidget();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is read when the delayed task runs, not when it is posted.
                        setUp(mUrlList.get(position).getUrl(), mCache, mCachePath, mTitle);
                        setSeekOnStart(0);
                        startPlayLogic();
                        cancelProgressTimer();
                        hideAllWidget();
                    }
                }, 500);
                mTypeText = name;
                mSwitchSize.setText(name);
                mSourcePosition = position;
            }
        }
    }

    /**
     * Builds the manager key from the play position and play tag; for example, position 3 with tag
     * "list" gives "PlayerLayout3list". A position of -22 or an empty tag is logged as never set,
     * but the key is still returned.
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return "PlayerLayout" + mPlayPosition + mPlayTag;
    }

    /**
     * These ids and the layout name the views that the base player inflates and finds for
     * fullscreen and small-window modes.
     */
    @Override
    protected int getFullId() {
        return R.id.custom_full_id;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player;
    }

    @Override
    protected int getSmallId() {
        return R.id.custom_small_id;
    }
}
