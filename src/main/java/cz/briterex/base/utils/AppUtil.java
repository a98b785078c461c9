/*
 * Static helpers for input checks, display formatting and the forced-update dialog. The validators
 * return false for null and match the whole string against a precompiled pattern. The ID-card
 * check adds a birth-date test through isDate and, for 18 characters, a weighted checksum. The
 * formatters turn durations, ratios, byte counts and today's date into display strings.
 * showUpdateDialog opens the download address through a view intent.
 */
package cz.briterex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import cz.base.BaseDialog;
import cz.briterex.dialogs.DialogUpdate;

/**
 * 应用的通用工具：输入校验、时间和大小格式化、版本更新提示。
 */
public final class AppUtil {

    /** 新版本的下载地址 */
    private static final String DOWNLOAD_URL = "https://downloads.example/Android.apk";

    /** 中国大陆手机号：1 开头，第二位 3 到 9，共 11 位 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 密码：6 到 16 位字母或数字 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /** 短信验证码：4 到 6 位数字 */
    private static final Pattern SMS_CODE = Pattern.compile("^\\d{4,6}$");

    private AppUtil() {
    }

    /**
     * 中国大陆手机号格式（区号 +86 时才校验）
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 密码格式：6 到 16 位字母或数字
     */
    public static boolean checkpwd(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 短信验证码格式：4 到 6 位数字
     */
    public static boolean checkSmsCode(String code) {
        return code != null && SMS_CODE.matcher(code).matches();
    }

    /**
     * 中国大陆居民身份证号：18 位（出生日期有效、末位校验码正确），或旧的 15 位纯数字
     */
    public static boolean isIDCard1(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        // A 15-digit number stores the birth date as yyMMdd at positions 6 to 11. Prefixing "19"
        // turns it into yyyyMMdd for isDate, and there is no check character to test.
        if (idCard.matches("^\\d{15}$")) {
            return isDate("19" + idCard.substring(6, 12));
        }
        // For 18 characters, positions 6 to 13 hold yyyyMMdd, and only the last character may be X
        // or x.
        if (!idCard.matches("^\\d{17}[\\dXx]$") || !isDate(idCard.substring(6, 14))) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checkCodes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        // Each of the first 17 digits is multiplied by its weight, and sum % 11 indexes the
        // expected last character. A remainder of 0 requires '1', and a remainder of 2 requires
        // 'X'.
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // toUpperCase lets a lowercase x match 'X'.
        return Character.toUpperCase(idCard.charAt(17)) == checkCodes[sum % 11];
    }

    /** yyyyMMdd 是否是一个不晚于今天的有效日期 */
    private static boolean isDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible dates such as 20230230 instead of rolling them
        // into March. The after-now test rejects birth dates in the future.
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            return date != null && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 毫秒转成 分:秒，例如 65000 得到 "01:05"
     */
    public static String timeParse(long duration) {
        // Negative durations clamp to 0. Minutes are not wrapped into hours, so 3725000 ms gives
        // "62:05".
        long totalSeconds = Math.max(duration, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * num 占 total 的百分比，保留 scale 位小数，不带 % 号，例如 accuracy(1, 4, 0) 得到 "25"
     */
    public static String accuracy(int num, int total, int scale) {
        // A zero total yields 0 instead of dividing by zero, and a negative scale is treated as 0.
        // For example, accuracy(1, 3, 2) gives "33.33". Locale.US keeps the decimal separator a
        // dot.
        double percent = total == 0 ? 0 : num * 100.0 / total;
        return String.format(Locale.US, "%." + Math.max(scale, 0) + "f", percent);
    }

    /**
     * 存储空间的可用大小，例如 "12.34 GB"
     */
    public static String formatSDCardAvailSize(Context context) {
        // When external storage is not mounted, the free space of the data partition is reported
        // instead.
        File path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        return Formatter.formatFileSize(context, statFs.getAvailableBytes());
    }

    /**
     * 字节数按大小选单位，例如 2048 得到 "2.00KB"
     */
    public static String getFormatSize(double size) {
        DecimalFormat format = new DecimalFormat("0.00");
        double kb = size / 1024;
        // Each step divides by 1024 and stops at the first unit whose value reaches 1. So 500
        // gives "500.00B" and 1572864 gives "1.50MB", while anything from 1 GB up stays in GB.
        if (kb < 1) {
            return format.format(size) + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return format.format(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return format.format(mb) + "MB";
        }
        return format.format(gb) + "GB";
    }

    /**
     * 今天的日期和星期，例如 "2024年05月01日 星期三"
     */
    public static String getTodayString() {
        return new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA).format(new Date());
    }

    /**
     * 服务器返回 600（当前版本过低）时的更新提示：不能关闭，点升级打开新版本的下载地址
     */
    public static void showUpdateDialog(Activity activity, String message) {
        // The dialog builder needs a FragmentActivity, and a finishing activity gets no dialog. In
        // both cases the method returns without showing anything.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        // The dialog is neither cancelable nor auto-dismissed. After the upgrade tap starts the
        // view intent it stays open, and only the onClose callback dismisses it.
        new DialogUpdate.Builder((FragmentActivity) activity)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setAutoDismiss(false)
                .setData("发现新版本", message, 1)
                .setListener(new DialogUpdate.OnListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL)));
                    }

                    @Override
                    public void onClose(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
