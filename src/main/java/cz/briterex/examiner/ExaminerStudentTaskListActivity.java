/*
 * Shows one student's homework for an examiner as tabs in a ViewPager, with one tab per homework
 * type after a leading "全部" tab. initView reads the student and level range from the Intent extras
 * and asks the presenter for the homework types in that range. onGetHomeworkTypeSuccess appends
 * those types to mlistLevels and hands the list to ContentFragmentAdapter, which builds one page
 * fragment per type. Page fragments report counts and mark status back through refreshCount, which
 * sets the right-hand title and stores the task model that onRightClick later passes to
 * ExaminerStudentTaskMarkActivity.
 */
package cz.briterex.examiner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;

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
import cz.briterex.examiner.vp.ExaminerStudentTaskListPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExaminerStudentTaskListActivity extends CommonActivity<ExaminerStudentTaskListPresenter>
        implements IContract.ExaminerStudentTaskListView,
        ExaminerStudentTaskListFragmentOne.FragmentStuTaskList,ExaminerStudentTaskListFragmentTwo.FragmentStuTaskList {

    @BindView(R.id.eashlo_vp)
    ViewPager mvp;
    @BindView(R.id.eashlo_tablayout)
    TabLayout mtabLayout;
    /**
     * Created in initView but only filled when the homework types arrive, so the pager has no
     * pages until then.
     */
    private ContentFragmentAdapter adapter;

    private String miCUserId;
    private String miClassLevelId;
    private String miPageTitle;

    /**
     * Tab source list: index 0 holds the "全部" entry added in initView, and server types follow in
     * response order.
     */
    List<TaskTypeBean> mlistLevels=new ArrayList<>();

    /**
     * Last mark status reported through refreshCount, 0 until the first report; 1 selects the
     * review-viewing branch and title, any other value the mark-all branch.
     */
    private int mMarkStatus;
    /**
     * Set by refreshCount and null before the first report, in which case onRightClick sends no
     * "submitlistbean" extra.
     */
    private TaskModel mTaskModelBean;
    private int miClassLevelMinId;
    private int miClassLevelMaxId;

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Both branches open the same mark screen with the student id; status 1 also passes the
        // JSON of the last reported task model, and only when one has been received.
        if(mMarkStatus==1){
            AppToastUtil.showDebug("查看作业点评");
            Bundle bundle=new Bundle();
            bundle.putString("c_user_id",miCUserId);
            if(mTaskModelBean!=null)
                bundle.putString("submitlistbean", GsonUtils.toJson(mTaskModelBean));

            IntentUtil.startActivity(this,ExaminerStudentTaskMarkActivity.class,bundle);
        }else{
            AppToastUtil.showDebug("点评所有作业");
            Bundle bundle=new Bundle();
            bundle.putString("c_user_id",miCUserId);
            IntentUtil.startActivity(this,ExaminerStudentTaskMarkActivity.class,bundle);
        }
    }

    @Override
    public void refreshCount(int pageCode, int unsubmit_count, int submit_count,int status,TaskModel<TaskBean> taskModel) {
        mMarkStatus=status;
        mTaskModelBean=taskModel;
        // Clears the list on the stored model so that what onRightClick serializes carries the
        // summary fields without the page of tasks.
        mTaskModelBean.setList(null);
        if(mMarkStatus==1){
            setRightTitle("查看作业点评");
        }else{
            setRightTitle("点评所有作业");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_activity_student_task_list;
    }

    @Override
    protected void initView() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            miCUserId=bundle.getString("c_user_id","");
            miClassLevelId=bundle.getString("class_level_id","0");
            // Missing extras leave both level bounds at 0, and those zeros are sent as min_level
            // and max_level.
            miClassLevelMinId=bundle.getInt("class_level_min_id",0);
            miClassLevelMaxId=bundle.getInt("class_level_max_id",0);

            miPageTitle=bundle.getString("stutasklist_pagetitle");
        }
        // A null or empty title falls back to "作业"; otherwise a title such as "A" becomes "A 作业".
        if(TextUtils.isEmpty(miPageTitle)){
            setTitle("作业");
        }else{
            setTitle(miPageTitle+" 作业");
        }

        // Clearing before the insert keeps "全部", with id "0", as the only entry ahead of the
        // server types.
        mlistLevels.clear();
        mlistLevels.add(0,new TaskTypeBean("0","全部"));
        adapter = new ContentFragmentAdapter(getSupportFragmentManager());
        mvp.setAdapter(adapter);
        // Tab labels come from the adapter's getPageTitle, so the tabs stay empty until setList
        // runs.
        mtabLayout.setupWithViewPager(mvp);

        // The loading state stays up until the types response switches the page to empty, complete
        // or error.
        showPageLoading();
        Map<String,String> mParam=new HashMap<>();
        mParam.put("min_level",""+miClassLevelMinId);
        mParam.put("max_level",""+miClassLevelMaxId);
        //调用作业分类方法
        mPresenter.getHomeworkType(mParam);
    }

    @Override
    public void onGetHomeworkTypeSuccess(BaseModel<List<TaskTypeBean>> response) {
        // A null or empty type list shows the empty page and never fills the adapter, so not even
        // the "全部" tab appears.
        if(response.getData()==null || response.getData().size()<=0){
            showPageEmpty();
        }else{
            mlistLevels.addAll(response.getData());

            adapter.setList(mlistLevels);
            showPageComplete();
        }
    }

    @Override
    protected ExaminerStudentTaskListPresenter createPresenter() {
        return new ExaminerStudentTaskListPresenter(this);
    }

    @Override
    public void showErrorCode(BaseModel response) {
        super.showErrorCode(response);
        if(response!=null){
            // Code 115 shows the server message and opens login while finishing this screen. Code
            // 600 shows the update dialog and leaves the page state as it is. Any other code shows
            // its message as a page error, and a null response uses a generic error string.
            if(response.getCode()==115){
                ToastUtils.show(response.getMessage());
                IntentUtil.startActivityFinish(this, LoginActivity.class,true);
                return;
            }else if(response.getCode()==600){
                AppUtil.showUpdateDialog(this,response.getMessage());
            }else{
                showPageError(response.getMessage());
            }
        }else{
            showPageError(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void showError(String errMsg) {
        super.showError(errMsg);
        showPageError(errMsg);
    }

    protected void onDestroy() {
        super.onDestroy();

        // Removes the value stored under "levelListData" when this screen is destroyed.
        SharedPreferencesHelper.removeValuesForKey(this, "levelListData");
    }

    /**
     * <pre>
     *     desc  : 内容的FragmentPagerAdapter
     * </pre>
     */
    public class ContentFragmentAdapter extends FragmentPagerAdapter {
        /**
         * 标题数据源
         */
        private List<TaskTypeBean> names=new ArrayList<>();
        /**
         * 碎片数据源
         */
        private List<Fragment> fragmentList = new ArrayList<>();

        public ContentFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Rebuilds titles and fragments together, one fragment per entry, so getItem and getCount
         * index the same positions. A name of exactly "1级" to "9级" selects the matching level
         * fragment. Any other name, including "全部", gets ExaminerStudentTaskListLevelFragment0.
         * Each fragment receives the student id and the type id.
         */
        public void setList(List<TaskTypeBean> list) {
            names.clear();
            names.addAll(list);
            fragmentList.clear();

            for (TaskTypeBean bean : names) {
                if(TextUtils.equals(bean.getName(),"1级")){
                    fragmentList.add(ExaminerStudentTaskListLevelFragment1.newInstance(miCUserId,bean.getId()));
                }else if(TextUtils.equals(bean.getName(),"2级")){
                    fragmentList.add(ExaminerStudentTaskListLevelFragment2.newInstance(miCUserId,bean.getId()));
                }else if(TextUtils.equals(bean.getName(),"3级")){
                    fragmentList.add(ExaminerStudentTaskListLevelFragment3.newInstance(miCUserId,bean.getId()));
                }else if(TextUtils.equals(bean.getName(),"4级")){
                    fragmentList.add(ExaminerStudentTaskListLevelFragment4.newInstance(miCUserId,bean.getId()));
                }else if(TextUtils.equals(bean.getName(),"5级")){
                    fragmentList.add(ExaminerStudentTaskListLevelFragment5.newInstance(miCUserId,bean.getId()));
                }else if(TextUtils.equals(bean.getName(),"6级")){
                    fragmentList.add(ExaminerStudentTaskListLevelFragment6.newInstance(miCUserId,bean.getId()));
                }else if(TextUtils.equals(bean.getName(),"7级")){
                    fragmentList.add(ExaminerStudentTaskListLevelFragment7.newInstance(miCUserId,bean.getId()));
                }else if(TextUtils.equals(bean.getName(),"8级")){
                    fragmentList.add(ExaminerStudentTaskListLevelFragment8.newInstance(miCUserId,bean.getId()));
                }else if(TextUtils.equals(bean.getName(),"9级")){
                    fragmentList.add(ExaminerStudentTaskListLevelFragment9.newInstance(miCUserId,bean.getId()));
                }else{
                    fragmentList.add(ExaminerStudentTaskListLevelFragment0.newInstance(miCUserId,bean.getId()));
                }
            }

            // Combined with getItemPosition returning POSITION_NONE, this makes the pager drop its
            // pages and fetch them again from getItem.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Follows names; setList adds exactly one fragment per name, so fragmentList always
            // has the same size.
            return names.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null name shows as empty, and names over 15 characters are cut: a 20-character
            // name shows its first 15 characters plus "...", 18 characters in all.
            String title = names.get(position).getName();
            return title == null ? "" : title.length() > 15 ? title.substring(0, 15)  + "..." : title;
        }

        @Override
        public int getItemPosition(Object object) {
            /**
             * 这是ViewPager适配器的特点,有两个值 POSITION_NONE，POSITION_UNCHANGED，默认就是POSITION_UNCHANGED,
             * 表示数据没变化不用更新.notifyDataChange的时候重新调用getViewForPage
             */
            return POSITION_NONE;
        }
    }


}
