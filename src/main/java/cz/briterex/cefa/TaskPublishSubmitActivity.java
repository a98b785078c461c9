/*
 * Lets a student or teacher submit homework, or a teacher publish an assignment, from one screen
 * whose mode comes from the launching intent. initView reads the extras, asks for permissions,
 * wires the image and video lists, prefills fields when a TaskBean was passed for editing, and
 * fetches an OSS token if none is cached. Picked images are uploaded through OssManager, while
 * local videos are first re-encoded with RxFFmpeg and then put to OSS directly. The upload
 * callbacks swap each local path held in mlistImagesShow or mlistVideosShow for its remote URL.
 * The right-hand title button checks the input, joins those lists into comma-separated fields and
 * sends them through the presenter call that matches the page type.
 */
package cz.briterex.cefa;

import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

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
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;

import cz.base.BaseDialog;
import cz.lib.util.GsonUtils;
import cz.lib.view.MenuDialog;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.FileUtils;
import cz.briterex.base.view.CustomProgressDialog;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.beans.TaskBean;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.cefa.adapter.TaskSubmitImageAdapter;
import cz.briterex.cefa.adapter.TaskSubmitVideoAdapter;
import cz.briterex.cefa.media.CourseAudiosActivity;
import cz.briterex.cefa.media.CourseVideosActivity;
import cz.briterex.cefa.media.PhotoActivity;
import cz.briterex.cefa.media.PhotoSpaceDecoration;
import cz.briterex.cefa.media.VideoActivity;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.TaskPublishSubmitPresenter;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.oss.OssManager;
import cz.view.dialog.LoadingDialog;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view and as the delete listener for both adapters, so a removal in the
 * grid also removes the same position from the list that is later sent.
 */
public class TaskPublishSubmitActivity extends CommonActivity<TaskPublishSubmitPresenter> implements IContract.TaskPublishSubmitView,
        TaskSubmitImageAdapter.TaskSubmitImageAdapterListener, TaskSubmitVideoAdapter.TaskSubmitImageAdapterListener {

    /**
     * 学生提交作业
     */
    public static final int PAGE_TYPE_STUDENT_TASK_SUBMIT = 1;

    /**
     * 教师提交作业
     */
    public static final int PAGE_TYPE_TEACHER_TASK_SUBMIT = 2;

    /**
     * 教师布置作业
     */
    public static final int PAGE_TYPE_TEACHER_TASK_PUBLISH = 3;

    @BindView(R.id.atps_et_title)
    EditText metTitle;   // 任务标题，教师发布作业时使用
    @BindView(R.id.atps_et_content)
    EditText metContent;  // 作业内容
    @BindView(R.id.atps_iv_audioselect)
    ImageView mivAudioSelect; // 选择课件音频，教师上传作业时使用
    @BindView(R.id.atps_layout_task_name)
    LinearLayout mlayoutTaskName;
    @BindView(R.id.atps_layout_music_delete)
    RelativeLayout mlayoutMusicDelete;
    @BindView(R.id.atps_view_music_delete)
    ImageView mviewMusicDelete;

    @BindView(R.id.atps_iv_list_images)
    RecyclerView mrvImage;              // 图片列表
    private TaskSubmitImageAdapter mAdapterImage;   // 图片适配器
    @BindView(R.id.atps_iv_list_videos)
    RecyclerView mrvVideos;              // 视频列表
    private TaskSubmitVideoAdapter mAdapterVideo;   // 视频适配器

    private String miClassId;  // 班级id

    private String miTaskId;  // 作业任务id
    private String miSummaryId;  // 作业总览id,学生提交作业时使用
    private TaskBean miTaskBean;

    private int miPageType;  // 页面类型，参考PAGE_TYPE_

    /**
     * Records which network request ran last; showError turns a failure into a full page error
     * only while this is REQUEST_GET_OSSTOKEN.
     */
    private static final int REQUEST_GET_OSSTOKEN = 0;
    private static final int REQUEST_SUBMIT = 1;
    private int requestType = REQUEST_GET_OSSTOKEN;


    private OssTokenBean mOssTokenBean;  // 阿里云token缓存
    private OSS oss;
    /**
     * Remote URL of the chosen course audio, or empty when none is chosen or it was deleted; it is
     * sent as "music" only when publishing.
     */
    private String mParamMusic = "";
    /**
     * Mirrors the image adapter by position; it holds local paths until their uploads succeed and
     * remote URLs after that, and it is the source of the "showimages" field.
     */
    private List<String> mlistImagesShow = new ArrayList<>();
    /**
     * Mirrors the video adapter by position; a local video enters under its compressed cache path
     * and gets its remote URL once the upload progress reaches the full size.
     */
    private List<TaskMediaBean> mlistVideosShow = new ArrayList<>();

    /**
     * Metadata of the last picked local video, filled by getVideoDuration before compression;
     * width, height and rotation choose the output frame shape.
     */
    private String videoTime = "";
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int videoGotation = 0;
    private Double videoLength = 0d;
    /**
     * Cache-folder path of the current ffmpeg output; it serves as the item's URL in
     * mlistVideosShow until the upload replaces it.
     */
    private String resultpath;

    /**
     * Created on the first ffmpeg progress event and reused for every later compression.
     */
    private CustomProgressDialog mProcessingDialog;

    @Override
    protected TaskPublishSubmitPresenter createPresenter() {
        return new TaskPublishSubmitPresenter(this);
    }

    @Override
    protected void initView() {
        // Extras must be read first because the adapter setup and initPageData both depend on the
        // page type and the TaskBean.
        getIntentExtras();

        checkAllPermission();

        // The null checks keep an existing adapter and its listener if initView runs again.
        if (mAdapterImage == null) {
            mAdapterImage = new TaskSubmitImageAdapter(this);
            mAdapterImage.setTaskSubmitImageAdapterListener(this);
        }
        // Converts 3 dp to pixels for the current screen density; for example, at density 2.0 this
        // gives a 6 px gap between photos.
        mrvImage.addItemDecoration(new PhotoSpaceDecoration((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics())));
        mrvImage.setAdapter(mAdapterImage);

        if (mAdapterVideo == null) {
            mAdapterVideo = new TaskSubmitVideoAdapter(this);
            mAdapterVideo.setTaskSubmitImageAdapterListener(this);
        }
        mrvVideos.addItemDecoration(new PhotoSpaceDecoration((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics())));
        mrvVideos.setAdapter(mAdapterVideo);

        // Runs after both adapters exist, because editing mode adds the existing images and videos
        // to them.
        initPageData();
        initOssData();
    }

    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            miPageType = bundle.getInt("page_type", 0);
            // When the key is absent the default is the four-letter text "null", not a null
            // reference; the summary and class ids default to null.
            miTaskId = bundle.getString("task_id", "null");
            miSummaryId = bundle.getString("task_summary_id", null);
            miClassId = bundle.getString("task_class_id", null);

            // 任务bean
            String beanString = bundle.getString("task_bean", null);
            if (!TextUtils.isEmpty(beanString)) {
                Logger.json(beanString);
                miTaskBean = GsonUtils.fromJson(beanString, TaskBean.class);
            }
        }
    }

    private void initPageData() {
        // An unknown page type, such as the default 0, leaves the title and the visibility of the
        // audio picker and task-name row as the layout defines them.
        switch (miPageType) {
            case PAGE_TYPE_TEACHER_TASK_PUBLISH: // 教师布置作业
                setTitle("布置作业");
                setRightTitle("发布");
                mivAudioSelect.setVisibility(View.VISIBLE); // 控制是否显示选择课件音频入口
                mlayoutTaskName.setVisibility(View.VISIBLE);
                break;
            case PAGE_TYPE_TEACHER_TASK_SUBMIT: // 教师提交作业
                setTitle("提交作业");
                setRightTitle("提交");
                mivAudioSelect.setVisibility(View.GONE); // 控制是否显示选择课件音频入口
                mlayoutTaskName.setVisibility(View.GONE);
                break;
            case PAGE_TYPE_STUDENT_TASK_SUBMIT:
                setTitle("提交作业");
                setRightTitle("提交");
                mivAudioSelect.setVisibility(View.GONE); // 控制是否显示选择课件音频入口
                mlayoutTaskName.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // 编辑
        if (miTaskBean != null) {
            if (!TextUtils.isEmpty(miTaskBean.name)) {
                metTitle.setText(miTaskBean.name);
            }
            metContent.setText(miTaskBean.task_result_introduction);

            if (!TextUtils.isEmpty(miTaskBean.task_result_showimages)) {
                // Empty pieces are skipped, so "a.jpg,,b.jpg" or a trailing comma gives exactly
                // two images.
                String[] listImage = miTaskBean.task_result_showimages.split(",");
                for (String pic : listImage) {
                    if (!TextUtils.isEmpty(pic)) {
                        mlistImagesShow.add(pic);
                        mAdapterImage.addItem(pic);
                    }
                }
            }

            if (miTaskBean.task_result_video_obj != null && miTaskBean.task_result_video_obj.size() > 0) {
                for (TaskMediaBean medi : miTaskBean.task_result_video_obj) {
                    // Copies each entry into a new bean built from its video URL and cover, so the
                    // later URL rewriting does not touch the TaskBean's own objects.
                    TaskMediaBean mediaBean = new TaskMediaBean(medi.video, medi.video_cover);
                    mlistVideosShow.add(mediaBean);
                    mAdapterVideo.addItem(mediaBean);
                }
            }
        }
    }

    /**
     * Uses the token cached in AppConfig when there is one; otherwise it shows the page loading
     * state and asks the presenter, and onGetOssTokenSuccess or showError finish that state.
     */
    private void initOssData() {
        mOssTokenBean = AppConfig.getOssTokenBean();
        if (mOssTokenBean == null) {
            requestType = REQUEST_GET_OSSTOKEN;
            showPageLoading();
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("token", AppConfig.getToken());
            mPresenter.onGetOssToken(paramsMap);
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Publishing needs a title and submitting needs content; for any other page type nothing
        // is checked and, further down, no presenter call is made.
        switch (miPageType) {
            case PAGE_TYPE_TEACHER_TASK_PUBLISH:  // 教师布置作业
                if (TextUtils.isEmpty(metTitle.getText().toString().trim())) {
                    AppToastUtil.show("请输入作业名称");
                    return;
                }
                break;
            case PAGE_TYPE_TEACHER_TASK_SUBMIT: // 教师提交作业
            case PAGE_TYPE_STUDENT_TASK_SUBMIT:  // 学生提交作业
                if (TextUtils.isEmpty(metContent.getText().toString().trim())) {
                    AppToastUtil.show("作业内容不能为空");
                    return;
                }
                break;
            default:
                break;
        }
        // 提交中...
        requestType = REQUEST_SUBMIT;
        Map<String, String> paramsMap = new HashMap<>();
        // The content is always trimmed, so text made only of spaces is sent as an empty
        // introduction.
        paramsMap.put("introduction", TextUtils.isEmpty(metContent.getText().toString().trim()) ? "" : metContent.getText().toString().trim());
        // Images or videos still uploading are sent under their local paths, because only a
        // finished upload rewrites the entries.
        paramsMap.put("showimages", getParamsShowImageData());
        paramsMap.put("video", getParamsVideoData());
        switch (miPageType) {
            case PAGE_TYPE_STUDENT_TASK_SUBMIT:
                paramsMap.put("task_id", miTaskId);
                paramsMap.put("summary_id", miSummaryId);
                mPresenter.onStudentTaskSubmit(paramsMap); // 学生提交作业
                break;
            case PAGE_TYPE_TEACHER_TASK_SUBMIT:
                paramsMap.put("task_id", miTaskId);
                paramsMap.put("class_id", miClassId);
                mPresenter.onTeacherTaskSubmit(paramsMap); // 教师提交作业
                break;
            case PAGE_TYPE_TEACHER_TASK_PUBLISH:
                paramsMap.put("name", metTitle.getText().toString().trim());
                paramsMap.put("summary_id", miSummaryId);
                paramsMap.put("music", !TextUtils.isEmpty(mParamMusic) ? mParamMusic : "");
                mPresenter.onTaskPublish(paramsMap); // 教师布置作业
                break;
            default:
                break;
        }
    }

    /**
     * Joins the image entries with commas after cutting each one at its first "?"; for example,
     * "a.jpg?x=1" and "b.jpg" give "a.jpg,b.jpg", and an empty list gives an empty string.
     */
    private String getParamsShowImageData() {
        if (mlistImagesShow.size() == 0) {
            return "";
        }
        String imgurls = "";
        for (String url : mlistImagesShow) {
            if (url.contains("?")) {
                int index = url.indexOf("?");
                imgurls = imgurls + url.substring(0, index) + ",";
            } else {
                imgurls = imgurls + url + ",";
            }
        }
        // The loop appends a comma after every entry, so the last one is removed here.
        if (imgurls.endsWith(",")) {
            imgurls = imgurls.substring(0, imgurls.length() - 1);
        }
        Logger.e("getParamsShowImageData(): imgurls = " + imgurls);
        return imgurls;

    }

    /**
     * Builds the "video" field the same way from each bean's url: the query part is dropped, the
     * entries are joined with commas and the trailing comma is removed.
     */
    private String getParamsVideoData() {
        if (mlistVideosShow.size() == 0) {
            return "";
        }
        String videoUrls = "";
        for (TaskMediaBean bean : mlistVideosShow) {
            if (bean.url.contains("?")) {
                int index = bean.url.indexOf("?");
                videoUrls = videoUrls + bean.url.substring(0, index) + ",";
            } else {
                videoUrls = videoUrls + bean.url + ",";
            }
        }
        if (videoUrls.endsWith(",")) {
            videoUrls = videoUrls.substring(0, videoUrls.length() - 1);
        }
        Logger.e("getParamsVideoData(): videoUrls = " + videoUrls);
        return videoUrls;
    }

    @OnClick({R.id.atps_iv_imageselect, R.id.atps_iv_videoselect, R.id.atps_iv_audioselect, R.id.atps_view_music_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atps_iv_audioselect:// 选择课件音频
                // Course audio is listed per class, so without a class id the picker does not
                // open.
                if (TextUtils.isEmpty(miClassId)) {
                    AppToastUtil.show("无法添加课件音频.");
                    return;
                }
                CourseAudiosActivity.start(this, miClassId, new CourseAudiosActivity.OnVideoSelectListener() {
                    @Override
                    public void onSelect(List<TaskMediaBean> listPhoto) {
                        if (listPhoto != null && listPhoto.size() > 0) {
                            // Only the first selected audio is kept, and a new pick replaces the
                            // previous one.
                            mParamMusic = listPhoto.get(0).url;
                            mlayoutMusicDelete.setVisibility(View.VISIBLE);
                            AppToastUtil.showDebug("音频onSelect:" + listPhoto.get(0).url);
                        }
                    }

                    @Override
                    public void onCancel() {
                        AppToastUtil.show("取消了");
                    }
                });
                break;
            case R.id.atps_iv_imageselect:   // 导入图片
                // Image uploads need OSS credentials, so picking is blocked until the token
                // request has succeeded.
                if (mOssTokenBean == null) {
                    AppToastUtil.show("无法添加图片.");
                    return;
                }
                int maxNum = 9;
                // Allows up to 9 photos in one pick; the local paths appear at once and are
                // swapped for URLs as each upload finishes.
                PhotoActivity.start(this, maxNum, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelect(List<String> listPhoto) {
                        if (listPhoto != null && listPhoto.size() > 0) {
                            mlistImagesShow.addAll(listPhoto);
                            mAdapterImage.addData(listPhoto);
                            uploadImageToOssServer(listPhoto);
                        }
                    }

                    @Override
                    public void onCancel() {
                        AppToastUtil.show("取消了");
                    }
                });
                break;
            case R.id.atps_iv_videoselect: // 选择视频，作业提交和发布都要
                // Video uploads sign their requests with the OSS token, so the picker stays closed
                // until a token exists.
                if (mOssTokenBean == null) {
                    ToastUtils.show("无法添加视频.");
                    return;
                }
                // A teacher publishing may choose a local file or a course video; both submit
                // modes go straight to the local picker.
                if (miPageType == PAGE_TYPE_TEACHER_TASK_PUBLISH) {  // 教师布置作业
                    showSelectVideoTypeDialog();
                } else if (miPageType == PAGE_TYPE_TEACHER_TASK_SUBMIT || miPageType == PAGE_TYPE_STUDENT_TASK_SUBMIT) { // 提交作业
                    selectLocalVideo();
                }
                break;
            case R.id.atps_view_music_delete: // 删除课件音频
                // Clearing the URL is enough to drop the audio, since onRightClick sends an empty
                // "music" value when it is empty.
                if (!TextUtils.isEmpty(mParamMusic)) {
                    mParamMusic = "";
                }
                mlayoutMusicDelete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageDelete(int position, String str) {
        if (position >= 0 && position < mlistImagesShow.size()) {
            mlistImagesShow.remove(position);
        }
    }

    @Override
    public void onVideoDelete(int position, TaskMediaBean str) {
        if (position >= 0 && position < mlistVideosShow.size()) {
            mlistVideosShow.remove(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_publish_submit;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a running compression from calling back into an activity that has been
        // destroyed.
        if (null != myRxFFmpegSubscriber) {
            myRxFFmpegSubscriber.dispose();
        }
    }

    @Override
    public void onGetOssTokenSuccess(BaseModel<OssTokenBean> response) {
        // Stores the token for later pick checks and for initOss, then replaces the loading state
        // with the page content.
        mOssTokenBean = response.getData();
        showPageComplete();
    }

    @Override
    public void onTaskPublishSubmitSuccess(BaseModel<Object> response) {
        // The toast wording depends on whether this was a publish or a submit, and the screen
        // closes in either case.
        if (miPageType == PAGE_TYPE_TEACHER_TASK_PUBLISH) {
            AppToastUtil.show("作业已发布");
        } else {
            AppToastUtil.show("作业已提交");
        }
        finish();
    }

    @Override
    public void showErrorCode(BaseModel data) {
        super.showErrorCode(data);
        // Code 115 sends the user to the login page; the server message is still shown afterwards.
        if (data.getCode() == 115) { // 用户未登陆
            IntentUtil.gotoLoginPage(this, true);
        }
        showError(data.getMessage());
    }

    @Override
    public void showError(String message) {
        AppToastUtil.show(message);
        // Only a failed token fetch replaces the page with an error state, because without a token
        // images and videos cannot be added; a failed submit only shows a toast.
        if (requestType == REQUEST_GET_OSSTOKEN){
            showPageError();
        }
    }

    /* 图片上传到阿里云 */
    private void uploadImageToOssServer(List<String> urls) {
        // The loop index is passed as the upload position, but the callbacks find their entry by
        // the captured local path, so they still match after earlier items were deleted or moved.
        for (int i = 0; i < urls.size(); i++) {
            final String uploadPath = urls.get(i);
            OssManager.getInstance().upload(TaskPublishSubmitActivity.this, i, uploadPath, new OssManager.OnUploadListener() {
                @Override
                public void onProgress(int position, long onProgress, long allPorgess) {
                    Logger.e("图片上传阿里云进度：" + "position = " + position + " onProgress = " + onProgress);
                }

                @Override
                public void onSuccess(int position, String uploadPath, String imgurl) {
                    Logger.e("图片上传阿里云方法成功", "图片上传阿里云方法成功");
                    Logger.e("position = " + position + " imageUrl = " + imgurl + "\n uploadPath = " + uploadPath);

                    // indexOf finds the first match, so when the same local path was picked twice
                    // only its first copy is replaced per callback.
                    if (mlistImagesShow.contains(uploadPath)) { // 保证已经添加到列表上，而且已经显示，并且没有删除
                        int index = mlistImagesShow.indexOf(uploadPath);  // 得到图片显示的index
                        mlistImagesShow.set(index, imgurl);
                    }
                }

                @Override
                public void onFailure(int position) {
                    Logger.e("position = " + position);
                    Logger.e("图片上传阿里云方法失败", "图片上传阿里云方法失败");
                    // The local path is taken out of both lists, so it is not sent as an image URL.
                    if (mlistImagesShow.contains(uploadPath)) {
                        int index = mlistImagesShow.indexOf(uploadPath);
                        mlistImagesShow.remove(index);
                        mAdapterImage.removeItem(index);
                    }
                    AppToastUtil.show("上传失败");
                }
            });
        }

    }

    /* 视频上传到阿里云服务器 */
    private void uploadVideoToOssServer(String filepath) {
        Logger.e("视频上传阿里云方法开始", "视频上传阿里云方法开始");
        // A new loading dialog is made for each upload and is closed by the progress callback or
        // by either completion callback.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("视频上传中");
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        // Returning true for the back key consumes it, so the dialog stays until the upload ends.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The object key is the token's directory followed by the file name after the last "/";
        // for example, a file named cefa_x.mp4 becomes the directory text plus cefa_x.mp4.
        int index = filepath.lastIndexOf("/");
        String objectName = filepath.substring(index + 1);
        PutObjectRequest put = new PutObjectRequest(mOssTokenBean.getBucket(), mOssTokenBean.getDir() + objectName, filepath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.e("====cz PutObject currentSize: " + currentSize + " totalSize: " + totalSize);
                // The upload counts as complete when currentSize divides evenly by totalSize, for
                // example 500 of 500; the entry whose url equals resultpath then gets the host
                // plus the object key.
                if (currentSize % totalSize == 0) {
                    // 上传成功
                    String url = mOssTokenBean.getHost() + request.getObjectKey();
                    for (int i = 0; i < mlistVideosShow.size(); i++) {
                        TaskMediaBean bean = mlistVideosShow.get(i);
                        if (TextUtils.equals(bean.url, resultpath)) {
                            bean.url = url;
                            mlistVideosShow.set(i, bean);
                            break;
                        }
                    }
                    AppToastUtil.show("上传成功");
                    loadingDialog.dismiss();
                }
            }
        });
        // The client is built once and reused; it needs mOssTokenBean for its endpoint and signer.
        if (oss == null) {
            initOss();
        }
        if (oss != null) {
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.e("视频上传阿里云方法成功", "视频上传阿里云方法成功");
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    loadingDialog.dismiss();
                    AppToastUtil.show("上传失败");
                    // The video leaves both lists, under its local path or the URL that the
                    // progress callback may already have given it, so it is not sent.
                    String url = mOssTokenBean.getHost() + request.getObjectKey();
                    // The list and adapter changes are posted to the UI thread, since the OSS
                    // completion callback is handed to the SDK rather than run directly by this
                    // activity.
                    runOnUiThread(() -> {
                        for (int i = 0; i < mlistVideosShow.size(); i++) {
                            if (TextUtils.equals(mlistVideosShow.get(i).url, filepath) || TextUtils.equals(mlistVideosShow.get(i).url, url)) {
                                mlistVideosShow.remove(i);
                                mAdapterVideo.removeItem(i);
                                break;
                            }
                        }
                    });
                    String info = "0123";
                    if (clientException != null) {
                        // 客户端异常 网络错误
                        info += clientException.getMessage();
                    }
                    if (serviceException != null) {
                        // cz 服务端异常
                        info += ",cz" + serviceException.getMessage();
                    }
                    Log.e("视频上传阿里云方法失败", "视频失败0" + info);
                }
            });
        } else {
            AppToastUtil.show("无法上传视频.");
        }
    }

    /**
     * The custom signer signs each request with the access id and key from the cached token, so a
     * client built with one token keeps signing with whatever mOssTokenBean holds at signing time.
     */
    private void initOss() {
        if (null == oss) {
            OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
                @Override
                public String signContent(String content) {
                    String sign = OSSUtils.sign(mOssTokenBean.getAccessid(), mOssTokenBean.getAccess_key(), content);
                    return sign;
                }
            };
            oss = new OSSClient(TaskPublishSubmitActivity.this, mOssTokenBean.getEndpoint(), credentialProvider);  //初始化Oss client
        }
    }

    private void showSelectVideoTypeDialog() {
        List<String> leftList = new ArrayList<>();
        leftList.add("选择本地视频");
        leftList.add("选择课件视频");
        new MenuDialog.Builder(TaskPublishSubmitActivity.this)
                .setList(leftList)
                .setListener(new MenuDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String text) {
                        AppToastUtil.showDebug("位置：" + position + "，文本：" + text);
                        // Position 0 is the first menu entry, the local video picker; any other
                        // position opens the course video list for this class.
                        if (position == 0) {// 选择本地视频
                            selectLocalVideo();
                        } else { // 选择课件视频
                            CourseVideosActivity.start(TaskPublishSubmitActivity.this, miClassId, 9, new CourseVideosActivity.OnVideoSelectListener() {
                                @Override
                                public void onSelect(List<TaskMediaBean> list) {
                                    if (list != null && list.size() > 0) {
                                        // Course videos already have remote URLs, so they are
                                        // added to both lists without compression or upload.
                                        mlistVideosShow.addAll(list);
                                        mAdapterVideo.addData(list);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    AppToastUtil.show("取消了");
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        AppToastUtil.show("取消了");
                    }
                })
                .show();
    }
    /*选择本地视频*/
    private void selectLocalVideo() {

        int maxNum = 1; // 作业只有1个视频
        VideoActivity.start(TaskPublishSubmitActivity.this, maxNum, new VideoActivity.OnVideoSelectListener() {

            @Override
            public void onSelect(List<String> listVideo) {
                // The picker allows one video, so only the first path is used.
                final String path = listVideo.get(0);

                // Reads the source size and rotation before the command is built, since the
                // frame-shape branch below depends on them.
                getVideoDuration(path);
                if (!FileUtils.isFileExists(AppConfig.baseCefaCacheDir)) {
                    FileUtils.createOrExistsDir(AppConfig.baseCefaCacheDir);
                }
                // Each compression writes a new timestamped file in the cache folder, and
                // resultpath is how the upload later finds the entry to rewrite.
                resultpath = AppConfig.baseCefaCacheDir + getVideoFileName();
                String cmd = "ffmpeg -y -i " + path + " -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 800x450 -aspect 16:9 " + resultpath;

                // The argument list re-encodes to H.264 with the ultrafast preset at CRF 24, and
                // to AAC stereo audio at 44100 Hz and 96k.
                RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
                cmdlist.append("-y");
                cmdlist.append("-i");
                cmdlist.append(path);
                cmdlist.append("-strict");
                cmdlist.append("-2");
                cmdlist.append("-vcodec");
                cmdlist.append("libx264");
                cmdlist.append("-preset");
                cmdlist.append("ultrafast");
                cmdlist.append("-crf");
                cmdlist.append("24");
                cmdlist.append("-acodec");
                cmdlist.append("aac");
                cmdlist.append("-ar");
                cmdlist.append("44100");
                cmdlist.append("-ac");
                cmdlist.append("2");
                cmdlist.append("-b:a");
                cmdlist.append("96k");
                cmdlist.append("-s");
                // Rotation 90 or 270, or a frame that is not wider than tall, gives 480x800 at
                // 9:16; for example, 1920x1080 at rotation 0 gives 800x480 at 16:9, while the same
                // frame at rotation 90 gives 480x800.
                if (videoGotation == 90 || videoGotation == 270 || videoWidth <= videoHeight) {
                    Logger.i(TAG, "videoGotation=90");
                    Logger.i(TAG, "videoGotation=0 , videoWidth <= videoHeight");
                    cmd = "-y -i " + path + " -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 480x800 -aspect 9:16 " + resultpath;
                    cmdlist.append("480x800");
                    cmdlist.append("-aspect");
                    cmdlist.append("9:16");
                    cmdlist.append(resultpath);

                } else {
                    Logger.i(TAG, "videoGotation=0, videoWidth > videoHeight");
                    cmd = "-y -i " + path + " -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 800x480 -aspect 16:9 " + resultpath;
                    cmdlist.append("800x480");
                    cmdlist.append("-aspect");
                    cmdlist.append("16:9");
                    cmdlist.append(resultpath);
                }
                String[] commands = cmdlist.build();

                final String[] strCmds = cmd.split(" ");
                // The field keeps the subscriber so onDestroy and cancelProgressDialog can dispose
                // it.
                myRxFFmpegSubscriber = new TaskPublishSubmitRxFFmpegSubscriber(TaskPublishSubmitActivity.this);

                RxFFmpegInvoke.getInstance()
                        .runCommandRxJava(commands)
                        .subscribe(myRxFFmpegSubscriber);
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消了");
            }
        });
    }


    private TaskPublishSubmitRxFFmpegSubscriber myRxFFmpegSubscriber;

    /**
     * Builds an argument list that applies boxblur=5:1 with the superfast preset to a fixed input
     * file and writes a fixed output file.
     */
    public static String[] getBoxblur() {
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append("/storage/emulated/0/1/input.mp4");
        cmdlist.append("-vf");
        cmdlist.append("boxblur=5:1");
        cmdlist.append("-preset");
        cmdlist.append("superfast");
        cmdlist.append("/storage/emulated/0/1/result.mp4");
        return cmdlist.build();
    }

    /* 提取视频长度 */
    private void getVideoDuration(String path) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(path);
            // Duration is in milliseconds, so a value of "12500" gives a videoLength of 12.5
            // seconds.
            videoTime = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoGotation = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            Logger.i(TAG, "videoWidth=" + videoWidth);
            Logger.i(TAG, "videoHeight=" + videoHeight);
            videoLength = Double.parseDouble(videoTime) / 1000;
            Logger.i(TAG, "videoLength=" + videoLength);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, "e=" + e.getMessage());
            videoLength = 0d;
            Toast.makeText(mContext, "异常错误", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                // The retriever is released in every case so its native resources are freed even
                // when parsing failed.
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据当前系统时间生成视频文件名
     *
     * @return 文件名
     */
    public static String getVideoFileName() {
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        // The random part is 10000 times a value in [1, 10), cut to an int, so it is a five-digit
        // number from 10000 to 99999 added after the second-level timestamp.
        return "cefa_" + dateFormat.format(date) + ((int) (10000 * ((Math.random() * 9 + 1)))) + ".mp4";
    }

    /**
     * Holds the activity only weakly, so a compression that is still running does not keep a
     * closed screen in memory; every callback does nothing once the activity is gone.
     */
    public static class TaskPublishSubmitRxFFmpegSubscriber extends RxFFmpegSubscriber {

        private WeakReference<TaskPublishSubmitActivity> mWeakReference;

        public TaskPublishSubmitRxFFmpegSubscriber(TaskPublishSubmitActivity mActivity) {
            mWeakReference = new WeakReference<TaskPublishSubmitActivity>(mActivity);
        }

        @Override
        public void onFinish() {
            TaskPublishSubmitActivity mActivity = mWeakReference.get();
            if (mActivity != null) {
                // This closes the progress dialog and disposes the subscriber before the output is
                // added; the video list then receives the cached file under resultpath and its
                // upload starts.
                mActivity.cancelProgressDialog("处理成功");
                mActivity.mlistVideosShow.add(new TaskMediaBean(mActivity.resultpath, mActivity.resultpath));
                if (!TextUtils.isEmpty(mActivity.resultpath)) {
                    mActivity.mAdapterVideo.addItem(new TaskMediaBean(mActivity.resultpath, mActivity.resultpath));
                    mActivity.uploadVideoToOssServer(mActivity.resultpath);
                }
            }
        }

        @Override
        public void onProgress(int progress, long progressTime) {
            TaskPublishSubmitActivity mActivity = mWeakReference.get();
            if (mActivity != null) {
                // Each progress event shows the shared dialog if needed and sets its percentage.
                mActivity.setProgressDialog(progress, progressTime);
            }
        }

        @Override
        public void onCancel() {
            TaskPublishSubmitActivity mActivity = mWeakReference.get();
            if (mActivity != null) {
                mActivity.cancelProgressDialog("已取消");
            }
        }

        @Override
        public void onError(String message) {
            TaskPublishSubmitActivity mActivity = mWeakReference.get();
            if (mActivity != null) {
                mActivity.cancelProgressDialog("压缩出错了 onError：" + message);
            }
        }

    }


    /**
     * Shared by the finish, cancel and error callbacks: it closes the progress dialog, shows the
     * given message and disposes the subscriber.
     */
    private void cancelProgressDialog(String taskType) {
        if (mProcessingDialog != null) {
            mProcessingDialog.dismiss();
        }
        AppToastUtil.show(taskType);
        if (null != myRxFFmpegSubscriber) {
            myRxFFmpegSubscriber.dispose();
        }
    }

    private void setProgressDialog(int progress, long progressTime) {
        // Built on the first progress event and made non-cancelable, so compression cannot be
        // interrupted from the dialog.
        if (mProcessingDialog == null) {
            mProcessingDialog = new CustomProgressDialog(TaskPublishSubmitActivity.this);
            mProcessingDialog.setCancelable(false);
            mProcessingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProcessingDialog.isShowing()) {
            mProcessingDialog.show();
        }
        mProcessingDialog.setProgress(progress);
    }


    private void checkAllPermission() {
        // Asks for audio, camera and storage access together; constantRequest keeps asking while
        // permissions are denied but not permanently refused.
        XXPermissions.with(getActivity())
                .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .constantRequest()
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // With storage access granted, the cache folder used for compressed videos
                        // is created here.
                        FileUtils.createOrExistsDir(AppConfig.baseCefaCacheDir);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // When a permission is permanently refused the app can no longer ask for
                        // it, so the user is sent to the app's permission settings instead.
                        if (never) {
                            AppToastUtil.show(R.string.common_permission_fail);
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(TaskPublishSubmitActivity.this, false);
                        } else {
                            AppToastUtil.show(R.string.common_permission_hint);
                        }
                    }
                });
    }


}
