/*
 * Shows one course lesson, a local HTML page under the course files folder, in a JavaScript bridge
 * WebView, and serves the page's resources through WebViewAssetLoader. The page drives the
 * activity through the "showImg" bridge handler: video actions open PlayerActivity, image actions
 * open ImageActivity, and audio actions play in one lazily created ExoPlayer inside a side popup
 * that has a seek bar, 15-second skips and a speed dial. A background updater thread posts the
 * player's duration and position once per second to a static Handler, which writes them into
 * static popup views. The activity pauses the app-wide music popup while it is open and, in
 * onDestroy, calls that popup's stop_Start if the music was playing on entry. initView must run
 * before initData, and mAssetLoader must be built before the page is loaded, because every request
 * is routed through it.
 */
package cz.briterex.cefa.courseware;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.webkit.WebViewAssetLoader;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import cz.base.BaseDialog;
import cz.lib.util.GsonUtils;
import cz.lib.util.ImageLoaderUtil;
import cz.lib.util.NoDoubleClickUtils;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.base.view.popup.CircleSeekBar;
import cz.briterex.base.view.popup.CommonPopupWindow;
import cz.briterex.base.view.popup.NativeBarUtil;
import cz.briterex.beans.CourseDetailBean;
import cz.briterex.beans.UserBean;
import cz.briterex.beans.WebJiaoHuBean;
import cz.briterex.beans.WebMusicBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.R;
import cz.briterex.cefa.media.ImageActivity;
import cz.briterex.dialogs.DialogUserCert;
import cz.briterex.playergsy1.PlayerActivity;

import java.io.File;
import java.io.IOException;

/**
 * One onClick serves both the activity's own views and the popup's controls, which are bound to
 * this listener each time showMusicPopup builds the popup.
 */
public class CourseShowActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Root folder of course files, copied from AppConfig in initData. It is the base for the path
     * check, the asset loader mapping and every media path built from bridge messages.
     */
    private String FILESPATH;
    private CommonPopupWindow popupWindow;
    private ImageView mStart_stop, mivUserLogo, mMusic;
    private Button mFuwei, mAccelerate, mDeceleration;
    private CircleSeekBar mProgressBar;
    private TextView mTitle_course;
    /**
     * Static so the static mHandler can reach them. onDestroy nulls them, and the handler skips
     * updates while any of them is null.
     */
    private static TextView mCurrentTv, mTotalTv;
    /**
     * Static for the same reason as the time labels. Its max is the track duration in ms and its
     * progress is the position in ms.
     */
    private static SeekBar mSeekBar;
    private ConcatenatingMediaSource concatenatingMediaSource;
    private ExtractorMediaSource mediaSource;
    private DefaultDataSourceFactory defaultDataSourceFactory;
    private SimpleExoPlayer simpleExoPlayer;
    private BridgeWebView webPlayer;
    /**
     * html_url is the absolute path of the lesson page, and miUuid is joined to FILESPATH to build
     * video and audio paths. All of them come from the intent extras.
     */
    private String html_url, miUuid, id, table_num;
    /** Serves the course folder to the page at https://appassets.androidplatform.net/course/. */
    private WebViewAssetLoader mAssetLoader;
    /**
     * Scratch result of one speed-dial step, computed before it is clamped to the range 0 to 50.
     */
    private int height, width, data;
    private ImageView backpersonal, seekbarJia, seekbarJian;
    private TextView course_title, sudu;
    /**
     * True when the app-wide music popup was playing on create or start; onDestroy then calls that
     * popup's stop_Start.
     */
    private boolean isMusicPlay = false;
    private TranslateAnimation showAnimation, hiddenAnimation;
    private PlaybackParameters playbackParameters;
    private ProgressBar progressBar1;
    private int currentapiVersion;
    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();
    private static final String TAG = "landscape_notch";
    private LinearLayout layoutMain;
    private CourseShowActivity instance;
    /**
     * Loop condition for every updater thread; it is volatile so the false written in onDestroy
     * reaches the background threads.
     */
    volatile boolean keepTrue = true;
    /**
     * The latest updater thread. Older threads compare themselves to it and exit, so only one of
     * them posts updates.
     */
    private volatile Thread mUpdateThread;
    /**
     * Written by the updater thread on each tick to mirror getPlayWhenReady.
     */
    private boolean isPlay = true;
    /**
     * Lesson parsed from the "currentLesson" JSON extra; it stays null when the extra is missing
     * or empty.
     */
    private CourseDetailBean.TableBean miTableListBean;
    private LinearLayout mlayoutUser;
    private TextView mtvUserName;
    private UserBean mUserBean;
    private BaseDialog mUserCertCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_show);
        instance = this;
        // Pauses the app-wide music before this page can start its own audio, and remembers that
        // it did so.
        if (AppApplication.getInstance().getMusicPopup(this).isPlay()) {
            isMusicPlay = true;
            (AppApplication.getInstance().getMusicPopup(this)).getAutioControl().onPause();
        }
        // Read before initView, because initView fills the user name and avatar and decides
        // whether to show the certificate dialog from this bean.
        mUserBean = AppConfig.getUserBean();
        // The order matters: initView binds webPlayer, course_title and progressBar1, and initData
        // uses them.
        initView();
        initData();
        initListener();
        notchScreenManager.setDisplayInNotch(this);
        final INotchScreen.NotchScreenCallback notchScreenCallback = new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i(TAG, "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i(TAG, "notch screen Rect =  " + rect.toShortString());
                        // Casts to FrameLayout.LayoutParams, so layoutMain's parent must be a
                        // FrameLayout. When there are several notch rects, the last one processed
                        // sets the margin.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutMain.getLayoutParams();
                        // Moves the content to the right of the notch in landscape; for a rect
                        // whose right edge is 80 px, the left margin becomes 80 px.
                        layoutParams.leftMargin = rect.right;
                        layoutMain.setLayoutParams(layoutParams);
                    }
                }
            }
        };
        notchScreenManager.getNotchInfo(this, notchScreenCallback);

    }

    /**
     * 监听
     */
    private void initListener() {
        // Only records and logs the platform API level; no listeners are set here.
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        Log.e("获取当前android系统版本", "currentapiVersion：" + currentapiVersion);
    }

    /**
     * 数据
     */
    private void initData() {
        FILESPATH = AppConfig.FILES_PATH;
        Bundle extras = getIntent().getExtras();
        // Without extras, id, html_url and miUuid stay null, and the path check below then
        // finishes the activity.
        if (extras != null) {
            String currentLesson = extras.getString("currentLesson");
            if (!TextUtils.isEmpty(currentLesson)) {
                miTableListBean = GsonUtils.fromJson(currentLesson, CourseDetailBean.TableBean.class);
            }

            id = extras.getString("courseId", null);
            html_url = extras.getString("htmlUrl", null);
            miUuid = extras.getString("uuid", null);
        }
        if (miTableListBean != null) {
            // Turns the lesson number into its decimal string, for example 3 becomes "3".
            table_num = miTableListBean.getNumber() + "";
            course_title.setText(miTableListBean.getName());
        } else {
            table_num = "";
        }


        Logger.e("miTableListBean: " + GsonUtils.toJson(miTableListBean));
        Log.e("私有路径链接", html_url);
        //获取展示当前页面的章节顺序
        table_num = getIntent().getStringExtra("table_num");
        Log.e("查看id", id);
        WebSettings webSettings = webPlayer.getSettings();
        webSettings.setJavaScriptEnabled(true);//本地 html中存在js,所以打开js功能
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Every page load reads the files from disk again instead of using the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        // The page comes from the course folder through mAssetLoader (same origin for its own
        // files), so file URLs get no access to other files.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webPlayer.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

        });
        // MyWebViewClient keeps the bridge's own URL handling and sends every resource request
        // through mAssetLoader.
        webPlayer.setWebViewClient(new MyWebViewClient(webPlayer));
        // Receives bridge messages that name no registered handler.
        webPlayer.setDefaultHandler(new myHadlerCallBack());
        webPlayer.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }
        });
        // Refuses any page outside FILESPATH, after ".." segments and symlinks are resolved,
        // before a URL is built from it.
        if (!isInsideFilesPath(html_url)) {
            finish();
            return;
        }
        mAssetLoader = new WebViewAssetLoader.Builder()
                .addPathHandler("/course/", new WebViewAssetLoader.InternalStoragePathHandler(this, new File(FILESPATH)))
                .build();
        // The URL path is the page path relative to FILESPATH; with FILESPATH "/f/" and html_url
        // "/f/c1/index.html" the page loads from .../course/c1/index.html. getRawPath keeps
        // percent-escapes, so a space stays "%20".
        webPlayer.loadUrl("https://" + WebViewAssetLoader.DEFAULT_DOMAIN + "/course/"
                + new File(FILESPATH).toURI().relativize(new File(html_url).toURI()).getRawPath());
        Log.e("===", html_url);
        Log.e("===", "file:///" + html_url);
        // Sent only for users whose role_type is 0; the role travels to the page as the string
        // "0".
        if (AppConfig.getUserBean() != null && AppConfig.getUserBean().getRole_type() == 0) {
            webPlayer.callHandler("hiddenTeacherMethod", mUserBean.getRole_type() + "", new CallBackFunction() {
                @Override
                public void onCallBack(String s) {
                    Logger.e("===========Says ddddsss======================" + s);
                }
            });
        }

        webPlayer.registerHandler("showImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("交互数据data", "======data： " + data);
                //js传过来的值handerName作为key值 可通过handerName获得值
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    WebJiaoHuBean webJiaoHuBean = new Gson().fromJson(data, WebJiaoHuBean.class);
                    String url = webJiaoHuBean.getUrl();
                    String action = webJiaoHuBean.getAction();
                    Log.e("交互数据", "handler: url:" + url + ",action:" + action);
                    if (action != null && action.equals("video")) {
                        // Drops the first five characters of the page-relative URL and appends the
                        // rest to FILESPATH + miUuid. For "abcde/m/a.mp4" the path is FILESPATH +
                        // miUuid + "/m/a.mp4". A URL shorter than five characters throws
                        // StringIndexOutOfBoundsException.
                        String s = url.substring(5);
                        String video_url = FILESPATH + miUuid + s;
                        File file = new File(video_url);
                        Log.e("video", "handler: video:" + video_url);
                        // With no audio player yet, the video opens directly when the file exists.
                        if (simpleExoPlayer == null) {
                            if (file.exists()) {
                                PlayerActivity.start(CourseShowActivity.this, video_url, "");
                            } else {
                                AppToastUtil.show("视频资源不存在");
                            }
                        } else {
                            // Playing audio is paused and its speed is reset to 1.0 before the
                            // video opens, so the two never play at once. The updater started here
                            // exits at its first tick because playback is off.
                            if (simpleExoPlayer.getPlayWhenReady()) {
                                simpleExoPlayer.setPlayWhenReady(false);
                                mStart_stop.setBackgroundResource(R.drawable.music_stop);
                                updateSeekBar();
                                playbackParameters = new PlaybackParameters(1.0f, pitch);
                                simpleExoPlayer.setPlaybackParameters(playbackParameters);
                                if (file.exists()) {
                                    PlayerActivity.start(CourseShowActivity.this, video_url, "");
                                } else {
                                    AppToastUtil.show("视频资源不存在");
                                }
                            } else {
                                if (file.exists()) {
                                    PlayerActivity.start(CourseShowActivity.this, video_url, "");
                                } else {
                                    AppToastUtil.show("视频资源不存在");
                                }
                            }
                        }
                    } else if (action != null && action.equals("image")) {
                        // Strips six leading characters when the URL contains "../"; for example
                        // "../../img/a.png" becomes "img/a.png".
                        if (url.contains("../")) {
                            url = url.substring(6);
                            Log.e("image_url", "handler: url1:" + url);
                        }
                        // Unlike the video and audio paths, a "/" is inserted between miUuid and
                        // the image URL.
                        String image_url = FILESPATH + miUuid + "/" + url;
                        Log.e("image_url", "imageTableNum:" + table_num);
                        Log.e("image_url", "handler: image_url:" + image_url);
                        ImageActivity.start(CourseShowActivity.this, image_url);
                    } else if (action != null && action.equals("audio")) {
                        logoAnimation();
                        // The same JSON is parsed again into WebMusicBean to read the track name.
                        WebMusicBean webMusicBean = new Gson().fromJson(data, WebMusicBean.class);
                        String name = webMusicBean.getName();
                        Log.e("name", "handler: name:" + name);
                        String s = url.substring(5);
                        String music_url = FILESPATH + miUuid + s;
                        // The path and name are saved before the popup opens, because music_play
                        // reads them back from these preferences when a player already exists, and
                        // the music button replays them later. commit writes them synchronously,
                        // so the read that follows sees the new values.
                        SharedPreferences sp = getSharedPreferences("musicPath", 0);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("music_path", music_url);
                        edit.putString("music_name", name);
                        edit.commit();
                        showMusicPopup(music_url, name);
                    }
                }
            }
        });
        //注册供H5调用的方法
        webPlayer.registerHandler("functionOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AppToastUtil.show("registHandler的输出:" + data);
                Log.e("registHandler的输出", data);
            }

        });


        if (mUserBean == null) {
            mUserBean = AppConfig.getUserBean();
        }
        // With no logged-in user the activity closes after the page and handlers are already set
        // up.
        if (mUserBean == null) {
            finish();
            return;
        }

        Logger.e("===========Says ddddddd======================");

        // Replaces the chrome client set earlier; the progress bar is shown during loading and
        // hidden once progress reaches 100.
        webPlayer.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {// 载入进度改变而触发
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);

                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }


        });
    }


    /**
     * Returns true only when path, after canonicalization, is FILESPATH itself or lies below it;
     * it returns false for null or when resolution fails.
     */
    private boolean isInsideFilesPath(String path) {
        if (path == null) {
            return false;
        }
        try {
            // An empty FILESPATH makes the current working directory the base.
            String base = new File(TextUtils.isEmpty(FILESPATH) ? "." : FILESPATH).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling such as "/a/files2" from matching base
            // "/a/files".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 播放动画
     */
    public void logoAnimation() {
        // Shows the music button with a slide-in from one button height above, then starts the
        // looping rotation from R.anim.img_animation.
        mMusic.startAnimation(showAnimation);//开始上面移入的动画
        mMusic.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.img_animation); //匀速旋转动画
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at constant speed instead of easing at each
        // turn.
        operatingAnim.setInterpolator(lin);
        mMusic.startAnimation(operatingAnim);
    }

    /**
     * 初始化
     */
    private void initView() {
        webPlayer = findViewById(R.id.webPlayer);
        layoutMain = findViewById(R.id.avp_layout_main);

        backpersonal = findViewById(R.id.backpersonal);
        backpersonal.setOnClickListener(this);
        progressBar1 = findViewById(R.id.progressBar1);
        course_title = findViewById(R.id.course_title);
        course_title.setOnClickListener(this);
        mMusic = findViewById(R.id.music);
        mMusic.setOnClickListener(this);
        // Both animations are relative to the view's own height: the show animation moves from -1
        // height to 0 in 1.5 s, and the hide animation from 0 to -1 in 1 s.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(1500);

        hiddenAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        hiddenAnimation.setDuration(1000);

        mivUserLogo = findViewById(R.id.avp_iv_userlogo);
        mtvUserName = findViewById(R.id.avp_tv_username);
        mlayoutUser = findViewById(R.id.avp_layout_user);
        mlayoutUser.setOnClickListener(this);
        // When the stored "isShowCertCode" flag is set, the certificate dialog opens as soon as
        // the screen is built.
        boolean showDialog = SharedPreferencesHelper.getBoolean(this, "isShowCertCode");
        if (mUserBean != null) {
            mtvUserName.setText(mUserBean.getName() + " " + mUserBean.getLevel_name());
            ImageLoaderUtil.setImageCircle(this, mivUserLogo, mUserBean.getAvater(), R.drawable.ic_user_avater_default, R.drawable.ic_user_avater_default);
            mlayoutUser.setVisibility(View.VISIBLE);
        } else {
            mlayoutUser.setVisibility(View.GONE);
        }
        if (showDialog) {

            showUserCertDialog();
        }
    }

    private void showUserCertDialog() {
        // Falls back to AppConfig when the bean was not loaded yet; with no user at all, no dialog
        // is shown.
        if (mUserBean == null) {
            mUserBean = AppConfig.getUserBean();
        }
        if (mUserBean == null) {
            return;
        }
        // Built only once, so later calls reuse the first name, level and certificate data.
        // Builder.show() returns the dialog that is kept in this field.
        if (mUserCertCodeDialog == null) {
            mUserCertCodeDialog = new DialogUserCert.Builder(this)
                    .setAutoDismiss(true)
                    .setGravity(Gravity.RIGHT)
                    .setData(mUserBean.getName(), mUserBean.getLevel_name(), mUserBean.getCert_code(), mUserBean.getAvater(), mUserBean.getGift())
                    .show();
        }
        if (!mUserCertCodeDialog.isShowing()) {
            mUserCertCodeDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The seek, play, reset and speed ids exist only inside the music popup, so those cases
        // are reached only after showMusicPopup has bound mProgressBar and the other popup views.
        switch (v.getId()) {
            case R.id.seekbarJian:
                backWard();
                break;
            case R.id.seekbarJia:
                forWard();

                break;
            case R.id.start_stop:
                stop_Start();
                break;
            case R.id.fuwei:
                // The dial is set to 0 first, then playback goes back to 1.0x.
                mProgressBar.setCurProcess(0);//设置当前progress为0
                beiSuFuWei();
                break;
            case R.id.accelerate:
                jiaSuProgressBar();//加速时，添加ProgressBar的度数
                changeplayerSpeedJiaSu(mProgressBar);
                break;
            case R.id.deceleration:
                jianSuProgressBar();//减速时，添加ProgressBar的度数
                changeplayerSpeedJianSu(mProgressBar);
                break;
            case R.id.backpersonal:
                finish();
                break;
            case R.id.avp_layout_user:
                showUserCertDialog();
                break;
            case R.id.music:
                // Three cases: when audio is playing, the popup is shown as it is; when a player
                // exists but is paused, its controls are refreshed first; with no player, a new
                // popup and player are built from the last saved track.
                if (simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady()) {
                    popupWindow.showAtLocation(webPlayer, Gravity.RIGHT, 0, 0);
                } else {
                    if (simpleExoPlayer != null && !simpleExoPlayer.getPlayWhenReady()) {
                        mStart_stop.setBackgroundResource(R.drawable.music_go);
                        mSeekBar.setMax((int) simpleExoPlayer.getDuration());
                        mSeekBar.setProgress((int) simpleExoPlayer.getCurrentPosition());
                        mTotalTv.setText(AppUtil.timeParse(simpleExoPlayer.getDuration()));
                        mCurrentTv.setText(AppUtil.timeParse(simpleExoPlayer.getCurrentPosition()));
                        popupWindow.showAtLocation(webPlayer, Gravity.RIGHT, 0, 0);
                    } else {
                        SharedPreferences sp = getSharedPreferences("musicPath", 0);
                        String path = sp.getString("music_path", "");
                        String name = sp.getString("music_name", "");
                        Log.e("详细信息", "onClick: path:" + path + ",name:" + name + ",,,,");
                        showMusicPopup(path, name);
                    }

                }
        }

    }


    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Restarts the app-wide music only if it was playing when this screen took over.
        if (isMusicPlay) {
            (AppApplication.getInstance().getMusicPopup(this)).stop_Start();

        }
        super.onDestroy();
        Log.e("onDedtroy", "onDestroy");
        if (webPlayer != null) {
            webPlayer.removeAllViews();
            ((ViewGroup) webPlayer.getParent()).removeView(webPlayer);
            webPlayer.clearCache(true);
            webPlayer.setTag(null);
            webPlayer.clearHistory();
            webPlayer.destroy();
            webPlayer = null;
        }
        // Removes the WebView database files stored under the app's data.
        CourseShowActivity.this.deleteDatabase("webview.db");
        CourseShowActivity.this.deleteDatabase("webviewCache.db");
        // Releases the player, stops all updater threads through keepTrue and drops queued UI
        // updates. The progress reset uses mSeekBar, which exists whenever a player was created.
        if (simpleExoPlayer != null) {
            mSeekBar.setProgress(0);
            simpleExoPlayer.release();
            keepTrue = false;
            mHandler.removeCallbacksAndMessages(null);
        }
        // Clears the static view references so the static handler no longer writes to views of
        // this finished activity.
        mSeekBar = null;
        mTotalTv = null;
        mCurrentTv = null;
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the navigation bar again whenever it is showing; onStart and onResume do the same
        // check.
        boolean isShow = NativeBarUtil.isShowNavBar(this);
        Log.e("pause", "onPause: 暂停:" + isShow);
        if (isShow) {
            hideBottomUIMenu();
        }
        // While the player is paused, the updater thread is not running, so the controls are
        // refreshed here from the player once.
        if (simpleExoPlayer != null && !simpleExoPlayer.getPlayWhenReady()) {
            mStart_stop.setBackgroundResource(R.drawable.music_go);
            mSeekBar.setMax((int) simpleExoPlayer.getDuration());
            mSeekBar.setProgress((int) simpleExoPlayer.getCurrentPosition());
            mTotalTv.setText(AppUtil.timeParse(simpleExoPlayer.getDuration()));
            mCurrentTv.setText(AppUtil.timeParse(simpleExoPlayer.getCurrentPosition()));
        }
    }


    /**
     * 开始
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs again on each start, because the app-wide music may have resumed while this screen
        // was in the background.
        if (AppApplication.getInstance().getMusicPopup(this).isPlay()) {
            isMusicPlay = true;
            (AppApplication.getInstance().getMusicPopup(this)).getAutioControl().onPause();

        }
        boolean isShow = NativeBarUtil.isShowNavBar(this);
        Log.e("start", "onStart: 暂停:" + isShow);
        if (isShow) {
            hideBottomUIMenu();
        }
        if (simpleExoPlayer != null && !simpleExoPlayer.getPlayWhenReady()) {
            mStart_stop.setBackgroundResource(R.drawable.music_go);
            mSeekBar.setMax((int) simpleExoPlayer.getDuration());
            mSeekBar.setProgress((int) simpleExoPlayer.getCurrentPosition());
            mTotalTv.setText(AppUtil.timeParse(simpleExoPlayer.getDuration()));
            mCurrentTv.setText(AppUtil.timeParse(simpleExoPlayer.getCurrentPosition()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isShow = NativeBarUtil.isShowNavBar(this);
        Log.e("resume", "onResume: 暂停:" + isShow);
        if (isShow) {
            hideBottomUIMenu();
        }
        if (simpleExoPlayer != null && !simpleExoPlayer.getPlayWhenReady()) {
            mStart_stop.setBackgroundResource(R.drawable.music_go);
            mSeekBar.setMax((int) simpleExoPlayer.getDuration());
            mSeekBar.setProgress((int) simpleExoPlayer.getCurrentPosition());
            mTotalTv.setText(AppUtil.timeParse(simpleExoPlayer.getDuration()));
            mCurrentTv.setText(AppUtil.timeParse(simpleExoPlayer.getCurrentPosition()));
        }
    }

    /**
     * 隐藏底部导航栏
     */
    protected void hideBottomUIMenu() {

        // On API 12 to 18 the decor view's system UI visibility is set to the value of View.GONE;
        // on API 19 and above, sticky immersive mode hides the navigation and status bars.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 获得焦点时进入沉浸式全屏
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied every time focus returns, for example after a dialog or popup closes. The
        // LAYOUT flags lay the content out behind the hidden bars.
        if (hasFocus) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    /**
     * 启动窗口
     */
    public void showMusicPopup(String path, String name) {
        // The popup takes half the screen width and the full height, and opens from the right.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.musicpopup_item)
                .setWidthAndHeight(width * 1 / 2, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.AnimHorizontalcourseshow)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutRes) {
                        //得到对应进度条控件的id
                        mProgressBar = view.findViewById(R.id.prograssBar);
                        mProgressBar.setReachedWidth(20);
                        mProgressBar.setUnreachedWidth(20);
                        mProgressBar.setPointerRadius(25);
                        mTitle_course =//标题
                                view.findViewById(R.id.title_course);
                        mFuwei = //复位按钮
                                view.findViewById(R.id.fuwei);
                        sudu = //倍速显示字体
                                view.findViewById(R.id.sudu_text);
                        mAccelerate = //加速按钮
                                view.findViewById(R.id.accelerate);
                        mDeceleration= //减速按钮
                                view.findViewById(R.id.deceleration);
                        mStart_stop = //开始暂停
                                view.findViewById(R.id.start_stop);
                        mSeekBar = //播放条
                                view.findViewById(R.id.seekBar);
                        mTotalTv = //总播放时长
                                view.findViewById(R.id.totalTv);
                        mCurrentTv = //当前播放时长
                                view.findViewById(R.id.currentTv);
                        seekbarJian = //快退15秒
                                view.findViewById(R.id.seekbarJian);
                        seekbarJia = //快进15秒
                                view.findViewById(R.id.seekbarJia);
                        //绑定点击事件
                        mFuwei.setOnClickListener(CourseShowActivity.this);
                        mStart_stop.setOnClickListener(CourseShowActivity.this);
                        mAccelerate.setOnClickListener(CourseShowActivity.this);
                        mDeceleration.setOnClickListener(CourseShowActivity.this);
                        seekbarJian.setOnClickListener(CourseShowActivity.this);//快退点击事件
                        seekbarJia.setOnClickListener(CourseShowActivity.this);//快进点击事件
                        //圆形进度条变化时回显当前速度 sudu
                        mProgressBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onChanged(CircleSeekBar seekbar, int curValue) {
                                turnProgress24(seekbar);
                            }

                        });
                        // Attaches the drag-to-seek listener to the seek bar just bound.
                        seekberListener();
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // An existing player is reused: it is switched to play and music_play reloads the track
        // saved in preferences, so the path argument is not read on this branch.
        if (simpleExoPlayer != null) {
            if (!simpleExoPlayer.getPlayWhenReady()) {
                simpleExoPlayer.setPlayWhenReady(true);
                music_play();
            } else {
                music_play();
            }
        } else {
            File file = new File(path);
            // A missing file leaves simpleExoPlayer null, and the music button then tries the
            // saved path again on its next tap.
            if (file.exists()) {
                simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
                defaultDataSourceFactory = new DefaultDataSourceFactory(this, "audio/mpeg");
                concatenatingMediaSource = new ConcatenatingMediaSource();
                mediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(path));
                concatenatingMediaSource.addMediaSource(mediaSource);
                mTitle_course.setText(name);
                // Play-when-ready is set before prepare, so playback starts as soon as the source
                // is ready.
                simpleExoPlayer.setPlayWhenReady(true);
                simpleExoPlayer.prepare(concatenatingMediaSource);
                mStart_stop.setBackgroundResource(R.drawable.music_stop);
                updateSeekBar();
            } else {
                AppToastUtil.show("文件不存在，播放器初始化失败");
            }
        }
    }

    /**
     * music_play
     */
    public void music_play() {
        // Reads the track from preferences rather than from parameters; callers must have saved
        // music_path and music_name first.
        SharedPreferences sp = getSharedPreferences("musicPath", 0);
        String path = sp.getString("music_path", "");
        String name = sp.getString("music_name", "");
        Log.e("详细信息", "onClick: path:" + path + ",name:" + name + ",,,,");
        mStart_stop.setBackgroundResource(R.drawable.music_stop);
        defaultDataSourceFactory = new DefaultDataSourceFactory(this, "audio/mpeg");
        concatenatingMediaSource = new ConcatenatingMediaSource();
        mediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(path));
        concatenatingMediaSource.addMediaSource(mediaSource);
        // Preparing a new source starts the track again from its beginning.
        simpleExoPlayer.prepare(concatenatingMediaSource);
        mTitle_course.setText(name);
        updateSeekBar();
        // 恢复正常倍速播放
        playbackParameters = new PlaybackParameters(1.0f, pitch);
        simpleExoPlayer.setPlaybackParameters(playbackParameters);
    }

    /**
     * 播放按钮事件
     */
    public void stop_Start() {
        // Toggles play-when-ready. On resume the updater is restarted, because the previous one
        // exits once playback is paused.
        if (simpleExoPlayer != null) {
            if (simpleExoPlayer.getPlayWhenReady()) {
                simpleExoPlayer.setPlayWhenReady(false);
                mStart_stop.setBackgroundResource(R.drawable.music_go);
            } else {
                simpleExoPlayer.setPlayWhenReady(true);
                mStart_stop.setBackgroundResource(R.drawable.music_stop);
                updateSeekBar();
            }
        } else {
            AppToastUtil.show("文件不存在");
        }
    }

    /**
     * 音频播放条定时更新
     */
    private void updateSeekBar() {
        // Each call starts a new thread and retires the one before it, which returns at its next
        // tick. It posts duration and position once per second until keepTrue is cleared in
        // onDestroy, or it returns as soon as the player is not playing. That is why every path
        // that resumes playback calls this method again.
        mUpdateThread = new Thread() {
            @Override
            public void run() {
                int duration;
                int currentPosition;
                while (keepTrue) {
                    try {
                        // Sleeps first, so the first update arrives one second after the thread
                        // starts.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mUpdateThread != this) {
                        return;
                    }
                    if (simpleExoPlayer != null) {
                        try {
                            if (!simpleExoPlayer.getPlayWhenReady()) {
                                Log.e("没有播放", "播放器停止播放,跳过获取位置");
                                return;
                            }
                            duration = (int) simpleExoPlayer.getDuration();
                            currentPosition = (int) simpleExoPlayer.getCurrentPosition();
                            Message message = Message.obtain();
                            Bundle bundle = new Bundle();
                            bundle.putInt("duration", duration);
                            bundle.putInt("currentPosition", currentPosition);
                            // Carries the positions recorded by the last 15-second skips; the
                            // handler copies them into the static kuaijin and kuaitui.
                            bundle.putInt("kuaijin", positionKuaiJin);
                            bundle.putInt("kuaitui", positionKuaiTui);
                            message.setData(bundle);
                            // Sent to the main thread through mHandler, since the seek bar and
                            // labels may be changed only on the UI thread.
                            mHandler.sendMessage(message);
                        } catch (IllegalStateException e) {

                        }
                    }
                    if (simpleExoPlayer != null) {
                        try {
                            if (simpleExoPlayer.getPlayWhenReady()) {
                                isPlay = true;
                            } else {
                                Log.d("没有播放", "播放器停止播放,跳过第一个if");
                                isPlay = false;
                            }
                        } catch (IllegalStateException e) {
                        }
                    }
                }
            }
        };
        mUpdateThread.start();
    }

    /**
     * A static Handler built without a Looper argument is bound to the looper of the thread that
     * loads this class, the main thread when the activity starts.
     */
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Bundle bundle = message.getData();
            int duration = bundle.getInt("duration");
            int currentPosition = bundle.getInt("currentPosition");
            kuaijin = bundle.getInt("kuaijin");
            kuaitui = bundle.getInt("kuaitui");
            // Stops before touching views that are not bound yet or were cleared in onDestroy, but
            // kuaijin and kuaitui are still updated.
            if (mSeekBar == null || mTotalTv == null || mCurrentTv == null) {
                return;
            }

            mSeekBar.setMax(duration);
            mSeekBar.setProgress(currentPosition);

            mTotalTv.setText(AppUtil.timeParse(duration));
            mCurrentTv.setText(AppUtil.timeParse(currentPosition));
        }
    };

    /**
     * 加速按钮点击方法
     */
    public void jiaSuProgressBar() {
        // The dial holds 0 to 50 plus a direction, with clockwise meaning faster. Accelerate first
        // walks a counterclockwise value down to 0, then flips to clockwise; for example ccw 10
        // goes to ccw 5, then ccw 0, then cw 5, then cw 10, and it stops at cw 50.
        int curProcess = mProgressBar.getCurProcess();
        if (!mProgressBar.getClockWise()) {
            if (curProcess == 0) {
                mProgressBar.setClockWise(true);
                // From 0 the result is always 5, so the upper clamp here never applies.
                data = curProcess + 5;
                if (data > 50) {
                    mProgressBar.setCurProcess(50);
                } else {
                    mProgressBar.setCurProcess(data);
                }
            } else {
                data = curProcess - 5;
                if (data < 0) {
                    mProgressBar.setCurProcess(0);
                } else {
                    mProgressBar.setCurProcess(data);
                }
            }
        } else {
            data = curProcess + 5;
            if (data > 50) {
                mProgressBar.setCurProcess(50);
            } else {
                mProgressBar.setCurProcess(data);
            }
        }
    }

    /**
     * 减速按钮点击方法
     */
    public void jianSuProgressBar() {
        // Mirrors jiaSuProgressBar: a clockwise value first walks down to 0, then the dial flips
        // to counterclockwise and climbs in steps of 5 up to 50.
        int curProcess = mProgressBar.getCurProcess();
        if (mProgressBar.getClockWise()) {
            if (curProcess == 0) {
                mProgressBar.setClockWise(false);
                data = curProcess + 5;
                if (data > 50) {
                    mProgressBar.setCurProcess(50);
                } else {
                    mProgressBar.setCurProcess(data);
                }
            } else {
                data = curProcess - 5;
                if (data < 0) {
                    mProgressBar.setCurProcess(0);
                } else {
                    mProgressBar.setCurProcess(data);
                }
            }
        } else {
            data = curProcess + 5;
            if (data > 50) {
                mProgressBar.setCurProcess(50);
            } else {
                mProgressBar.setCurProcess(data);
            }
        }
    }

    //播放条拖动方法
    public void seekberListener() {
        // Seeks only when the drag ends; the progress value is already in milliseconds because the
        // max is the track duration.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                simpleExoPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * 在下面定义变量
     **/
    private float speed = 1.0f;//倍速 初始化时，一值为1.0倍速
    /**
     * Every PlaybackParameters in this class uses this pitch of 1.0, so speed changes do not alter
     * pitch.
     */
    private float pitch = 1.0f;//音频原声

    /**
     * 加速
     */
    private void changeplayerSpeedJiaSu(CircleSeekBar mProgressBar) {
        // The speed field is only logged here; the new rate comes from the dial value in
        // turnProgress24.
        Log.e("加速", "speed:-->" + speed);
        turnProgress24(mProgressBar);
    }

    /**
     * 减速
     */
    private void changeplayerSpeedJianSu(CircleSeekBar mProgressBar) {
        Log.e("减速", "speed:-->" + speed);
        turnProgress24(mProgressBar);

    }

    /**
     * 倍速复位
     */
    private void beiSuFuWei() {
        // Resets the pointer color, sets speed to 1.0 and applies it; this requires an existing
        // player.
        mProgressBar.setPointerColor(R.color.def_pointer_color);
        speed = 1.0f;
        PlaybackParameters parameters = new PlaybackParameters(speed, pitch);
        simpleExoPlayer.setPlaybackParameters(parameters);
    }

    /**
     * Player position in ms recorded just before the last forward skip; the updater thread sends
     * it to the handler.
     */
    private int positionKuaiJin = 0;

    /**
     * 快进15秒
     */
    public void forWard() {
        int position;
        if (simpleExoPlayer != null) {
            // Adds 15000 ms to the current position, so a skip at 40000 ms seeks to 55000 ms.
            position = (int) simpleExoPlayer.getCurrentPosition();
            positionKuaiJin = position;
            position += 15 * 1000;
            simpleExoPlayer.seekTo(position);
            // Shows the kuaijin value delivered by the last updater message; the next tick
            // replaces it with the real position.
            mSeekBar.setProgress(kuaijin);
        }
    }

    /**
     * Last skip positions copied from the updater's messages by the static handler.
     */
    private static int kuaijin;
    private static int kuaitui;
    private int positionKuaiTui = 0;

    /**
     * 快退15秒
     */
    public void backWard() {
        int position;
        if (simpleExoPlayer != null) {
            // Subtracts 15000 ms but never goes below 0; 20000 ms seeks to 5000 ms, and 9000 ms
            // seeks to 0.
            position = (int) simpleExoPlayer.getCurrentPosition();
            positionKuaiTui = position;
            if (positionKuaiTui > 15 * 1000) {
                positionKuaiTui = positionKuaiTui - 15 * 1000;
            } else {
                positionKuaiTui = 0;
            }
            simpleExoPlayer.seekTo(positionKuaiTui);
            mSeekBar.setProgress(kuaitui);
        }
    }

    /**
     * 进度条显示，当顺时针走vlue变大，反之，vlue变小
     */
    public void turnProgress24(CircleSeekBar mProgressBar) {
        // The label follows every value, but speed changes only at 0, 10, 20, 30, 40 and above 40.
        // For example, cw 30 shows "130%" and plays at 1.3x, ccw 30 shows "70%" and plays at 0.7x.
        // At 5, 15, 25 or 35 the label moves but the previous speed is kept. At 45 the label reads
        // 145% while the speed is 1.5x.
        int vlue = mProgressBar.getCurProcess();
        // A dial value of 0 restores 1.0x in either direction; the label is then set to "100%" by
        // the branch below.
        if (vlue == 0) {
            playbackParameters = new PlaybackParameters(1.0f, pitch);
            simpleExoPlayer.setPlaybackParameters(playbackParameters);
        }
        if (mProgressBar.isClockWise()) {
            Log.e("顺时针", "顺时针:" + vlue);
            sudu.setText((100 + vlue) + "%");
            if (vlue == 10) {
                Log.e("当前进度==10", "speed:" + "1.1");
                playbackParameters = new PlaybackParameters(1.1f, pitch);
                simpleExoPlayer.setPlaybackParameters(playbackParameters);
            } else if (vlue == 20) {
                Log.e("当前进度==20", "speed:" + "1.2");
                playbackParameters = new PlaybackParameters(1.2f, pitch);
                simpleExoPlayer.setPlaybackParameters(playbackParameters);
            } else if (vlue == 30) {
                Log.e("当前进度==30", "speed:" + "1.3");
                playbackParameters = new PlaybackParameters(1.3f, pitch);
                simpleExoPlayer.setPlaybackParameters(playbackParameters);
            } else if (vlue == 40) {
                Log.e("当前进度==40", "speed:" + "1.4");
                playbackParameters = new PlaybackParameters(1.4f, pitch);
                simpleExoPlayer.setPlaybackParameters(playbackParameters);
            } else if (vlue > 40) {
                Log.e("当前进度==50+", "speed:" + "1.5");
                playbackParameters = new PlaybackParameters(1.5f, pitch);
                simpleExoPlayer.setPlaybackParameters(playbackParameters);
            }
        } else {
            Log.e("逆时针", "逆时针:" + vlue);
            sudu.setText((100 - vlue) + "%");
            if (vlue == 10) {
                Log.e("当前进度==10", "speed:" + "0.9");
                playbackParameters = new PlaybackParameters(0.9f, pitch);
                simpleExoPlayer.setPlaybackParameters(playbackParameters);
            } else if (vlue == 20) {
                Log.e("当前进度==20", "speed:" + "0.8");
                playbackParameters = new PlaybackParameters(0.8f, pitch);
                simpleExoPlayer.setPlaybackParameters(playbackParameters);
            } else if (vlue == 30) {
                Log.e("当前进度==30", "speed:" + "0.7");
                playbackParameters = new PlaybackParameters(0.7f, pitch);
                simpleExoPlayer.setPlaybackParameters(playbackParameters);
            } else if (vlue == 40) {
                Log.e("当前进度==40", "speed:" + "0.6");
                playbackParameters = new PlaybackParameters(0.6f, pitch);
                simpleExoPlayer.setPlaybackParameters(playbackParameters);
            } else if (vlue > 40) {
                Log.e("当前进度 > 40", "speed:" + "0.5");
                playbackParameters = new PlaybackParameters(0.5f, pitch);
                simpleExoPlayer.setPlaybackParameters(playbackParameters);
            }
        }
    }

    /**
     * Sends every resource request to mAssetLoader. Requests outside the /course/ path on the
     * asset domain get null back, so the WebView loads them itself, while the parent class keeps
     * the bridge's own URL handling.
     */
    class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return mAssetLoader.shouldInterceptRequest(request.getUrl());
        }
    }

    /**
     * -------------------------------默认的处理-----------------------------------------
     */
    class myHadlerCallBack extends DefaultHandler {
        /**
         * Handles bridge messages that name no handler; the data is shown as a toast and logged
         * only when the page passed a callback.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            if (function != null) {
                Toast.makeText(CourseShowActivity.this, data, Toast.LENGTH_SHORT).show();
                Logger.e("------myHadlerCallBack-" + data);
            }
        }
    }
}
