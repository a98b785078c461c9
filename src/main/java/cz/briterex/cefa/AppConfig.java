/*
 * Gathers configuration and saved state. Directory paths are static fields computed from the app
 * files directory, once by the static block and again by AppApplication.onCreate. Login data, OSS
 * credentials and cached lists are JSON strings in shared preferences that are parsed again on
 * each read. Fixed options come from a JSON asset that is read once and then reused.
 */
package cz.briterex.cefa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.AreaCodeBean;
import cz.briterex.beans.ClassLevelBean;
import cz.briterex.beans.DanceTypeBean;
import cz.briterex.beans.EduBean;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.beans.UserBean;
import cz.lib.util.GsonUtils;

/**
 * 应用的配置和保存的状态：服务器地址、登录用户、OSS 凭证、缓存的列表、本地选项和文件目录。
 */
public final class AppConfig {

    /** 微信开放平台的应用 id */
    public static final String WX_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    /** 随应用发布的选项数据（区号、学历），在 assets 下 */
    private static final String OPTIONS_FILE = "app_options.json";

    /** 图片、录音等文件的目录，以 / 结尾 */
    public static String baseFileName;
    /** 下载的课程包的目录，每个包一个子目录，以 / 结尾 */
    public static String FILES_PATH;
    /** 视频压缩等中间文件的目录，以 / 结尾 */
    public static String baseCefaCacheDir;

    /**
     * Parsed asset contents; stays null until one read succeeds.
     */
    private static JsonObject sOptions;

    static {
        // If this runs before the app starts, the context is null and the paths stay null until
        // AppApplication calls initPaths.
        initPaths(AppApplication.getContext());
    }

    private AppConfig() {
    }

    /**
     * 各目录放在应用的私有文件目录下
     */
    static void initPaths(Context context) {
        if (context == null) {
            // No context means the earlier paths, possibly null, are kept.
            return;
        }
        // For example, files dir /x/files gives /x/files/cefa/, /x/files/course/ and
        // /x/files/cefa_cache/.
        String root = context.getFilesDir().getPath();
        baseFileName = root + "/cefa/";
        FILES_PATH = root + "/course/";
        baseCefaCacheDir = root + "/cefa_cache/";
    }

    /**
     * 服务器地址，以 / 结尾；系统属性 cefa.base_url 可以改它
     */
    public static String getBaseUrl() {
        // Returns the default unless the JVM property is set, so the value can change between
        // calls.
        return System.getProperty("cefa.base_url", "http://localhost:8080/");
    }

    /**
     * 是否是可调试的版本
     */
    public static boolean isDebug() {
        Context context = AppApplication.getContext();
        // Masks the debuggable bit, and returns false when there is no context yet.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 登录用户的 token，未登录时为 ""
     */
    public static String getToken() {
        return SharedPreferencesHelper.getStringValue(AppApplication.getContext(), "usertoken");
    }

    /**
     * 登录用户，未登录时为空
     */
    public static UserBean getUserBean() {
        String json = SharedPreferencesHelper.getStringValue(AppApplication.getContext(), "userbean");
        // Each call parses a new instance, so edits to an earlier result are not seen here.
        return TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, UserBean.class);
    }

    public static boolean isLogin() {
        // Depends only on the stored token, not on whether "userbean" is present.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 保存的 OSS 上传凭证，没有时为空
     */
    public static OssTokenBean getOssTokenBean() {
        String json = SharedPreferencesHelper.getStringValue(AppApplication.getContext(), "osstokenbean");
        return TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, OssTokenBean.class);
    }

    /**
     * 舞种列表（服务器下发后保存），没有时为空列表
     */
    public static List<DanceTypeBean> getDanceList() {
        // The anonymous TypeToken subclass keeps the generic element type for Gson.
        return getList("danceListData", new TypeToken<List<DanceTypeBean>>() {
        });
    }

    public static void saveDanceList(Context context, List<DanceTypeBean> list) {
        SharedPreferencesHelper.setString(context, "danceListData", GsonUtils.toJson(list));
    }

    /**
     * 班级等级列表（服务器下发后保存），没有时为空列表
     */
    public static List<ClassLevelBean> getLevelList() {
        return getList("levelListData", new TypeToken<List<ClassLevelBean>>() {
        });
    }

    public static void saveLevelList(Context context, List<ClassLevelBean> list) {
        SharedPreferencesHelper.setString(context, "levelListData", GsonUtils.toJson(list));
    }

    /**
     * 教育机构列表（服务器下发后保存），没有时为空列表
     */
    public static List<EduBean> getEduList() {
        return getList("eduListData", new TypeToken<List<EduBean>>() {
        });
    }

    public static void saveEduList(Context context, List<EduBean> list) {
        SharedPreferencesHelper.setString(context, "eduListData", GsonUtils.toJson(list));
    }

    /**
     * Returns a new empty list when the key is missing, so callers never get null; changing the
     * returned list changes nothing stored.
     */
    private static <T> List<T> getList(String key, TypeToken<List<T>> typeToken) {
        String json = SharedPreferencesHelper.getStringValue(AppApplication.getContext(), key);
        List<T> list = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, typeToken.getType());
        return list != null ? list : new ArrayList<>();
    }

    /**
     * 手机号区号列表
     */
    public static List<AreaCodeBean> getAreaCodeData(Context context) {
        JsonObject options = getOptions(context);
        // A missing asset or a missing "area_codes" key both end in an empty list.
        List<AreaCodeBean> list = options == null || !options.has("area_codes") ? null
                : GsonUtils.fromJson(options.get("area_codes").toString(), new TypeToken<List<AreaCodeBean>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }

    /**
     * 学历选项，提交时发送选中项的下标
     */
    public static List<String> getEducationData() {
        // Uses the app context, so before app start this returns an empty list.
        JsonObject options = getOptions(AppApplication.getContext());
        List<String> list = options == null || !options.has("education") ? null
                : GsonUtils.fromJson(options.get("education").toString(), new TypeToken<List<String>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Synchronized so the asset is read by one thread at a time; a failed read leaves sOptions
     * null, and the next call tries again.
     */
    private static synchronized JsonObject getOptions(Context context) {
        if (sOptions == null && context != null) {
            try (InputStream in = context.getAssets().open(OPTIONS_FILE)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                // Copies in 4096-byte chunks until read returns -1, then decodes the whole file at
                // once.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                // Decoded as UTF-8 before Gson parses it into a JsonObject.
                sOptions = GsonUtils.fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8), JsonObject.class);
            } catch (IOException e) {
                Log.e("AppConfig", "cannot read " + OPTIONS_FILE, e);
            }
        }
        return sOptions;
    }

    /**
     * 把保存好的图片加到系统相册
     *
     * @param filePath 图片的完整路径
     * @param fileName 文件名，作为相册里的标题
     */
    public static void showImageInPhoto(Activity activity, String filePath, String fileName) {
        try {
            // Any exception from insertImage is logged and swallowed.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), filePath, fileName, null);
        } catch (Exception e) {
            Log.e("AppConfig", "showImageInPhoto: " + filePath, e);
        }
        // Sent whether or not the insert above succeeded, asking the media scanner to index the
        // file.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
    }
}
