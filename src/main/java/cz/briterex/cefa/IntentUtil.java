/*
 * Centralizes screen navigation. Each gotoPage* method packs its arguments into a Bundle, with
 * beans stored as Gson JSON strings under a fixed key, and starts the target activity. The
 * matching getPage* method is called from the started activity, reads the same key from its
 * launching intent and parses it back, so the key strings must match within each pair. The session
 * helpers first remove the stored "usertoken" and "userbean" preferences, and the Finish variants
 * close the caller after starting the next screen. When extras are absent, the getters return
 * null, an empty list or "".
 */
package cz.briterex.cefa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import cz.lib.util.GsonUtils;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.ClassBean;
import cz.briterex.beans.ClassSummaryBean;
import cz.briterex.beans.CourseBean;
import cz.briterex.beans.StudentBean;
import cz.briterex.beans.StudentClassBean;
import cz.briterex.beans.TaskBean;
import cz.briterex.cefa.courseware.CourseDetailActivity;
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.study.StudentClassDetailActivity;
import cz.briterex.cefa.study.StudentTaskDetailActivity;
import cz.briterex.cefa.study.StudentTaskListActivity;
import cz.briterex.teacher.ClassDetailActivity;
import cz.briterex.teacher.ClassPayActivity;
import cz.briterex.teacher.TaskDetailActivity;
import cz.briterex.teacher.TaskListActivity;

import java.util.ArrayList;
import java.util.List;

public class IntentUtil {

    /**
     *  公共跳转
     *
     * */
    public static void gotoSplashPage(Activity activity,boolean isClearTop){
        // Both session keys are removed before leaving, so the splash screen starts with no stored
        // user; finishing the caller afterwards stops back navigation from returning to it.
        SharedPreferencesHelper.removeValuesForKey(activity,"usertoken");
        SharedPreferencesHelper.removeValuesForKey(activity,"userbean");
        startActivity(activity,SplashActivity.class,isClearTop);
        activity.finish();
    }

    /**
     * Keeps the existing back stack, because no clear-top flag is set.
     */
    public static void gotoLoginPage(Activity activity){
        gotoLoginPage(activity,false);
    }
    /**
     * Does the same session wipe as gotoSplashPage but lands on the login screen; MineFragment
     * calls this when no user is stored or the server answers with code 115.
     */
    public static void gotoLoginPage(Activity activity,boolean isClearTop){
        SharedPreferencesHelper.removeValuesForKey(activity,"usertoken");
        SharedPreferencesHelper.removeValuesForKey(activity,"userbean");
        startActivity(activity,LoginActivity.class,isClearTop);
        activity.finish();
    }
    public static void startActivity(Activity activity, Class<?> clazz) {
        startActivity(activity,clazz,false);
    }
    /**
     * With isClearTop, FLAG_ACTIVITY_CLEAR_TOP brings an existing clazz instance in the task to
     * the front and removes the activities above it, instead of stacking a new copy.
     */
    public static void startActivity(Activity activity, Class<?> clazz,boolean isClearTop) {
        Intent intent = new Intent(activity, clazz);
        if(isClearTop)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
    /**
     * Every gotoPage* method below goes through this overload, which adds the bundle's entries to
     * the intent extras and sets no flags.
     */
    public static void startActivity(Activity activity, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    /**
     * When isClearTop is set, both CLEAR_TOP and CLEAR_TASK are added; the caller is finished
     * right after the start call, so it is not left on the back stack.
     */
    public static void startActivityFinish(Activity activity, Class<?> clazz, boolean isClearTop) {
        Intent intent = new Intent(activity, clazz);
        if(isClearTop){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Combines the flagged start with extras: flags first, then the bundle, then the caller
     * finishes.
     */
    public static void startActivityFinish(Activity activity, Class<?> clazz, boolean isClearTop,Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        if(isClearTop){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Starts the activity with extras and no flags, then finishes the caller.
     */
    public static void startActivityFinish(Activity activity, Class<?> clazz,Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }
    /**
     * CLEAR_TOP is always set here, so an existing MainActivity is reused with the screens above
     * it removed; the caller is finished as well.
     */
    public static void gotoMainPage(Activity activity){
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /*********************************************************************************
     *  Class detail
     ****************************************************/
    public static void gotoPageClassDetail(Activity activity, ClassBean bean){
        // ClassDetailActivity receives the bean as a JSON string under "classbean", and
        // getPageClassDetailData parses it back.
        Bundle bundle = new Bundle();
        bundle.putString("classbean", GsonUtils.toJson(bean));
        startActivity(activity,ClassDetailActivity.class,bundle);
    }

    /**
     * Returns null when there are no extras or the "classbean" string is null or empty; otherwise
     * Gson builds a new ClassBean from the JSON.
     */
    public static ClassBean getPageClassDetailData(Activity activity){
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            String ds = bundle.getString("classbean", null);
            if(!TextUtils.isEmpty(ds))
                return  GsonUtils.fromJson(ds,ClassBean.class);
        }
        return null;
    }

    /*********************************************************************************
     * Class pay
     ****************************************************/
    public static void gotoPageClassPay(Activity activity, List<StudentBean> beanlist, String Class_id, String Class_Level,double Fee){
        // The student list travels as JSON, while id, level and fee go in as plain extras under
        // "class_id", "class_level" and "class_price"; getPageClassPayData reads back only the
        // list.
        Bundle bundle = new Bundle();
        bundle.putString("studentbeanlist", GsonUtils.toJson(beanlist));
        bundle.putString("class_id", Class_id);
        bundle.putString("class_level", Class_Level);
        bundle.putDouble("class_price", Fee);
        startActivity(activity,ClassPayActivity.class,bundle);
    }

    /**
     * Returns a fresh ArrayList, which is empty when the extras or the JSON string are missing;
     * the TypeToken gives Gson the generic List<StudentBean> type, so each element is parsed as a
     * StudentBean.
     */
    public static List<StudentBean> getPageClassPayData(Activity activity){
        List<StudentBean> datalist = new ArrayList<>();
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            String ds =  bundle.getString("studentbeanlist",null);
            if(TextUtils.isEmpty(ds))
                return datalist;
            List<StudentBean> bl = GsonUtils.fromJson(ds,new TypeToken<List<StudentBean>>(){}.getType());
            datalist.addAll(bl);
        }
        return datalist;
    }

    /*********************************************************************************
     *  StudentClassDetail
     ****************************************************/
    public static void gotoPageStudentClassDetail(Activity activity, StudentClassBean classBean){
        // Reuses the "classbean" key of the class detail page but stores a StudentClassBean, so
        // each reader must parse it with the type its own sender wrote.
        Bundle bundle = new Bundle();
        bundle.putString("classbean", GsonUtils.toJson(classBean));
        startActivity(activity,StudentClassDetailActivity.class,bundle);
    }


    /**
     * Returns null when there are no extras, or when the key is missing or empty.
     */
    public static StudentClassBean getPageStudentClassDetailBundleData(Activity activity){
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            String ds = bundle.getString("classbean");
            if(!TextUtils.isEmpty(ds))
               return  GsonUtils.fromJson(ds,StudentClassBean.class);
        }
        return null;
    }
    /*********************************************************************************
     *   StudentTaskList
     ****************************************************/
    public static void gotoPageStudentTaskList(Activity activity,ClassSummaryBean bean){
        // The ClassSummaryBean is stored under "LessonBean", and the reader below must use that
        // exact key.
        Bundle bundle = new Bundle();
        bundle.putString("LessonBean", GsonUtils.toJson(bean));
        startActivity(activity,StudentTaskListActivity.class,bundle);
    }

    /**
     * Returns null when there are no extras or the "LessonBean" string is empty.
     */
    public static ClassSummaryBean getPageStudentTaskListBundleData(Activity activity){
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            String ds = bundle.getString("LessonBean");
            if(!TextUtils.isEmpty(ds))
                return  GsonUtils.fromJson(ds,ClassSummaryBean.class);
        }
        return null;
    }
    /*********************************************************************************
     *   StudentTaskDetail
     ****************************************************/
    public static void gotoPageStudentTaskDetail(Activity activity,TaskBean bean){
        // The task goes under "TaskBean" as JSON and is read back by
        // getPageStudentTaskDetailBundleData.
        Bundle bundle = new Bundle();
        bundle.putString("TaskBean", GsonUtils.toJson(bean));
        startActivity(activity,StudentTaskDetailActivity.class,bundle);
    }

    /**
     * Returns null when there are no extras or the "TaskBean" string is empty.
     */
    public static TaskBean getPageStudentTaskDetailBundleData(Activity activity){
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            String ds = bundle.getString("TaskBean");
            if(!TextUtils.isEmpty(ds))
                return  GsonUtils.fromJson(ds,TaskBean.class);
        }
        return null;
    }

    /*********************************************************************************
     * Task List
     ****************************************************/
    public static void gotoPageTaskList(Activity activity,String summaryId, String classId){
        // Passes two plain string ids rather than JSON, as separate "summaryId" and "classId"
        // extras.
        Bundle bundle = new Bundle();
        bundle.putString("summaryId", summaryId);
        bundle.putString("classId", classId);
        startActivity(activity,TaskListActivity.class,bundle);
    }

    /**
     * Reads only "summaryId". It returns "" when there are no extras, and Bundle.getString gives
     * null when the extras lack that key.
     */
    public static String getPageTaskListBundleData(Activity activity){
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            return  bundle.getString("summaryId");
        }
        return "";
    }


    /*********************************************************************************
     *  Task Detail
     ****************************************************/
    public static void gotoPageTaskDetail(Activity activity,String taskId){
        // Only the task id is passed, under "task_id".
        Bundle bundle = new Bundle();
        bundle.putString("task_id", taskId);
        startActivity(activity,TaskDetailActivity.class,bundle);
    }

    /**
     * Returns "" without extras, and null when the extras have no "task_id".
     */
    public static String getPageTaskDetailBundleData(Activity activity){
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            return  bundle.getString("task_id");
        }
        return "";
    }

    /*********************************************************************************
     *  Course Detail
     ****************************************************/
    public static void gotoPageCourseDetail(Activity activity, CourseBean bean){
        // The course is passed as JSON under "CourseBean".
        Bundle bundle = new Bundle();
        bundle.putString("CourseBean", GsonUtils.toJson(bean));
        startActivity(activity,CourseDetailActivity.class,bundle);
    }

    /**
     * Returns null when there are no extras or the "CourseBean" string is empty.
     */
    public static CourseBean  getPageCourseDetailBundleData(Activity activity){
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            String ds = bundle.getString("CourseBean");
            if(!TextUtils.isEmpty(ds))
                return GsonUtils.fromJson(ds, CourseBean.class);
        }
        return null;
    }
}
