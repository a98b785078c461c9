/*
 * Plays one audio file in a bottom popup with play/pause, 15000-step skips, a seek bar and a dial
 * that sets the playback rate. The constructors create an AutioControl and register this object as
 * its listener, whose callbacks drive the seek bar, time labels and play icon. showMusicPopup
 * builds the view once, wires its controls, then loads the path and plays from 0; showPopupWindow
 * displays it separately. The dial's direction and 0–50 value, stepped by 5 from the buttons,
 * become PlaybackParameters in turnProgress24. The static seek bar and labels are shared with the
 * static mHandler, whose queue onDestory empties after releasing the player.
 */
package cz.briterex.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.PlaybackParameters;

import cz.briterex.base.audio.AutioControl;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.base.view.popup.CircleSeekBar;
import cz.briterex.base.view.popup.CommonPopupWindow;
import cz.briterex.cefa.R;

/**
 * 音乐播放弹窗
 */
public final class MusicPopup implements AutioControl.AutioControlListener {

    /**
     * Hosts the popup and the player, and its window is the one backgroundAlpha dims.
     */
    private Activity mContext;
    /**
     * Set by the three-argument constructor or by showMusicPopup; only showMusicPopup passes it to
     * onPrepare.
     */
    private String music_path;
    private String music_name;
    private CircleSeekBar mProgressBar;
    private TextView mTitle_course;
    private ImageView mivMusicClose;
    private CommonPopupWindow popupWindow;
    private TextView sudu;
    private Button mFuwei;
    private Button mAccelerate;
    private Button mDeceleration;
    private ImageView mStart_stop;
    /**
     * Static so the static mHandler can reach these views; each call that builds a popup
     * overwrites them for all instances.
     */
    private static SeekBar mSeekBar;
    private static TextView mTotalTv;
    private static TextView mCurrentTv;
    private AutioControl autioControl;
    private ImageView seekbarJian;
    private ImageView seekbarJia;
    /**
     * Last position and duration reported through the listener callbacks.
     */
    private long mCurPositionTime;
    private long mDuartionTime;

    /**
     * Overwritten with the kuaijin and kuaitui ints of each message mHandler handles.
     */
    private static int kuaijin;
    private static int kuaitui;

    private int positionKuaiJin;
    private int positionKuaiTui;

    /**
     * Written only by beiSuFuWei and read only by the log calls; turnProgress24 builds its
     * parameters from literal rates.
     */
    private float speed = 1.0f;
    /**
     * Never changed in this class, so every PlaybackParameters built here carries 1.0 as pitch.
     */
    private float pitch = 1.0f;

    /**
     * Cleared by onDestory; volatile so the change is seen from other threads.
     */
    volatile boolean keepTrue = true;  //标志开关
    /**
     * Chooses between pause and resume in stop_Start and stop; set true right after showMusicPopup
     * starts playback and then kept by the isPlay callback.
     */
    private boolean misPlay = false;
    /**
     * Scratch value shared by jiaSuProgressBar and jianSuProgressBar while they compute the next
     * dial step.
     */
    private int data;
    private PlaybackParameters playbackParameters;


    /**
     * Leaves path and name null; showMusicPopup supplies both before anything plays.
     */
    public MusicPopup(Activity mContext) {
        this.mContext = mContext;
        initAutioControl();
    }

    public MusicPopup(Activity mContext, String path, String name) {
        this.music_path = path;
        this.music_name = name;
        this.mContext = mContext;
        initAutioControl();
    }

    /**
     * Registering this object is what routes position, duration and play-state updates back into
     * the popup's views.
     */
    private void initAutioControl() {
        autioControl = new AutioControl(mContext);
        autioControl.setOnAutioControlListener(this);
    }

    /**
     * The position is cast to int and used directly as seek bar progress, in the same units
     * setDurationTime uses for the max; the views are assigned in getChildView, so these callbacks
     * rely on showMusicPopup having built the popup.
     */
    @Override
    public void setCurPositionTime(int index, long curDurationTime) {
        mSeekBar.setProgress((int) curDurationTime);
        mCurPositionTime = curDurationTime;
    }

    @Override
    public void setBufferedPositionTime(int index, long bufferedPositionTime) {
    }

    @Override
    public void setDurationTime(int index, long durationTime) {
        mDuartionTime = durationTime;
        mSeekBar.setMax((int) durationTime);
    }

    @Override
    public void setCurTimeString(int index, String curTimeString) {
        mCurrentTv.setText(curTimeString);
    }

    @Override
    public void setDurationTimeString(int index, String timeString) {
        mTotalTv.setText(timeString);
    }

    /**
     * Shows music_stop while playing and music_go while paused; misPlay follows the callback only
     * once mStart_stop has been bound.
     */
    @Override
    public void isPlay(int index, boolean isPlay) {
        if (isPlay){
            if (mStart_stop != null){
                mStart_stop.setBackgroundResource(R.drawable.music_stop);
                misPlay = true;
            }
        }else {
            if (mStart_stop != null){
                mStart_stop.setBackgroundResource(R.drawable.music_go);
                misPlay = false;
            }
        }
    }

    public AutioControl getAutioControl() {
        return autioControl;
    }

    public boolean isPlay() {
        return misPlay;
    }

    /**
     * Releases the player and resets the seek bar and play flag; because mHandler is static,
     * removeCallbacksAndMessages(null) drops pending messages posted for any instance.
     */
    public void onDestory() {
        if (autioControl != null)
            autioControl.release();
        keepTrue = false;
        if (mSeekBar != null)
            mSeekBar.setProgress(0);
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        misPlay = false;
    }


    //显示popupwindow
    public void showPopupWindow(View periodsLayout) {
        // Does nothing until showMusicPopup has built popupWindow; the popup sits at the bottom
        // with no offset and the activity is dimmed to half opacity until the close icon restores
        // it.
        if (popupWindow != null) {
            popupWindow.showAtLocation(periodsLayout, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        }
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of the popup.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }


    /**
     * Reads the int extras "duration", "currentPosition", "kuaijin" and "kuaitui"; Bundle.getInt
     * returns 0 for a missing key, so a message without them moves the bar and labels to 0.
     */
    public static Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            /**  拿到进度  */
            Bundle data = msg.getData();
            int duration = data.getInt("duration");  //总时长
            int currentPosition = data.getInt("currentPosition");   //当前播放的位置
            kuaijin = data.getInt("kuaijin");
            kuaitui = data.getInt("kuaitui");

            /**  seekBar 数值由时间戳决定 */
            mSeekBar.setMax(duration);
            AppToastUtil.showDebug("currentPosition: "+currentPosition);
            mSeekBar.setProgress(currentPosition);
            mTotalTv.setText(AppUtil.timeParse(duration));
            mCurrentTv.setText(AppUtil.timeParse(currentPosition));
        }
    };


    /**
     * Must run before showPopupWindow, since that call does nothing while popupWindow is null.
     */
    public void showMusicPopup(final String rec_url, final String lessName) {
        this.music_path = rec_url;
        this.music_name = lessName;
        // The builder block runs only while popupWindow is null, so later calls reuse the same
        // views and listeners and only change the track.
        if (popupWindow == null) {
            popupWindow = new CommonPopupWindow.Builder(mContext)
                    .setView(R.layout.dialog_music)                                      //加载的布局
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)                      //设置popupWindow的宽高
                    .setAnimationStyle(R.style.AnimHorizontal)
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            mProgressBar = view.findViewById(R.id.prograssBar);
                            mProgressBar.setReachedWidth(20);
                            mProgressBar.setUnreachedWidth(20);
                            mProgressBar.setPointerRadius(25);

                            mTitle_course = view.findViewById(R.id.title_course);
                            mivMusicClose = view.findViewById(R.id.dm_iv_close);
                            mFuwei = view.findViewById(R.id.fuwei);
                            sudu = view.findViewById(R.id.sudu_text);
                            mAccelerate = view.findViewById(R.id.accelerate);
                            mDeceleration = view.findViewById(R.id.deceleration);
                            mStart_stop = view.findViewById(R.id.start_stop);
                            mSeekBar = view.findViewById(R.id.seekBar);
                            mTotalTv = view.findViewById(R.id.totalTv);
                            mCurrentTv = view.findViewById(R.id.currentTv);
                            seekbarJian = view.findViewById(R.id.seekbarJian);
                            seekbarJia = view.findViewById(R.id.seekbarJia);

                            mTitle_course.setText(music_name);
                            //关闭
                            mivMusicClose.setOnClickListener(v -> {
                                // Puts the window alpha back to 1 after showPopupWindow lowered it
                                // to 0.5.
                                popupWindow.dismiss();
                                backgroundAlpha(1f);
                            });
                            //播放 暂停
                            mStart_stop.setOnClickListener(v -> {
                                stop_Start();

                            });
                            //快退
                            seekbarJian.setOnClickListener(v -> {
                                backWard();
                            });
                            //快进
                            seekbarJia.setOnClickListener(v -> {
                                forWard();
                            });


                            //加速
                            mAccelerate.setOnClickListener(v -> {
                                // The dial moves first so turnProgress24 reads the new value; in
                                // the other order the previous step's rate would be applied.
                                jiaSuProgressBar();
                                changeplayerSpeedJiaSu(mProgressBar);
                            });
                            //减速
                            mDeceleration.setOnClickListener(v -> {
                                jianSuProgressBar();
                                changeplayerSpeedJianSu(mProgressBar);
                            });
                            //复位
                            mFuwei.setOnClickListener(v -> {
                                // Only the dial value goes to 0 and its direction is left as it
                                // was; beiSuFuWei then puts the player back to 1.0.
                                mProgressBar.setCurProcess(0);
                                beiSuFuWei();
                            });


                            // Dragging the dial takes the same path as the buttons. Only 0 and the
                            // values from 10 to 50 change the rate.
                            mProgressBar.setOnSeekBarChangeListener((bar, progress) -> {
                                turnProgress24(bar);
                            });
                            seekberListener(); //给seekbar 设置监听器

                        }
                    }).setOutsideTouchable(true)
                    .create();
        }
        if (autioControl == null) {
            autioControl = new AutioControl(mContext);
            mStart_stop.setBackgroundResource(R.drawable.music_stop);
        }
        // Needed because the builder block is skipped on later calls, so without it a new name
        // would not reach the title.
        mTitle_course.setText(music_name);
        // Pausing first stops the old track before the new path is prepared; onStart(0) plays from
        // the start and misPlay is set without waiting for the isPlay callback.
        autioControl.onPause();
        autioControl.onPrepare(music_path);
        autioControl.onStart(0);
        misPlay = true;

    }

    /*播放点击事件*/
    public void stop_Start() {
        // With a player present, toggles on misPlay rather than asking the player for its state.
        if (autioControl == null) {
            AppToastUtil.show("文件不存在");
        } else {
            if (misPlay) {
                autioControl.onPause();
            } else {
                // Resumes from the seek bar's current progress; if the popup view has not been
                // built, nothing starts.
                if (mSeekBar != null)
                    autioControl.onStart(mSeekBar.getProgress());
            }
        }
    }


    /*停止播放点击事件*/
    public void stop() {
        // Pause only: unlike stop_Start it never resumes, and it does nothing when already paused.
        if (autioControl == null) {
            AppToastUtil.show("文件不存在");
        } else {
            if (misPlay) {
                autioControl.onPause();
            }
        }
    }


    /*加速 及其滑动*/
    public void jiaSuProgressBar() {
        // Treats the dial as a signed value, clockwise positive, and adds 5 clamped at 50:
        // counter-clockwise 10 goes to 5, then 0, then flips to clockwise 5, then 10, up to 50.
        int curProcess = mProgressBar.getCurProcess();
        boolean clockWise = mProgressBar.getClockWise();
        if (clockWise == false) {
            if (curProcess == 0) {
                mProgressBar.setClockWise(true);
                data = curProcess;
                data += 5;
                if (data > 50) {
                    mProgressBar.setCurProcess(50);
                } else {
                    mProgressBar.setCurProcess(data);
                }
            } else {
                data = curProcess;
                data -= 5;
                if (data < 0) {
                    mProgressBar.setCurProcess(0);
                } else {
                    mProgressBar.setCurProcess(data);
                }
            }
        } else {
            data = curProcess;
            data += 5;
            if (data > 50) {
                mProgressBar.setCurProcess(50);
            } else {
                mProgressBar.setCurProcess(data);
            }
        }
    }

    /*减速 及其滑动*/
    public void jianSuProgressBar() {
        // Mirror of jiaSuProgressBar, subtracting 5 on the same signed scale: clockwise 10 goes to
        // 5, then 0, then flips to counter-clockwise 5, down to counter-clockwise 50.
        int curProcess = mProgressBar.getCurProcess();
        boolean clockWise = mProgressBar.getClockWise();
        if (clockWise == true) {
            if (curProcess == 0) {
                mProgressBar.setClockWise(false);
                data = curProcess;
                data += 5;
                if (data > 50) {
                    mProgressBar.setCurProcess(50);
                } else {
                    mProgressBar.setCurProcess(data);
                }
            } else {
                data = curProcess;
                data -= 5;
                if (data < 0) {
                    mProgressBar.setCurProcess(0);
                } else {
                    mProgressBar.setCurProcess(data);
                }
            }
        } else {
            data = curProcess;
            data += 5;
            if (data > 50) {
                mProgressBar.setCurProcess(50);
            } else {
                mProgressBar.setCurProcess(data);
            }
        }
    }

    private void updateSeekBar() {
    }


    /**
     * Seeks only when the thumb is released, with the final progress; moving it without releasing
     * does not seek.
     */
    public void seekberListener(){
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                autioControl.seekToTimeBarPosition(seekBar.getProgress());
            }
        });
    }
    /**
     * Logs the speed field, then applies the rate for the dial's current value.
     */
    private void changeplayerSpeedJiaSu(CircleSeekBar bar) {
        Log.e("加速", "speed:-->" + speed);
        turnProgress24(bar);
    }

    private void changeplayerSpeedJianSu(CircleSeekBar bar) {
        Log.e("减速", "speed:-->" + speed);
        turnProgress24(bar);
    }


    /**
     * Sets speed back to 1.0 and applies it with the unchanged pitch; without a player only the
     * field and pointer colour change.
     */
    private void beiSuFuWei() {
        mProgressBar.setPointerColor(R.color.def_pointer_color);
        speed = 1.0f;
        PlaybackParameters parameters = new PlaybackParameters(speed, pitch);
        if (autioControl.getSimpleExoPlayer() != null) {
            autioControl.getSimpleExoPlayer().setPlaybackParameters(parameters);
        }
    }


    /*快进*/
    public void forWard() {
        // Adds 15000 to the current progress, so progress 20000 seeks to 35000.
        int position = mSeekBar.getProgress() + 15000;
        autioControl.seekToTimeBarPosition(position);
    }

    /*快退*/
    public void backWard() {
        // At or below 15000 it seeks to the start, so 12000 becomes 0, while
        // 20000 becomes 5000.
        int position = mSeekBar.getProgress();
        if (position > 15000) {
            position = position - 15000;
        } else {
            position = 0;
        }
        autioControl.seekToTimeBarPosition(position);
    }


    /*根据圆形滑动条的进度和方向调节播放速度 (顺时针加速，逆时针减速) */

    public void turnProgress24(CircleSeekBar bar) {
        // Maps the dial to a rate that changes by 0.1 for every 10. Clockwise 30 shows 130% and
        // plays at 1.3, and counter-clockwise 30 shows 70% and plays at 0.7. The value 0 plays at
        // 1.0. The values 5, 15, 25 and 35 change only the text, and the player keeps its previous
        // rate. 45 and 50 give 1.5 or 0.5. The direction is always read from mProgressBar, whatever dial is passed in,
        // and pitch stays at its field value, so only the tempo moves.
        int curProcess = bar.getCurProcess();
        boolean clockWise = mProgressBar.isClockWise();

        if (clockWise) {
            Log.e("顺时针", "顺时针:" + curProcess);
            sudu.setText((curProcess + 100) + "%");
            // Both directions map 0 to 1.0, so the flip jiaSuProgressBar and jianSuProgressBar
            // make at 0 causes no jump in rate.
            if (curProcess == 0) {
                playbackParameters = new PlaybackParameters(1.0f, pitch);
                // Without a player the call only updates the percentage text.
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            } else if (curProcess == 10) {
                Log.e("当前进度==10", "speed:1.1");
                playbackParameters = new PlaybackParameters(1.1f, pitch);
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            } else if (curProcess == 20) {
                Log.e("当前进度==20", "speed:1.2");
                playbackParameters = new PlaybackParameters(1.2f, pitch);
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            } else if (curProcess == 30) {
                Log.e("当前进度==30", "speed:1.3");
                playbackParameters = new PlaybackParameters(1.3f, pitch);
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            } else if (curProcess == 40) {
                Log.e("当前进度==40", "speed:1.4");
                playbackParameters = new PlaybackParameters(1.4f, pitch);
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            } else if (curProcess > 40) {
                Log.e("当前进度==50+", "speed:1.5");
                playbackParameters = new PlaybackParameters(1.5f, pitch);
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            }

        } else {
            Log.e("逆时针", "逆时针:" + curProcess);
            sudu.setText((100 - curProcess) + "%");
            if (curProcess == 0) {
                playbackParameters = new PlaybackParameters(1.0f, pitch);
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            } else if (curProcess == 10) {
                Log.e("当前进度==10", "speed:0.9");
                playbackParameters = new PlaybackParameters(0.9f, pitch);
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            } else if (curProcess == 20) {
                Log.e("当前进度==20", "speed:0.8");
                playbackParameters = new PlaybackParameters(0.8f, pitch);
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            } else if (curProcess == 30) {
                Log.e("当前进度==30", "speed:0.7");
                playbackParameters = new PlaybackParameters(0.7f, pitch);
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            } else if (curProcess == 40) {
                Log.e("当前进度==40", "speed:0.6");
                playbackParameters = new PlaybackParameters(0.6f, pitch);
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            } else if (curProcess > 40) {
                Log.e("当前进度 > 40", "speed:0.5");
                playbackParameters = new PlaybackParameters(0.5f, pitch);
                if (autioControl.getSimpleExoPlayer() != null) {
                    autioControl.getSimpleExoPlayer().setPlaybackParameters(playbackParameters);
                }
            }
        }
    }


}
