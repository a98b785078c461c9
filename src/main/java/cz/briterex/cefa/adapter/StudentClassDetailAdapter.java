/*
 * Lists ClassSummaryBean lessons as a vertical timeline. Each row shows the name, creation time
 * and lesson time, and has two buttons for tasks and courseware. onBindView fills the texts, sets
 * the connector lines by row position, and attaches the click handlers. Both buttons check the
 * flag given to setAuthData and only show a toast while it is 0. The courseware button opens the
 * lesson package if its folder already exists locally; otherwise it opens the course detail page
 * with the download URL and password.
 */
package cz.briterex.cefa.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.lib.util.GsonUtils;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.FileUtils;
import cz.briterex.beans.ClassSummaryBean;
import cz.briterex.beans.CourseBean;
import cz.briterex.beans.CourseDetailBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.courseware.CourseShowActivity;

public class StudentClassDetailAdapter extends CzRecyclerViewAdapter<ClassSummaryBean> {

    private FragmentActivity mContext;
    /**
     * Holds 0 until setAuthData is called, so both buttons are blocked by default. The handlers
     * read it at click time, so a later call also affects rows that are already bound.
     */
    private int isAuth;

    public StudentClassDetailAdapter(FragmentActivity context) {
        super(context);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    public void setAuthData(int auth) {
        isAuth = auth;
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.icd_view_linetop)
        View viewLineTop;

        @BindView(R.id.icd_view_linebottom)
        View viewLineBottom;

        @BindView(R.id.icd_view_name)
        TextView viewName;

        @BindView(R.id.icd_view_createtime)
        TextView viewCreatetime;

        @BindView(R.id.icd_view_lessontime)
        TextView viewLessontime;

        @BindView(R.id.icd_btn_showtask)
        LinearLayout btnShowtask;

        @BindView(R.id.icd_btnshowcourse)
        LinearLayout btnshowcourse;

        public ViewHolder() {
            super(R.layout.student_classdetail_item);
        }

        @Override
        public void onBindView(int position) {
            ClassSummaryBean item = getData().get(position);

            // Lines are set first, from the row's place in the list, because recycled holders keep
            // the visibility of their previous row.
            showItemLines(position);

            // The issue name and the table name are joined with no separator.
            viewName.setText(item.getIssue_name() + item.getIssue_table_name());
            viewCreatetime.setText(item.getCreated_at());
            // The lesson date is inserted into the classdetaillesson_time string resource through
            // String.format.
            viewLessontime.setText(String.format(StudentClassDetailAdapter.this.getString(R.string.classdetaillesson_time), item.getClass_date()));

            btnShowtask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the adapter is not authorised, the click only shows a toast asking to
                    // contact the teacher.
                    if (isAuth == 0) {
                        AppToastUtil.show("请联系教师开通课件");
                        return;
                    }
                    IntentUtil.gotoPageStudentTaskList(mContext, item);
                }
            });

            btnshowcourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAuth == 0) {
                        AppToastUtil.show("请联系教师开通课件");
                        return;
                    }

                    AppToastUtil.showDebug("查看课件");
                    // Open the downloaded lesson package if present, otherwise go to the course detail page
                    String packagepath = AppConfig.FILES_PATH + item.getUuid() + "/table/" + item.getNumber() + "/";
                    // For example, uuid "u1" and number 3 give FILES_PATH + "u1/table/3/". The
                    // trailing slash lets index.html be appended directly later.
                    if (FileUtils.isFileExists(packagepath)) {
                        // The summary fields are copied into a TableBean, which goPageLessonShow
                        // sends to the viewer as JSON.
                        CourseDetailBean.TableBean tableBean = new CourseDetailBean.TableBean();
                        tableBean.setId(item.getIssue_table_id());
                        tableBean.setIssue_id(item.getIssue_id());
                        tableBean.setName(item.getIssue_table_name());
                        tableBean.setNumber(item.getNumber());
                        tableBean.setResourse_url(item.getResourse_url());
                        tableBean.setResourse_pwd(item.getResourse_pwd());
                        tableBean.setPack_time(item.getPack_time());

                        goPageLessonShow(tableBean, packagepath, item.getUuid());
                    } else {
                        // Without a local package, the detail page gets a CourseBean carrying the
                        // package URL and password it needs for the download.
                        CourseBean courseBean = new CourseBean();
                        courseBean.setId(item.getIssue_id());
                        courseBean.setPack_time(item.getPack_time());
                        courseBean.setUuid(item.getUuid());
                        courseBean.setLesson_num(item.getNumber());
                        courseBean.setPakage_url(item.getResourse_url());
                        courseBean.setPassword(item.getResourse_pwd());
                        IntentUtil.gotoPageCourseDetail(mContext, courseBean);

                    }
                }
            });

        }

        /**
         * Hides the connector line that would point past the ends of the list. For 3 rows,
         * position 0 hides the top, 1 shows both, and 2 hides the bottom. A single row is checked
         * first because it is both the first and the last.
         */
        private void showItemLines(int position) {
            if (getData().size() == 1) {
                viewLineTop.setVisibility(View.INVISIBLE);
                viewLineBottom.setVisibility(View.INVISIBLE);
                return;
            }
            if (position == 0) {
                viewLineTop.setVisibility(View.INVISIBLE);
                viewLineBottom.setVisibility(View.VISIBLE);
            } else if (position == getData().size() - 1) {
                viewLineTop.setVisibility(View.VISIBLE);
                viewLineBottom.setVisibility(View.INVISIBLE);
            } else {
                viewLineTop.setVisibility(View.VISIBLE);
                viewLineBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts CourseShowActivity with the uuid, the issue id as a string, the package's index.html
     * path and the serialised table bean, all under fixed bundle keys.
     */
    private void goPageLessonShow(CourseDetailBean.TableBean tableBean, String packagePath, String currentCodeUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", currentCodeUuid);
        bundle.putString("courseId", tableBean.getIssue_id() + "");
        bundle.putString("htmlUrl", packagePath + "index.html");
        bundle.putString("currentLesson", GsonUtils.toJson(tableBean));
        IntentUtil.startActivity(mContext, CourseShowActivity.class, bundle);
    }

}
