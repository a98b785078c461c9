/*
 * Downloads a course package as a zip with Aria and then extracts it with ArchiverManager, using
 * the package's password. The package description arrives as JSON in the launch extras. The
 * download button's label acts as the state: Aria callbacks, routed through the listener proxy,
 * rewrite it, and onClick reads it to decide whether to resume, pause, extract or start. mCanBack
 * blocks back navigation while work is under way, and Aria registration opens in initView and
 * closes in onDestroy.
 */
package cz.briterex.cefa.courseware;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;

import cz.base.BaseDialog;
import cz.lib.util.GsonUtils;
import cz.lib.view.MessageDialog;
import cz.briterex.base.archiver.ArchiverManager;
import cz.briterex.base.archiver.IArchiverListener;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.base.utils.FileUtils;
import cz.briterex.base.view.CircularProgressView;
import cz.briterex.beans.UpdatePackageBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.R;
import cz.briterex.http.mvp.BasePresenter;

import java.io.File;
import java.util.List;

/***
 * 课程下载
 */
public class CourseDownloadActivity extends CommonActivity {
    /**
     * Parsed from the "updatepackagebean" extra. initView reads it without a null check, so that
     * extra is required.
     */
    private UpdatePackageBean miUpdatePackageBean;

    @BindView(R.id.acdown_progressbar)
    CircularProgressView mProgressbar;

    @BindView(R.id.acdown_btn_download)
    Button mbtnDownload;

    @BindView(R.id.acdown_tv_progress)
    TextView mtvProgress;

    @BindView(R.id.acdown_tv_updatetime)
    TextView mtvUpdatetime;

    @BindView(R.id.acdown_tv_filesize)
    TextView mtvFilesize;

    @BindView(R.id.acdown_tv_down_cancel)
    TextView mtvDownCancel;

    @BindView(R.id.acdown_tv_fsavailablesize)
    TextView mtvFsavailablesize;

    /**
     * While false, the back press, the back key and the title bar's left button are all ignored.
     * Starting a download or extraction clears it; stopping, failing or finishing sets it again.
     */
    private boolean mCanBack = true;
    /**
     * downFileDirPath is FILES_PATH plus the package uuid plus "/", and the zip lives inside it.
     * For example, uuid "abc" and name "Intro" give FILES_PATH + "abc/Intro.zip".
     */
    private String downFileDirPath, mZipPath;

    @Override
    public void onBackPressed() {
        if (mCanBack) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While back is blocked, back key-down is reported as unhandled and not passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mCanBack) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick(View v) {
        // The title bar's back button obeys the same lock as the hardware back key.
        if (mCanBack) {
            super.onLeftClick(v);
        }
    }

    @Override
    protected void initView() {
        // Registering lets the listener proxy deliver task callbacks to this activity. It is
        // matched by unRegister in onDestroy.
        Aria.download(this).register();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String file = bundle.getString("updatepackagebean", null);
            if (file != null) {
                miUpdatePackageBean = GsonUtils.fromJson(file, UpdatePackageBean.class);
            }
        }
        setTitle(miUpdatePackageBean.getResourse_name());
        // res_size is a numeric string. A value that is not numeric makes parseDouble throw here.
        mtvFilesize.setText("所需空间：" + AppUtil.getFormatSize(Double.parseDouble(miUpdatePackageBean.getRes_size())));
        mtvUpdatetime.setText("最近更新日期：" + miUpdatePackageBean.getUpdate_time());
        mtvProgress.setText("0");
        mProgressbar.setProgress(0);
        mtvFsavailablesize.setText("本设备可用空间：" + AppUtil.formatSDCardAvailSize(this));

        downFileDirPath = AppConfig.FILES_PATH + miUpdatePackageBean.getUuid() + "/";
        Logger.e("coursedownloadactivity downFileDirPath: " + downFileDirPath);
        mZipPath = downFileDirPath + miUpdatePackageBean.getResourse_name() + ".zip";
        // A zip without a sibling "media/" folder counts as downloaded but not yet extracted. The
        // button then reads "待解压", so the next tap extracts, and cancelling is hidden.
        if (FileUtils.isFileExists(mZipPath)) {
            if (!FileUtils.isFileExists(downFileDirPath + "media/")) {
                mbtnDownload.setText("待解压");
                mtvDownCancel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_download;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }

    @OnClick({R.id.acdown_btn_download, R.id.acdown_tv_down_cancel})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.acdown_btn_download:
                if (miUpdatePackageBean == null) {
                    ToastUtils.show("无法下载，请关闭此页面后重试");
                    return;
                }
                // The label checks run in order. While extracting or downloading, a tap only shows
                // a toast and keeps back locked.
                if (TextUtils.equals("解压中...", mbtnDownload.getText().toString())) {
                    ToastUtils.show("解压中...");
                    mCanBack = false;
                    return;
                }
                if (TextUtils.equals("正在下载", mbtnDownload.getText().toString())) {
                    ToastUtils.show("正在下载");
                    mCanBack = false;
                    return;
                }
                // "继续下载" is set by taskStop, so this branch resumes the stored task id and locks
                // back again.
                if (TextUtils.equals("继续下载", mbtnDownload.getText().toString())) {
                    Aria.download(this)
                            .load(mDownTaskId)
                            .resume();
                    mCanBack = false;
                    return;
                }
                // "暂停下载" is set by running, so a tap during progress stops the task and lets the
                // user leave.
                if (TextUtils.equals("暂停下载", mbtnDownload.getText().toString())) {
                    Aria.download(this)
                            .load(mDownTaskId)
                            .stop();
                    mCanBack = true;
                    return;
                }
                // Any other label (the initial one, "重新下载", "开始下载" or "待解压") resets the progress
                // display and locks back before new work starts.
                mtvProgress.setText("0");
                mProgressbar.setProgress(0);
                mCanBack = false;
                // Trimming makes a label with stray spaces still match the extract state.
                if (TextUtils.equals("待解压", mbtnDownload.getText().toString().trim())) {
                    mbtnDownload.setText("解压中...");
                    doZipExtractorWork();
                    return;
                }
                XXPermissions.with(this)
                        .permission(Permission.Group.STORAGE)
                        .constantRequest()
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> permissions, boolean all) {
                                // The paths are recomputed from the same bean as in initView, so
                                // both places must build them the same way.
                                downFileDirPath = AppConfig.FILES_PATH + miUpdatePackageBean.getUuid() + "/";
                                mZipPath = downFileDirPath + miUpdatePackageBean.getResourse_name() + ".zip";
                                // An existing zip is extracted if "media/" is absent. If "media/"
                                // is present, the package is taken as already extracted and the
                                // page closes.
                                if (FileUtils.isFileExists(mZipPath)) {
                                    String unZipPath = downFileDirPath + "media/";
                                    Logger.e("unZipPath:", unZipPath);
                                    if (!FileUtils.isFileExists(unZipPath)) {
                                        mbtnDownload.setText("解压中...");
                                        doZipExtractorWork();
                                    }else{
                                        finish();
                                    }

                                } else {
                                    // A new download starts only if the target directory exists or
                                    // could be created.
                                    if (FileUtils.createOrExistsDir(downFileDirPath)) {
                                        onStartDownloading();
                                    }
                                }
                            }

                            @Override
                            public void noPermission(List<String> permissions, boolean never) {
                                // A permanent denial sends the user to the app's system permission
                                // page; any other denial only shows a hint.
                                if (never) {
                                    ToastUtils.show(R.string.common_permission_fail);
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.gotoPermissionSettings(CourseDownloadActivity.this, false);
                                } else {
                                    ToastUtils.show(R.string.common_permission_hint);
                                }
                            }
                        });
                break;
            case R.id.acdown_tv_down_cancel:
                // Auto-dismiss is off, so the dialog closes only through the two listener paths:
                // confirm finishes the activity, cancel dismisses it by hand.
                new MessageDialog.Builder(CourseDownloadActivity.this)
                        // 标题可不填
                        .setTitle("提示")
                        .setCancel("取消")
                        .setConfirm("确定")
                        // 内容必须要填写
                        .setMessage("确定取消下载？")
                        // 设置点击按钮后不关闭对话框
                        .setAutoDismiss(false)
                        .setCanceledOnTouchOutside(false)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // cancel(true) asks Aria to drop the task and its file. The whole
                                // package directory is then deleted before the page closes.
                                Aria.download(this)
                                        .load(mDownTaskId)
                                        .cancel(true);
                                FileUtils.deleteFile(new File(downFileDirPath));
                                ToastUtils.show("下载任务已取消");
                                finish();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            default:
                break;
        }
    }

    /******** ARIA 下载 ********/
    private long mDownTaskId;
    /**
     * Decides what the next onStartDownloading call does: true creates a task, false cancels the
     * current one. taskFile sets it back to true, so a retry creates a new task.
     */
    private boolean isSelecd = true;

    /**
     * In create mode, nothing happens when the resource URL is empty. Otherwise the download goes
     * to mZipPath, with the flag set to replace any file already there, and the mode flips to
     * cancel. In cancel mode, the task is cancelled by id and the mode flips back.
     */
    private void onStartDownloading() {
        if (isSelecd) {
            if (!TextUtils.isEmpty(miUpdatePackageBean.getResourse_url())) {
                isSelecd = true;
                mDownTaskId = Aria.download(this)
                        .load(miUpdatePackageBean.getResourse_url())     //读取下载地址
                        .setFilePath(mZipPath, true) //设置文件保存的完整路径
                        .create();   //启动下载
                mtvDownCancel.setVisibility(View.VISIBLE);
                isSelecd = false;
            }
        } else {
            isSelecd = false;
            Aria.download(this)
                    .load(mDownTaskId)
                    .cancel();
            isSelecd = true;
        }
    }

    void start(DownloadTask task) {
        mtvDownCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Aria reports progress as a percent, shown on both the ring and the text. Setting "暂停下载"
     * makes the next tap pause.
     */
    protected void running(DownloadTask task) {
        Logger.e("下载进度:" + task.getPercent());
        mtvDownCancel.setVisibility(View.VISIBLE);
        mProgressbar.setProgress(task.getPercent());
        mtvProgress.setText(String.valueOf(task.getPercent()));
        mbtnDownload.setText("暂停下载");
    }

    /**
     * On success, back is allowed again and the Aria task is cancelled by id before extraction
     * begins on the saved zip.
     */
    void taskComplete(DownloadTask task) {
        mtvDownCancel.setVisibility(View.GONE);
        mCanBack = true;
        mbtnDownload.setText("解压中...");
        Aria.download(this)
                .load(mDownTaskId).cancel();
        Logger.e("下载成功,  保存路径=" + mZipPath);
        doZipExtractorWork();
    }

    /**
     * The "继续下载" label makes the next tap resume the same task id.
     */
    void taskStop(DownloadTask task) {
        mbtnDownload.setText("继续下载");
        mtvDownCancel.setVisibility(View.VISIBLE);
    }

    /**
     * "重新下载" matches none of the special labels, so the next tap goes back through the permission
     * check and starts a fresh download.
     */
    void taskFile(DownloadTask task, Exception e) {
        mbtnDownload.setText("重新下载");
        mtvDownCancel.setVisibility(View.GONE);
        mCanBack = true;
        isSelecd = true;
    }

    /**
     * The "正在下载" label makes further taps only show a toast until progress or stop changes it.
     */
    void taskResume(DownloadTask task) {
        mbtnDownload.setText("正在下载");
        mtvDownCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the page to its initial look, with the label "开始下载" and zero progress.
     */
    void taskCancel(DownloadTask task) {
        mtvDownCancel.setVisibility(View.GONE);
        mbtnDownload.setText("开始下载");
        mProgressbar.setProgress(0);
        mtvProgress.setText("0");
    }

    /**
     * Extracts the zip into the directory that holds it, using the package password. When
     * extraction ends, the loading dialog is closed, a toast is shown, back is allowed and the
     * page finishes.
     */
    public void doZipExtractorWork() {

        final String unZipPath = downFileDirPath;

        showLoadingDialog("正在解压");
        ArchiverManager.getInstance()
                .doUnArchiver(mZipPath, unZipPath, miUpdatePackageBean.getPassword(), new IArchiverListener() {

                    @Override
                    public void onStartArchiver() {

                    }

                    // The views are updated directly, and a what=1 message is also posted to
                    // mHandler. Its arg1 comes from AppUtil.accuracy(progress, maxprogress, 0),
                    // which must parse as an int or parseInt throws.
                    @Override
                    public void onProgressArchiver(int progress, int maxprogress) {
                        mtvProgress.setText("" + (progress / maxprogress));
                        mProgressbar.setProgress((progress / maxprogress));
                        Logger.e("current: " + progress + ", total: " + maxprogress + ", percent: " + progress / maxprogress);
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = Integer.parseInt(AppUtil.accuracy(progress, maxprogress, 0));
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onEndArchiver() {
                        dissMissDialog();
                        ToastUtils.show("解压完成:" + miUpdatePackageBean.getResourse_name());
                        mCanBack = true;
                        finish();
                    }
                });
    }

    /**
     * With no Looper argument, the handler binds to the thread that builds the activity, so
     * handleMessage updates the views on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Only what=1 is handled: arg1 becomes both the ring's progress and the shown
                // number.
                case 1:
                    Logger.e("message: " + msg.arg1);
                    mProgressbar.setProgress(msg.arg1);
                    mtvProgress.setText("" + msg.arg1);
                    break;
            }
        }
    };

    private void openLessonPage(String courseName, String courseFolder) {
    }
}
