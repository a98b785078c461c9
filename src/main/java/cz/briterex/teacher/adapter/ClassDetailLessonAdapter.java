/*
 * Shows a class's lessons as a vertical timeline, one ClassSummaryBean per row. Binding a row sets
 * its connector lines from its position, fills in the name and dates, and wires its buttons.
 * Delete, time edit and summary go to the listener set by setLessonItemListenter. Start lesson and
 * task list open screens directly through IntentUtil. Start lesson checks whether the lesson's
 * courseware folder exists on disk: if so it opens CourseShowActivity through goPageLessonShow,
 * otherwise the course detail page. The listener field is read at click time, so it can be set
 * before or after rows are bound.
 */
package cz.briterex.teacher.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * description: 班级详情adapter
 */
public class ClassDetailLessonAdapter extends CzRecyclerViewAdapter<ClassSummaryBean> {

    /**
     * Activity used as the context for every screen these rows open.
     */
    private FragmentActivity mContext;
    private int from;//来自哪个界面

    public ClassDetailLessonAdapter(FragmentActivity mContext) {
        super(mContext);
        this.mContext = mContext;
    }
    public ClassDetailLessonAdapter(FragmentActivity mContext, int from) {
        super(mContext);
        this.mContext = mContext;
        this.from = from;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder passes the same row layout id to the base holder, so viewType does not
        // change the row layout.
        return new ClassDetailLessonAdapter.ViewHolder();
    }


    /**
     * Kept as a non-static inner class so its click handlers can reach mContext,
     * lessonItemListenter and goPageLessonShow of the enclosing adapter.
     */
    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {
        @BindView(R.id.fcii_view_topline)
        View viewTopLine;
        @BindView(R.id.fcii_view_point)
        ImageView viewPoint;
        @BindView(R.id.fcii_view_bottomline)
        View viewBottomLine;
        @BindView(R.id.fcii_view_lesson_reflection)
        TextView viewReflection;
        @BindView(R.id.fcii_view_lesson_name)
        TextView viewLessonName;
        @BindView(R.id.fcii_view_lesson_createtime)
        TextView viewLessonCreateTime;
        @BindView(R.id.fcii_view_lesson_time)
        TextView viewLessonTime;
        @BindView(R.id.fcii_view_lesson_time_del)
        ImageView btnLessonDel;
        @BindView(R.id.fcii_view_lesson_time_edit)
        ImageView btnLessonTimeEdit;
        @BindView(R.id.fcii_view_task)
        TextView btnShowTask;
        @BindView(R.id.fcii_view_lessonshow)
        TextView btnLessonShow;
        @BindView(R.id.fcii_view_summary)
        TextView btnSummary;

        public ViewHolder() {
            super(R.layout.fragment_classdetaillesson_item);
        }

        @Override
        public void onBindView(final int position) {

            // The final bean and position are captured by every click handler below, so a click
            // acts on the row as it was at bind time.
            final ClassSummaryBean bean = getData().get(position);

            // With a single lesson only this branch runs, so that row also hides its bottom line.
            if (position == 0) {//第一个屏蔽上时间轴
                viewTopLine.setVisibility(View.INVISIBLE);
                viewBottomLine.setVisibility(getData().size() > 1 ? View.VISIBLE : View.INVISIBLE);
            } else if (position == getData().size() - 1) {//最后一个屏蔽下时间轴
                viewTopLine.setVisibility(View.VISIBLE);
                viewBottomLine.setVisibility(View.INVISIBLE);
            } else {
                viewTopLine.setVisibility(View.VISIBLE);
                viewBottomLine.setVisibility(View.VISIBLE);
            }

            // Issue name and table name are joined with no separator between them.
            viewLessonName.setText(bean.getIssue_name() + bean.getIssue_table_name());
            viewLessonCreateTime.setText(bean.getCreated_at());
            // The class date is put into the classdetaillesson_time string with String.format, so
            // it shows only where that resource has a format specifier.
            viewLessonTime.setText(String.format(getResources().getString(R.string.classdetaillesson_time), bean.getClass_date()));

            // The reflection text is visible only when AppConfig.isDebug() is true; GONE also
            // frees its space in the row.
            if (AppConfig.isDebug()) {
                viewReflection.setVisibility(View.VISIBLE);
            } else {
                viewReflection.setVisibility(View.GONE);
            }
            // Appending an empty string turns the value into text, and a null value becomes the
            // word "null".
            viewReflection.setText(bean.getReflection()+"");

            //删除课时
            btnLessonDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Until setLessonItemListenter is called, clicking delete does nothing.
                    if (lessonItemListenter != null) {
                        lessonItemListenter.delLessonItem(position, bean);
                    }
                }
            });
            //编辑上课时间
            btnLessonTimeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppToastUtil.showDebug("编辑上课时间");
                    if (lessonItemListenter != null) {
                        lessonItemListenter.updateLessonItem(position, bean);
                    }
                }
            });

            //开始上课
            btnLessonShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppToastUtil.showDebug("开始上课");
                    // The courseware folder is FILES_PATH + uuid + "/table/" + number + "/"; for
                    // example uuid "u1" and number 3 give FILES_PATH + "u1/table/3/".
                    String path = AppConfig.FILES_PATH + bean.getUuid() + "/table/" + bean.getNumber() + "/";
                    //本地已有课件则直接上课，否则进入课程详情
                    if (FileUtils.isFileExists(path)) {
                        // Copies the row's lesson data into a TableBean, which goPageLessonShow
                        // serialises for the show screen.
                        CourseDetailBean.TableBean mtableBean = new CourseDetailBean.TableBean();
                        // table id 这里要注意
                        mtableBean.setId(bean.getIssue_table_id());
                        mtableBean.setIssue_id(bean.getIssue_id());
                        mtableBean.setName(bean.getIssue_table_name());
                        mtableBean.setNumber(bean.getNumber());
                        mtableBean.setResourse_url(bean.getResourse_url());
                        mtableBean.setResourse_pwd(bean.getResourse_pwd());
                        mtableBean.setPack_time(bean.getPack_time());
                        goPageLessonShow(mtableBean, path, bean.getUuid());
                    } else {
                        // With no local folder, the course detail page gets a CourseBean carrying
                        // the issue id, lesson number, package url and password.
                        CourseBean courseBean = new CourseBean();
                        courseBean.setId(bean.getIssue_id());
                        courseBean.setPack_time(bean.getPack_time());
                        courseBean.setUuid(bean.getUuid());
                        courseBean.setLesson_num(bean.getNumber());
                        courseBean.setPakage_url(bean.getResourse_url());
                        courseBean.setPassword(bean.getResourse_pwd());
                        IntentUtil.gotoPageCourseDetail(mContext, courseBean);
                    }
                }
            });

            //查看作业列表
            btnShowTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppToastUtil.showDebug("查看作业");
                    // The task list is keyed by this row's id together with its class id.
                    IntentUtil.gotoPageTaskList(mContext, bean.getId(), bean.getClass_id());
                }
            });

            //课后小结
            btnSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppToastUtil.showDebug("课后小结");
                    // The summary button does nothing until a listener is set; the host gets the
                    // row's position and bean.
                    if (lessonItemListenter != null) {
                        lessonItemListenter.updateLessonSummary(position, bean);
                    }
                }
            });
        }

    }


    /**
     * Passes the lesson to CourseShowActivity as Bundle strings: courseId is the issue id as text,
     * htmlUrl is the folder path plus "index.html", and currentLesson is the table bean as JSON
     * from GsonUtils. For example, path FILES_PATH + "u1/table/3/" gives FILES_PATH +
     * "u1/table/3/index.html".
     */
    private void goPageLessonShow(CourseDetailBean.TableBean tableBean, String path, String uuid) {

        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("courseId", tableBean.getIssue_id() + "");
        bundle.putString("htmlUrl", path + "index.html");
        bundle.putString("currentLesson", GsonUtils.toJson(tableBean));
        IntentUtil.startActivity(mContext, CourseShowActivity.class, bundle);
    }

    /**
     * Actions the adapter hands to its host; each call gets the position and bean captured when
     * the row was bound.
     */
    public interface lessonItemListenter {
        void delLessonItem(int position, ClassSummaryBean bean);

        void updateLessonItem(int position, ClassSummaryBean bean);

        void updateLessonSummary(int position, ClassSummaryBean bean);
    }

    public void setLessonItemListenter(lessonItemListenter listenter) {
        this.lessonItemListenter = listenter;
    }

    /**
     * Null until setLessonItemListenter is called; each button handler checks it before calling.
     */
    private lessonItemListenter lessonItemListenter;

}
