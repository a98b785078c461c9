/*
 * Runs a landscape video screen that plays either one url or a list of switchable videos, with
 * controls for playback speed, an AB loop, mirroring and a side-by-side comparison pane. The url,
 * title, list and isyulan flag arrive as intent extras from the start overloads, are read back
 * from saved state after recreation, and are written again in onSaveInstanceState, so those four
 * keys must match in all three places. onCreate binds the views, asks for permissions, attaches
 * the camera fragment and fills the fields before calling initPlayer, which needs them set. The
 * comparison pane holds the camera fragment or a picked local video, and the click handlers turn
 * one off before showing the other, resizing the player between full width and half the screen
 * through resetPlayerParams.
 */
package cz.briterex.playergsy1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import cz.lib.util.GsonUtils;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.cefa.R;
import cz.briterex.playergsy1.video.beans.SwitchVideoModel;
import cz.briterex.playergsy1.view.LocalVideoLayout;
import cz.briterex.playergsy1.view.floatutil.FloatWindow;
import cz.briterex.playergsy1.view.floatutil.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlayerLayout.OnLayoutPlayerListener, PlayerChannelSwitch.OnListener {

    private static final String TAG = "PlayerActivity";
    private Unbinder mButterKnife;

    /**
     * Container for the camera fragment; given the right half of the screen when camera comparison
     * is on, hidden otherwise.
     */
    @BindView(R.id.ap_layout_camera)
    RelativeLayout mlayoutCamera;
    /**
     * Plays the video picked from the gallery on the right half; released and hidden when video
     * comparison is turned off or the camera is turned on.
     */
    @BindView(R.id.ap_layout_localvideo)
    LocalVideoLayout mlayoutVideoLocal;
    /**
     * Main player; its width is switched between -1 (MATCH_PARENT) and half the screen by
     * resetPlayerParams.
     */
    @BindView(R.id.ap_layout_player)
    PlayerLayout mlayoutPlayer;
    /**
     * The normal, faster and slower buttons share onClick, which colors the pressed button's two
     * labels as checked and the other four white.
     */
    @BindView(R.id.ap_btn_speed)
    LinearLayout mlayoutSpeed;
    @BindView(R.id.ap_btn_speed_lower)
    LinearLayout mlayoutSpeedLower;
    @BindView(R.id.ap_btn_speed_faster)
    LinearLayout mlayoutSpeedFaster;
    /**
     * This icon and the text below are set by abloop from the AB state it is given.
     */
    @BindView(R.id.ap_btn_ab_icon)
    ImageView mivABIcon;
    @BindView(R.id.ap_btn_ab)
    LinearLayout mlayoutAB;
    @BindView(R.id.ap_tv_speed)
    TextView mtvSpeedText;
    @BindView(R.id.ap_tv_speed_name)
    TextView mtvSpeedTextName;
    @BindView(R.id.ap_tv_speed_faster)
    TextView mtvSpeedTextFaster;
    @BindView(R.id.ap_tv_speed_faster_name)
    TextView mtvSpeedTextFasterName;
    @BindView(R.id.ap_tv_speed_lower)
    TextView mtvSpeedTextLower;
    @BindView(R.id.ap_tv_speed_lower_name)
    TextView mtvSpeedTextLowerName;
    @BindView(R.id.ap_btn_ab_text)
    TextView mtvABText;
    /**
     * Horizontal list of milistVideos; shown only when that list is non-empty.
     */
    @BindView(R.id.ap_view_channel)
    RecyclerView mviewChannel;
    /**
     * Both compare check boxes use click listeners, not checked-change listeners, so the
     * setChecked(false) calls in onClick do not re-enter onClick.
     */
    @BindView(R.id.ap_btn_compare_video)
    CheckBox mcbCompareVideo;
    @BindView(R.id.ap_btn_compare_camera)
    CheckBox mcbCompareCamera;
    @BindView(R.id.ap_btn_back)
    ImageView mivBack;
    /**
     * Uses a checked-change listener, so any change of its state, including a programmatic one,
     * reaches onCheckedChanged.
     */
    @BindView(R.id.ap_btn_mirror)
    CheckBox mcbMirror;

    private PlayerCameraFragment mPlayerCameraFragment;

    /**
     * Url to play; when empty, initPlayer plays milistVideos instead.
     */
    private String miVideoUrl;
    private String miTitle = "";

    /**
     * Videos offered for switching; carried through extras and saved state as a Gson JSON string.
     */
    List<SwitchVideoModel> milistVideos = new ArrayList<>();

    /**
     * Read from the isyulan extra; when true, onCreate calls mlayoutPlayer.yulan() before the rest
     * of setup.
     */
    private boolean miIsYuLan = false;

    /**
     * Last speed picked in onClick: 0.5, 1 or 1.5.
     */
    private float speed = 1;

    /**
     * Request code of the gallery pick started in onClick and matched in onActivityResult.
     */
    private static final int TYPE_PLAYER_COMPARE_LOCALVIDEO = 1;
    private PlayerChannelSwitch mAdapter;

    /**
     * Filled in onCreate with 0.5, 1.0 and 1.5, the same values the three speed buttons apply.
     */
    private List<Float> mlistSpeeds = new ArrayList<>();

    /**
     * Holds the player's key while fullscreen and the text "null" otherwise, set by the callbacks
     * in initPlayer.
     */
    private String fullKey = "null";

    /**
     * No listvideos key is put, so onCreate reads null, leaves milistVideos empty and hides the
     * channel list.
     */
    public static void start(Activity activity, String videourl, String title) {
        Intent intent = new Intent(activity, PlayerActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("videourl", videourl);
        bundle.putString("videotitle", title);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Sends the list as JSON; isyulan is absent, so onCreate reads it as false.
     */
    public static void start(Activity activity, String videourl, String title, List<SwitchVideoModel> listvideos) {
        Intent intent = new Intent(activity, PlayerActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("videourl", videourl);
        bundle.putString("videotitle", title);
        bundle.putString("listvideos", GsonUtils.toJson(listvideos));
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Same as the list overload, plus the isyulan flag.
     */
    public static void start(Activity activity, String videourl, String title, List<SwitchVideoModel> listvideos, boolean isyulan) {
        Intent intent = new Intent(activity, PlayerActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isyulan", isyulan);
        bundle.putString("videourl", videourl);
        bundle.putString("videotitle", title);
        bundle.putString("listvideos", GsonUtils.toJson(listvideos));
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and ButterKnife.bind needs the
        // content view in place.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player);
        mButterKnife = ButterKnife.bind(this);
        // The permission request completes asynchronously; the setup below does not wait for its
        // result.
        checkPermission();
        if (mPlayerCameraFragment == null) {
            mPlayerCameraFragment = PlayerCameraFragment.newInstance("", "");
        }
        // replace swaps out any fragment already in the camera container, such as one restored
        // with the saved state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ap_layout_camera, mPlayerCameraFragment)
                .commit();

        mlayoutSpeed.setOnClickListener(this);
        mlayoutSpeedFaster.setOnClickListener(this);
        mlayoutSpeedLower.setOnClickListener(this);
        mlayoutAB.setOnClickListener(this);
        mivBack.setOnClickListener(this);
        mcbCompareVideo.setOnClickListener(this);
        mcbCompareCamera.setOnClickListener(this);

        mcbMirror.setOnCheckedChangeListener(this);

        // Saved state takes precedence over the intent, so a recreated screen uses the values
        // written in onSaveInstanceState; an empty or absent list string leaves milistVideos
        // empty.
        if (savedInstanceState != null) {
            miIsYuLan = savedInstanceState.getBoolean("isyulan", false);
            miVideoUrl = savedInstanceState.getString("videourl", "");
            miTitle = savedInstanceState.getString("videotitle", "");
            String lv = savedInstanceState.getString("listvideos", null);
            milistVideos.clear();
            if (!TextUtils.isEmpty(lv)) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // SwitchVideoModel objects.
                Type type = new TypeToken<List<SwitchVideoModel>>() {
                }.getType();
                milistVideos.addAll(GsonUtils.fromJson(lv, type));
            }
            Logger.e("========miVideoUrl0000 = " + miVideoUrl);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                miIsYuLan = bundle.getBoolean("isyulan", false);
                miVideoUrl = bundle.getString("videourl", "");
                miTitle = bundle.getString("videotitle", "");
                String lv = bundle.getString("listvideos", null);
                milistVideos.clear();
                if (!TextUtils.isEmpty(lv)) {
                    Type type = new TypeToken<List<SwitchVideoModel>>() {
                    }.getType();
                    milistVideos.addAll(GsonUtils.fromJson(lv, type));
                }
                Logger.e("========miVideoUrl2222 = " + miVideoUrl);
            } else {
                // The dialog only finishes the activity when its button is pressed. The setup
                // below is skipped, as there is no url to play.
                showNoVideoDialog();
                return;
            }
        }
        AppToastUtil.showDebug(")0000 miVideoUrl= " + miVideoUrl);
        // Applied before initPlayer sets up playback.
        if (miIsYuLan) {
            mlayoutPlayer.yulan();
        }
        mlistSpeeds.add(0.5f);
        mlistSpeeds.add(1.0f);
        mlistSpeeds.add(1.5f);
        // The first item is marked checked to match play position 0 set in initPlayer.
        if (milistVideos.size() > 0) {
            mviewChannel.setVisibility(View.VISIBLE);
            if (mAdapter == null) {
                mAdapter = new PlayerChannelSwitch(this);
            }
            mAdapter.setData(milistVideos);
            mAdapter.setFirstItemChecked(true);
            mviewChannel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mviewChannel.setAdapter(mAdapter);
            // Item clicks arrive at onSwitchChannelItemClick.
            mAdapter.setOnListener(this);
        } else {
            mviewChannel.setVisibility(View.GONE);
        }
        mlayoutPlayer.setOnLayoutPlayerListener(this);
        // Hands the option list, with enable-accurate-seek set to 1, to the shared GSYVideoManager
        // instance before the player is set up.
        List<VideoOptionModel> list = new ArrayList<VideoOptionModel>();
        VideoOptionModel videoOptionModel = new VideoOptionModel(4, "enable-accurate-seek", 1);
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);
        initPlayer();

    }

    /**
     * Writes the same four keys onCreate reads back; the list is stored as JSON, an empty list
     * included.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videourl", miVideoUrl);
        outState.putBoolean("isyulan", miIsYuLan);
        outState.putString("videotitle", miTitle);
        outState.putString("listvideos", GsonUtils.toJson(milistVideos));
    }

    /**
     * Clears the player callback so the fullscreen handlers set in initPlayer are no longer called
     * once the screen is left.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mlayoutPlayer != null) {
            mlayoutPlayer.setVideoAllCallBack(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pausing follows the activity lifecycle through CustomManager.
        CustomManager.onPauseAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CustomManager.onResumeAll();
    }

    /**
     * Unbinds the views, then clears CustomManager's videos, releases the shared GSYVideoManager
     * player and destroys the floating window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mButterKnife != null) {
            mButterKnife.unbind();
        }
        CustomManager.clearAllVideo();
        GSYVideoManager.instance().releaseMediaPlayer();
        FloatWindow.destroy();
    }

    /**
     * Configures mlayoutPlayer and starts it. A non-empty url takes priority over the list; with
     * neither, the no-video dialog opens.
     */
    private void initPlayer() {
        List<VideoOptionModel> list = new ArrayList<VideoOptionModel>();
        VideoOptionModel videoOptionModel = new VideoOptionModel(4, "enable-accurate-seek", 1);
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);
        mlayoutPlayer.setPlayTag("PlayerActivity");
        // Position 0 matches the first channel, which onCreate marks checked.
        mlayoutPlayer.setPlayPosition(0);
        // setUp is skipped when the current player is already playing, so playback is not
        // restarted.
        if (!mlayoutPlayer.getCurrentPlayer().isInPlayingState()) {
            if (TextUtils.isEmpty(miVideoUrl)) {
                if (milistVideos.size() > 0) {
                    mlayoutPlayer.setUp(milistVideos, true, miTitle);
                } else {
                    showNoVideoDialog();
                }
            } else {
                mlayoutPlayer.setUp(miVideoUrl, true, miTitle);
            }
        }
        //使用自动旋转
        mlayoutPlayer.setRotateViewAuto(true);
        mlayoutPlayer.setLockLand(true);

        // Playback is not released when audio focus is lost.
        mlayoutPlayer.setReleaseWhenLossAudio(false);
        mlayoutPlayer.setIsTouchWiget(true);
        mlayoutPlayer.setLooping(false);

        // fullKey tracks fullscreen: the player's key on enter, "null" again on quit.
        mlayoutPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                fullKey = "null";
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // Reads the first extra argument as a String and shows it as the fullscreen
                // player's title.
                mlayoutPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                fullKey = mlayoutPlayer.getKey();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }
        });

        mlayoutPlayer.startPlayLogic();
    }

    /**
     * Not cancelable, so the only way out is the button, which finishes the activity; the message
     * includes the current url value.
     */
    private void showNoVideoDialog() {
        new AlertDialog.Builder(this).setMessage("视频无法播放，请稍后重试\nmiVideoUrl=" + miVideoUrl).setTitle("提示").setCancelable(false).setPositiveButton("关闭", (dialog, which) -> finish()).create().show();
    }

    @Override
    public void onClick(View v) {
        // Each speed button sets speed, applies it to the player and recolors six labels so that
        // only the pressed pair shows the checked color.
        switch (v.getId()) {
            case R.id.ap_btn_speed // 正常速度
            -> {
                speed = 1;
                mlayoutPlayer.setSpeedPlaying(1, true);
                mtvSpeedText.setTextColor(getResources().getColor(R.color.video_functions_text_checked));
                mtvSpeedTextName.setTextColor(getResources().getColor(R.color.video_functions_text_checked));

                mtvSpeedTextFaster.setTextColor(getResources().getColor(R.color.font_white));
                mtvSpeedTextFasterName.setTextColor(getResources().getColor(R.color.font_white));

                mtvSpeedTextLower.setTextColor(getResources().getColor(R.color.font_white));
                mtvSpeedTextLowerName.setTextColor(getResources().getColor(R.color.font_white));
            }
            case R.id.ap_btn_speed_faster // 快速
            -> {
                speed = 1.5f;
                mlayoutPlayer.setSpeedPlaying(1.5f, true);

                mtvSpeedText.setTextColor(getResources().getColor(R.color.font_white));
                mtvSpeedTextName.setTextColor(getResources().getColor(R.color.font_white));

                mtvSpeedTextFaster.setTextColor(getResources().getColor(R.color.video_functions_text_checked));
                mtvSpeedTextFasterName.setTextColor(getResources().getColor(R.color.video_functions_text_checked));

                mtvSpeedTextLower.setTextColor(getResources().getColor(R.color.font_white));
                mtvSpeedTextLowerName.setTextColor(getResources().getColor(R.color.font_white));
            }
            case R.id.ap_btn_speed_lower // 慢速
            -> {
                speed = 0.5f;
                mlayoutPlayer.setSpeedPlaying(0.5f, true);

                mtvSpeedText.setTextColor(getResources().getColor(R.color.font_white));
                mtvSpeedTextName.setTextColor(getResources().getColor(R.color.font_white));

                mtvSpeedTextFaster.setTextColor(getResources().getColor(R.color.font_white));
                mtvSpeedTextFasterName.setTextColor(getResources().getColor(R.color.font_white));

                mtvSpeedTextLower.setTextColor(getResources().getColor(R.color.video_functions_text_checked));
                mtvSpeedTextLowerName.setTextColor(getResources().getColor(R.color.video_functions_text_checked));
            }
            // abloop sets this button's label from the AB state it receives.
            case R.id.ap_btn_ab // AB点
            -> mlayoutPlayer.setABLoop();
            case R.id.ap_btn_back -> this.onBackPressed();
            // The check box has already toggled when the click arrives, so isChecked is the new
            // state. Turning video on first closes the camera and opens the gallery picker; the
            // pane is only shown in onActivityResult.
            case R.id.ap_btn_compare_video // 本地视频
            -> {
                if (mcbCompareCamera.isChecked()) { // 关闭摄像头
                    mcbCompareCamera.setChecked(false);
                    mlayoutCamera.setVisibility(View.GONE);
                    resetPlayerParams(-1);
                }
                if (mcbCompareVideo.isChecked()) {
                    AppToastUtil.showDebug("directory open:");
                    Intent intent4 = new Intent("android.intent.action.PICK");
                    intent4.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent4, TYPE_PLAYER_COMPARE_LOCALVIDEO);
                } else {
                    AppToastUtil.showDebug("directory close");
                    mlayoutVideoLocal.releaseVideo();
                    mlayoutVideoLocal.setVisibility(View.GONE);
                    resetPlayerParams(-1);
                }
            }
            // Turning the camera on first closes the local video, then gives the camera the right
            // half and the player the left; on a 1920 px wide screen both get 960 px.
            case R.id.ap_btn_compare_camera // 同步摄像头
            -> {
                if (mcbCompareVideo.isChecked()) { // 关闭本地视频
                    mcbCompareVideo.setChecked(false);
                    mlayoutVideoLocal.releaseVideo();
                    mlayoutVideoLocal.setVisibility(View.GONE);
                    resetPlayerParams(-1);
                }
                boolean isChecked = mcbCompareCamera.isChecked();
                if (isChecked) {
                    mlayoutCamera.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layouparams = (FrameLayout.LayoutParams) mlayoutCamera.getLayoutParams();
                    layouparams.width = Util.getScreenWidth(this) / 2;
                    layouparams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layouparams.gravity = Gravity.RIGHT;
                    mlayoutCamera.setLayoutParams(layouparams);
                    resetPlayerParams(Util.getScreenWidth(this) / 2);
                } else {
                    mlayoutCamera.setVisibility(View.GONE);
                    resetPlayerParams(-1);
                }
            }
            default -> {
            }
        }
    }

    /**
     * A width of -1 equals MATCH_PARENT and restores full width; a positive value is a pixel
     * width. The cast needs the player's parent to be a FrameLayout.
     */
    private void resetPlayerParams(int width) {
        FrameLayout.LayoutParams playerparams = (FrameLayout.LayoutParams) mlayoutPlayer.getLayoutParams();
        playerparams.width = width;
        playerparams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mlayoutPlayer.setLayoutParams(playerparams);
    }

    /**
     * Switches by index only; data is not used.
     */
    @Override
    public void onSwitchChannelItemClick(int position, SwitchVideoModel data) {
        if (mlayoutPlayer != null) {
            mlayoutPlayer.switchChannel(position);
        }
    }

    @Override
    public void abloop(int state) {
        // 1 shows the A mark, 2 the A and B marks; any other value, 0 included, shows the idle
        // label and icon.
        switch (state) {
            case 1 -> {
                mtvABText.setText("已设置A点");
                mivABIcon.setImageResource(R.drawable.ic_player_ab_a);
            }
            case 2 -> {
                mtvABText.setText("已设置B点");
                mivABIcon.setImageResource(R.drawable.ic_player_ab_ab);
            }
            default -> {
                mtvABText.setText("AB点循环");
                mivABIcon.setImageResource(R.drawable.ic_player_ab);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is RESULT_CANCELED: the pick was dismissed, so the video check box is
        // unchecked and nothing is shown.
        if (resultCode == 0) {
            mcbCompareVideo.setChecked(false);
            return;
        }

        // Other request codes, or a null intent, leave the layout unchanged.
        if (requestCode == TYPE_PLAYER_COMPARE_LOCALVIDEO) {
            if (data != null) {
                Uri uri = data.getData();
                // The picker's uri is turned into a file path before being passed to the local
                // layout.
                String localurl = getRealFilePath(this, uri);
                mlayoutVideoLocal.setVisibility(View.VISIBLE);
                mlayoutVideoLocal.setUrl(localurl);
                Log.e("视频localvideourl", String.valueOf(localurl));
                // Same half-width, right-side placement as the camera pane, with the player
                // narrowed to the left half.
                FrameLayout.LayoutParams layouparams = (FrameLayout.LayoutParams) mlayoutVideoLocal.getLayoutParams();
                layouparams.width = Util.getScreenWidth(this) / 2;
                layouparams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layouparams.gravity = Gravity.RIGHT;
                mlayoutVideoLocal.setLayoutParams(layouparams);
                resetPlayerParams(Util.getScreenWidth(this) / 2);
            }
        }
    }

    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                // A content uri with no row or no DATA column leaves data null; the cursor is
                // closed either way.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calls setPlayerMirror on every change whichever way it goes; isChecked is not passed on.
        if (buttonView == mcbMirror) {
            mlayoutPlayer.setPlayerMirror();
        }
    }

    /**
     * Asks for camera, microphone and storage access. A grant needs no action; a denial with quick
     * set shows the failure toast and opens the app's permission settings page, any other denial
     * shows the hint toast.
     */
    private void checkPermission() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA, Permission.RECORD_AUDIO, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .constantRequest()
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            AppToastUtil.show(R.string.common_permission_fail);
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(PlayerActivity.this, false);
                        } else {
                            AppToastUtil.show(R.string.common_permission_hint);
                        }
                    }
                });
    }
}
