/*
 * Shows a header with the class level id and class user id, then two tabs in a FragmentTabHost
 * hosting child fragments for submitted and pending homework. Ids travel from newInstance through
 * the arguments into onCreate, and initView builds the TabItem list before the tab host loops over
 * it. Titles double as tab ids so the change listener can recolor the matching indicator.
 * refreshCount updates badge counts by fixed index and passes the values on to listterner when one
 * is set.
 */
package cz.briterex.examiner;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import cz.base.BaseLazyFragment;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.TaskBean;
import cz.briterex.beans.TaskModel;
import cz.briterex.cefa.R;

import java.util.ArrayList;
import java.util.List;

//作业列表
public class ExaminerStudentTaskListLevelFragment2 extends BaseLazyFragment<ExaminerStudentTaskListActivity> implements ExaminerStudentTaskListFragmentOne.FragmentStuTaskList, ExaminerStudentTaskListFragmentTwo.FragmentStuTaskList {

    /**
     * Read from the "class_user_id" argument; null when no arguments were set, and copied into
     * each tab bundle as "homeworktype_cuserid".
     */
    private String miCUserId;
    /**
     * Read from "class_level_id" and passed to each tab under the same key.
     */
    private String miClassLevelId;
    /**
     * Cleared in onDetach; refreshCount forwards to it only while it is non-null.
     */
    private FragmentStuTaskList listterner;

    /**
     * 页面切换的bean
     */
    class TabItem {
        /**
         * Badge number; a value of 0 is shown as an empty string.
         */
        public int count;
        /**
         * Assigned only inside getView, so setChecked is a no-op before inflation.
         */
        public TextView textView;
        public TextView tvCount;
        public View view;
        public Class<? extends Fragment> fragmentClass;
        private String titleString;
        /**
         * 1 for the submitted tab, 0 for the pending tab; the child fragment receives it as
         * "homeworktype_type".
         */
        private int submitType;
        private String cUserId;
        private String classLevelId;

        /**
         * Leaves submitType at 0 and both ids null.
         */
        public TabItem(String title, int bean, Class<? extends Fragment> fragmentClass) {
            this.titleString = title;
            this.count = bean;
            this.fragmentClass = fragmentClass;
        }

        public TabItem(String title, int type, String CUserId, String ClassLevelId, int bean, Class<? extends Fragment> fragmentClass) {
            this.titleString = title;
            this.count = bean;
            this.cUserId = CUserId;
            this.classLevelId = ClassLevelId;
            this.submitType = type;
            this.fragmentClass = fragmentClass;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public String getcUserId() {
            return cUserId;
        }

        public String getClassLevelId() {
            return classLevelId;
        }

        public int getSubmitType() {
            return submitType;
        }

        /**
         * Stores "" in place of a null title, so tab ids and the listener's equals check never see
         * null.
         */
        public String getTitleString() {
            if (TextUtils.isEmpty(titleString)) {
                titleString = "";
            }
            return titleString;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Count 3 returns "3"; count 0 returns "" so the badge stays blank.
         */
        public String getTitleCount() {
            if (count == 0) {
                return "";
            }
            return String.valueOf(count);
        }

        /**
         * Inflates once and caches the view; the texts are set only on that first call. An empty
         * title hides both texts.
         */
        public View getView() {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.view_tab_indicator, null);
                textView = (TextView) view.findViewById(R.id.tab_tv_text);
                tvCount = (TextView) view.findViewById(R.id.tab_tv_count);
                if (TextUtils.isEmpty(titleString)) {
                    textView.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getTitleString());
                    tvCount.setText(getTitleCount());
                }
            }
            return view;
        }

        /**
         * Selected tab text is orange, others the darker default; nothing happens before getView
         * or with an empty title.
         */
        public void setChecked(boolean isSelect) {
            if (textView != null && tvCount != null && !TextUtils.isEmpty(titleString)) {
                if (isSelect) {
                    textView.setTextColor(getResources().getColor(R.color.color_orange));
                    tvCount.setTextColor(getResources().getColor(R.color.color_orange));

                } else {
                    textView.setTextColor(getResources().getColor(R.color.font_default_darker));
                    tvCount.setTextColor(getResources().getColor(R.color.font_default_darker));
                }
            }
        }
    }

    /**
     * Order matters: index 0 is submitted, index 1 pending, as refreshCount assumes.
     */
    private List<TabItem> mTableItemList;

    public static ExaminerStudentTaskListLevelFragment2 newInstance(String CUserId, String ClassLevelId) {
        Bundle bundle = new Bundle();
        bundle.putString("class_user_id", CUserId);
        bundle.putString("class_level_id", ClassLevelId);
        ExaminerStudentTaskListLevelFragment2 fragment = new ExaminerStudentTaskListLevelFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            miCUserId = getArguments().getString("class_user_id");
            miClassLevelId = getArguments().getString("class_level_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_fragment_studenttasklist_level;
    }

    @Override
    protected void initView() {
        // Level id, a comma, then user id; a null id appears as "null".
        TextView textView = (TextView) findViewById(R.id.efstlol_textview);
        textView.setText(miClassLevelId + ", " + miCUserId);
        // Needs mTableItemList, so initTabData has to run first.
        initTabData();
        initTabHost();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
        // Drops the "levelListData" preference value.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    @Override
    public void refreshCount(int houseNumber, int noCommentNum, int goodCommentNum, int worstNum, TaskModel<TaskBean> taskModel) {
        // goodCommentNum feeds the submitted tab and noCommentNum the pending tab; mTableItemList
        // is null until initView has run.
        mTableItemList.get(0).setCount(goodCommentNum);
        mTableItemList.get(1).setCount(noCommentNum);
        // All five values are forwarded unchanged, including those the tabs ignore.
        if (null != listterner) {
            listterner.refreshCount(houseNumber, noCommentNum, goodCommentNum, worstNum, taskModel);
        }
    }

    // 初始化页签的数据
    private void initTabData() {
        mTableItemList = new ArrayList<>();
        // Submit type 1 with starting count 0; the pending tab next uses type 0.
        mTableItemList.add(new TabItem("已提交", 1, miCUserId, miClassLevelId, 0, ExaminerStudentTaskListFragmentOne.class));
        mTableItemList.add(new TabItem("待提交", 0, miCUserId, miClassLevelId, 0, ExaminerStudentTaskListFragmentTwo.class));
    }

    /**
     * Child fragments live in the child fragment manager inside the tabcontent frame.
     */
    private void initTabHost() {
        // 一、找控件
        FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // 二、完成初始化
        tabHost.setup(getAttachActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        // 去掉小横线
        tabHost.getTabWidget().setDividerDrawable(null);
        // 三、循环添加页签
        for (int i = 0; i < mTableItemList.size(); i++) {
            // Builds the indicator from the cached view and a four-value bundle for the tab's
            // fragment.
            TabItem tabItem = mTableItemList.get(i);
            // 3.1 创建页签对象
            TabHost.TabSpec spec = tabHost.newTabSpec(tabItem.getTitleString());
            // 3.2 设置页签上面的内容
            spec.setIndicator(tabItem.getView());
            // 准备Bundler对象用来传递数据
            Bundle bundle = new Bundle();
            bundle.putString("homeworktype_name", tabItem.getTitleString());
            bundle.putInt("homeworktype_type", tabItem.getSubmitType());
            bundle.putString("homeworktype_cuserid", miCUserId);
            bundle.putString("class_level_id", miClassLevelId);
            // 3.3 添加页签
            tabHost.addTab(spec, tabItem.getFragmentClass(), bundle);
            // 设置tab的背景
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.page_bg_white));
            // The first added tab becomes current, but the listener is only set after this loop,
            // so its highlight is applied here.
            if (i == 0) {
                tabItem.setChecked(true);
            }
        }
        // 四、处理切换事件
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The item whose title equals tabId turns orange and all others revert.
                for (int i = 0; i < mTableItemList.size(); i++) {
                    TabItem tabItem = mTableItemList.get(i);
                    if (tabId.equals(tabItem.getTitleString())) {
                        tabItem.setChecked(true);
                    } else {
                        tabItem.setChecked(false);
                    }
                }
            }
        });
    }

    public interface FragmentStuTaskList {
        void refreshCount(int houseNumber, int noCommentNum, int goodCommentNum, int worstNum, TaskModel<TaskBean> taskModel);
    }
}
