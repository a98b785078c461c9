/*
 * Shows a header with the class level id and class user id, then a two-tab FragmentTabHost whose
 * tabs host child fragments for submitted and pending homework. newInstance stores both ids in the
 * arguments and onCreate reads them back. initView builds the TabItem list and then wires the tab
 * host, which loops over that list. Tab ids are the titles, so the change listener matches them to
 * recolor indicators; refreshCount writes counts by fixed list index.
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
public class ExaminerStudentTaskListLevelFragment1 extends BaseLazyFragment<ExaminerStudentTaskListActivity> implements ExaminerStudentTaskListFragmentOne.FragmentStuTaskList, ExaminerStudentTaskListFragmentTwo.FragmentStuTaskList {

    /**
     * Read from the "class_user_id" argument in onCreate; stays null when no arguments were set,
     * and goes into every tab bundle as "homeworktype_cuserid".
     */
    private String miCUserId;
    /**
     * Read from "class_level_id" and passed to each tab under that same key.
     */
    private String miClassLevelId;
    private FragmentStuTaskList listterner;

    /**
     * 页面切换的bean
     */
    class TabItem {
        /**
         * Badge number for the tab; getTitleCount turns 0 into an empty string.
         */
        public int count;
        /**
         * Filled only by getView, so setChecked does nothing until the indicator has been
         * inflated.
         */
        public TextView textView;
        public TextView tvCount;
        public View view;
        public Class<? extends Fragment> fragmentClass;
        private String titleString;
        /**
         * 1 for the submitted tab and 0 for the pending tab, sent to the child fragment as
         * "homeworktype_type".
         */
        private int submitType;
        private String cUserId;
        private String classLevelId;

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
         * Turns a null title into "" and stores it, so the tab id and the equals check in the
         * change listener never get null.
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
         * For example count 5 gives "5", while 0 gives "" so no badge text shows.
         */
        public String getTitleCount() {
            if (count == 0) {
                return "";
            }
            return String.valueOf(count);
        }

        /**
         * Inflates the indicator once and reuses it afterwards; title and count texts are written
         * only at that moment. With an empty title both texts are hidden.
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
         * Orange marks the selected tab and the darker default color the others; no effect before
         * getView or with an empty title.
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
     * Index 0 is the submitted tab and index 1 the pending tab; refreshCount depends on that
     * order.
     */
    private List<TabItem> mTableItemList;

    public static ExaminerStudentTaskListLevelFragment1 newInstance(String CUserId, String ClassLevelId) {
        Bundle bundle = new Bundle();
        bundle.putString("class_user_id", CUserId);
        bundle.putString("class_level_id", ClassLevelId);
        ExaminerStudentTaskListLevelFragment1 fragment = new ExaminerStudentTaskListLevelFragment1();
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
        // Shows level id, a comma, then user id; a missing argument prints as "null" through
        // string concatenation.
        TextView textView = (TextView) findViewById(R.id.efstlol_textview);
        textView.setText(miClassLevelId + ", " + miCUserId);
        // The list must exist before initTabHost, which loops over it.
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
        // Removes the "levelListData" preference value.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    @Override
    public void refreshCount(int houseNumber, int noCommentNum, int goodCommentNum, int worstNum, TaskModel<TaskBean> taskModel) {
        // Submitted tab takes goodCommentNum and pending tab noCommentNum; the other arguments are
        // ignored. mTableItemList is null until initView has run.
        mTableItemList.get(0).setCount(goodCommentNum);
        mTableItemList.get(1).setCount(noCommentNum);
    }

    // 初始化页签的数据
    private void initTabData() {
        mTableItemList = new ArrayList<>();
        // Submit type 1, initial count 0; the pending tab below uses type 0.
        mTableItemList.add(new TabItem("已提交", 1, miCUserId, miClassLevelId, 0, ExaminerStudentTaskListFragmentOne.class));
        mTableItemList.add(new TabItem("待提交", 0, miCUserId, miClassLevelId, 0, ExaminerStudentTaskListFragmentTwo.class));
    }

    /**
     * Child fragments go into the child fragment manager and the tabcontent frame.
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
            // Each tab gets the cached indicator view and a bundle of four values for its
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
            // TabHost makes the first added tab current and the listener is set only after the
            // loop, so the first indicator is highlighted here by hand.
            if (i == 0) {
                tabItem.setChecked(true);
            }
        }
        // 四、处理切换事件
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Only the item whose title equals the new tab id turns orange; every other item
                // is reset.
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
