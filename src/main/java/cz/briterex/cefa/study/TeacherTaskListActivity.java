/*
 * Shows a teacher's homework for one class as tabs, with one fragment per task type, plus a
 * title-bar action that opens the homework comment view. initView reads the class id, status,
 * level range and title from the intent extras. It installs an adapter that holds only the fixed
 * 全部 type and asks the presenter for the task types in the min–max level range.
 * onGetHomeworkTypeSuccess appends the returned types and hands the list to
 * ContentFragmentAdapter, which builds the fragments. Fragments report back through refreshCount,
 * which stores the homework model that onRightClick later serializes. Presenter errors end in an
 * error page, a login redirect or an update dialog.
 */
package cz.briterex.cefa.study;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import cz.lib.util.GsonUtils;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.TaskBean;
import cz.briterex.beans.TaskModel;
import cz.briterex.beans.TaskTypeBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.TeacherTaskListPresenter;
import cz.briterex.examiner.ExaminerStudentTaskMarkActivity;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//描述：老师查看作业列表页面
public class TeacherTaskListActivity extends CommonActivity<TeacherTaskListPresenter> implements IContract.TeacherTaskListView, TeacherTaskListFragmentOne.FragmentStuTaskList, TeacherTaskListFragmentTwo.FragmentStuTaskList {
    /**
     * Tab list. Index 0 is the fixed 全部 entry with id "0", followed by the types returned by the
     * server.
     */
    List<TaskTypeBean> mlistLevels = new ArrayList<>();
    @BindView(R.id.attl_vp)
    ViewPager mvp;
    @BindView(R.id.attl_tablayout)
    TabLayout mtabLayout;

    private ContentFragmentAdapter adapter;
    private TaskModel mHomeworkModel;         //全部作业数据
    private String miClassId;
    /**
     * Level range bounds, sent as min_level and max_level in the task type request; each is "0"
     * when its extra is absent.
     */
    private String miClassLevelMinId;
    private String miClassLevelMaxId;
    private String miPageTitle;
    private int miClassStatus;

    private int mMarkStatus; //点评状态
    @Override
    protected TeacherTaskListPresenter createPresenter() {
        return new TeacherTaskListPresenter(this);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        //查看作业点评
        if (mHomeworkModel != null && mHomeworkModel.getStatus() == 1) {
            //获取到点评数据 状态为已点评
            //进入点评页面
            Bundle bundle = new Bundle();
            // The comment page receives the class id under c_user_id and the homework model as
            // JSON, with editing turned off.
            bundle.putString("c_user_id", miClassId);
            bundle.putString("submitlistbean", GsonUtils.toJson(mHomeworkModel));
            bundle.putBoolean("canedit", false); //老师不允许修改
            IntentUtil.startActivity(this, ExaminerStudentTaskMarkActivity.class, bundle);
        } else {
            // Reached when no fragment has reported through refreshCount yet, or when the reported
            // status is not 1.
            AppToastUtil.show("暂无点评");
        }

    }

    /**
     * 刷新计数
     *
     * @param status  点评状态
     */
    @Override
    public void refreshCount(int allCount, int doneCount, int undoCount, int status, TaskModel<TaskBean> list) {

        if (status == 1) {
            setRightTitle("查看作业点评");
        } else {
            setRightTitle("查看作业点评");
        }
        // Keeps the latest reported model and drops its list, so the JSON built in onRightClick
        // carries only the other fields. The passed object itself is changed, so the caller's
        // model loses its list too.
        mHomeworkModel = list;
        mHomeworkModel.setList(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_task_list;


    }

    @Override
    protected void initView() {

        // If there are no extras, the ids stay null and the status stays 0. The level bounds are
        // then null rather than "0", because the defaults apply only inside this branch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            miClassId = bundle.getString("class_id");
            miClassStatus = bundle.getInt("class_status");
            miClassLevelMinId = bundle.getString("class_level_min_id", "0");
            miClassLevelMaxId = bundle.getString("class_level_max_id", "0");
            miPageTitle = bundle.getString("homework_pagetitle");
        }
        // A missing or empty title falls back to the plain 作业 title.
        if (TextUtils.isEmpty(miPageTitle)) {
            setTitle("作业");
        } else {
            setTitle(miPageTitle + " 作业");
        }

        // Rebuilds the tab list from the fixed 全部 entry; the server types are appended after it in
        // onGetHomeworkTypeSuccess.
        mlistLevels.clear();
        mlistLevels.add(0, new TaskTypeBean("0", "全部"));
        // The adapter starts with no pages, so tabs appear only after setList runs.
        adapter = new ContentFragmentAdapter(getSupportFragmentManager());
        mvp.setAdapter(adapter);
        mtabLayout.setupWithViewPager(mvp);

        // The loading page stays until the type request answers through onGetHomeworkTypeSuccess
        // or an error callback.
        showPageLoading();

        Map<String, String> map = new HashMap<>();
        map.put("min_level", miClassLevelMinId);
        map.put("max_level", miClassLevelMaxId);
        mPresenter.getTaskType(map);


    }

    @Override
    public void onGetHomeworkTypeSuccess(BaseModel<List<TaskTypeBean>> result) {
        // A non-empty reply adds its types after 全部 and builds the tabs. An empty or null reply
        // shows the empty page and leaves the pager with no tabs, not even 全部.
        if (result.getData() != null && result.getData().size() > 0) {
            mlistLevels.addAll(result.getData());
            adapter.setList(mlistLevels);
            showPageComplete();
        } else {
            showPageEmpty();
        }
    }

    /**
     * Holds the tab types and one fragment per type in the same order, so position i of names and
     * fragmentList refers to the same type.
     */
    public class ContentFragmentAdapter extends FragmentPagerAdapter {

        private List<TaskTypeBean> names = new ArrayList<>();
        private List<Fragment> fragmentList = new ArrayList<>();

        public ContentFragmentAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Replaces both lists from the given types, adding exactly one fragment per type, so
         * getCount can use names.size(). The names 1级 to 9级 pick the matching level fragment. Any
         * other name, including 全部, gets the level-0 fragment. Every fragment receives the class
         * id, the class status and the type id.
         */
        public void setList(List<TaskTypeBean> list) {
            names.clear();
            names.addAll(list);
            fragmentList.clear();
            for (TaskTypeBean bean : names) {
                if (TextUtils.equals(bean.getName(), "1级")) {
                    TeacherTaskListLevelFragment1 fragment1 = TeacherTaskListLevelFragment1.newInstance(miClassId, miClassStatus, bean.getId());
                    fragmentList.add(fragment1);
                } else if (TextUtils.equals(bean.getName(), "2级")) {
                    TeacherTaskListLevelFragment2 fragment2 = TeacherTaskListLevelFragment2.newInstance(miClassId, miClassStatus, bean.getId());
                    fragmentList.add(fragment2);
                } else if (TextUtils.equals(bean.getName(), "3级")) {
                    TeacherTaskListLevelFragment3 fragment3 = TeacherTaskListLevelFragment3.newInstance(miClassId, miClassStatus, bean.getId());
                    fragmentList.add(fragment3);
                } else if (TextUtils.equals(bean.getName(), "4级")) {
                    TeacherTaskListLevelFragment4 fragment4 = TeacherTaskListLevelFragment4.newInstance(miClassId, miClassStatus, bean.getId());
                    fragmentList.add(fragment4);
                } else if (TextUtils.equals(bean.getName(), "5级")) {
                    TeacherTaskListLevelFragment5 fragment5 = TeacherTaskListLevelFragment5.newInstance(miClassId, miClassStatus, bean.getId());
                    fragmentList.add(fragment5);
                } else if (TextUtils.equals(bean.getName(), "6级")) {
                    TeacherTaskListLevelFragment6 fragment6 = TeacherTaskListLevelFragment6.newInstance(miClassId, miClassStatus, bean.getId());
                    fragmentList.add(fragment6);
                } else if (TextUtils.equals(bean.getName(), "7级")) {
                    TeacherTaskListLevelFragment7 fragmen7 = TeacherTaskListLevelFragment7.newInstance(miClassId, miClassStatus, bean.getId());
                    fragmentList.add(fragmen7);
                } else if (TextUtils.equals(bean.getName(), "8级")) {
                    TeacherTaskListLevelFragment8 fragmen8 = TeacherTaskListLevelFragment8.newInstance(miClassId, miClassStatus, bean.getId());
                    fragmentList.add(fragmen8);
                } else if (TextUtils.equals(bean.getName(), "9级")) {
                    TeacherTaskListLevelFragment9 fragmen9 = TeacherTaskListLevelFragment9.newInstance(miClassId, miClassStatus, bean.getId());

                    fragmentList.add(fragmen9);
                }else {
                    TeacherTaskListLevelFragment0 fragment0 = TeacherTaskListLevelFragment0.newInstance(miClassId, miClassStatus, bean.getId());
                    fragmentList.add(fragment0);
                }

            }

            // Makes the pager ask again for its count and pages after both lists are rebuilt.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Names longer than 15 characters are cut to 15 characters plus "...". For example, a
            // 20-character name becomes its first 15 characters and the dots, 18 characters in
            // all. A null name shows as an empty title.
            String chapterName = names.get(position).getName();
            if (chapterName == null) {
                chapterName = "";
            } else if (chapterName.length() > 15) {
                StringBuilder builder = new StringBuilder();
                builder.append(chapterName.substring(0, 15)).append("...");
                chapterName = String.valueOf(builder.toString());
            }
            return chapterName;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged drops the current pages instead
            // of keeping them at their old positions.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void showErrorCode(BaseModel baseModel) {
        // Code 115 shows the message and opens the login page, finishing this one. Any code other
        // than 115 and 600 shows its message as the error page. A null model shows the generic
        // request error.
        super.showErrorCode(baseModel);
        if (baseModel != null) {
            if (baseModel.getCode() == 115) {
                AppToastUtil.show(baseModel.getMessage());
                IntentUtil.startActivityFinish(this, LoginActivity.class, true);
            } else if (baseModel.getCode() == 600) {
                //检测到有版本更新
                AppUtil.showUpdateDialog(this, baseModel.getMessage());
            } else {
                showPageError(baseModel.getMessage());
            }
        } else {
            showPageError(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // After the base handling, the whole page switches to the error view with the message.
        super.showError(errorMsg);
        showPageError(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the value stored under levelListData when the activity is destroyed.
        SharedPreferencesHelper.removeValuesForKey(this, "levelListData");
    }
}
