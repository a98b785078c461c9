/*
 * Hosts two child tabs of teacher homework for one class level, built on a FragmentTabHost.
 * newInstance packs the class id, status and level id into arguments that onCreate reads back.
 * initView then builds the TabItem list and the tab host, in that order. Each tab gets a child
 * fragment and a bundle that carries those values plus the tab's submit type. TabItem inflates
 * each tab's indicator on first use and recolors it when the selected tab changes, matching tabs
 * by title. Child fragments report counts through refreshCount, and detaching clears the stored
 * "levelListData" preference.
 */
package cz.briterex.cefa.study;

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

/**
 * 教师作业列表界面
 */
public class TeacherTaskListLevelFragment9 extends BaseLazyFragment<TeacherTaskListActivity> implements TeacherTaskListFragmentOne.FragmentStuTaskList,TeacherTaskListFragmentTwo.FragmentStuTaskList {
    /**
     * Holds one tab's title, badge count, child fragment class and submit type, and caches the
     * inflated indicator so the tab host and later recoloring work on the same view. As an inner
     * class it uses the fragment's inflater and resources, so getView and setChecked need the
     * fragment attached.
     */
    class TabItem {
        private String titleString;
        public int count;
        public Class<? extends Fragment> fragmentClass;
        public TextView textView;
        public TextView tvCount;
        public View view;
        private String cUserId;
        private String classLevelId;
        private int submitType;

        public TabItem(String titleString, int count, Class<? extends Fragment> fragmentClass) {
            this.titleString = titleString;
            this.count = count;
            this.fragmentClass = fragmentClass;
        }

        /**
         * initTabData uses this constructor and passes null for userId; submitType reaches the
         * child fragment through the tab bundle as homeworktype_type.
         */
        public TabItem(String titleString, int submitType, String userId, String classLevelId, int count, Class<? extends Fragment> fragmentClass) {
            this.titleString = titleString;
            this.count = count;
            this.cUserId = userId;
            this.classLevelId = classLevelId;
            this.submitType = submitType;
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

        public String getTitleString() {
            // Stores an empty string in place of a null title, so newTabSpec and the tab-change
            // comparison never receive null.
            if (TextUtils.isEmpty(titleString)) {
                titleString = "";
            }
            return titleString;
        }

        /**
         * 未完成作业数量和未批改的数量
         */
        public void setCount(int count) {
            this.count = count;
        }

        /**
         * 右侧角标的数字
         */
        public String getTitleCount() {
            // Zero gives an empty badge rather than "0"; a count of 5 gives "5".
            if (count == 0) {
                return "";
            } else {
                return String.valueOf(count);
            }
        }

        public View getView() {
            // Inflated once and cached, so later calls return the same view and its two labels.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.view_tab_indicator, null);
                textView = view.findViewById(R.id.tab_tv_text);
                tvCount = view.findViewById(R.id.tab_tv_count);
                // With an empty title both labels are hidden, and setChecked will skip this item.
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

        public void setChecked(boolean isChecked) {
            // Does nothing before getView has inflated the labels, or when the title is empty.
            if (textView == null || tvCount == null || TextUtils.isEmpty(titleString)) {
                return;
            }
            if (isChecked) {
                // The selected tab shows title and badge in font_yellow; the others use
                // font_default.
                textView.setTextColor(getResources().getColor(R.color.font_yellow));
                tvCount.setTextColor(getResources().getColor(R.color.font_yellow));
            } else {
                textView.setTextColor(getResources().getColor(R.color.font_default));
                tvCount.setTextColor(getResources().getColor(R.color.font_default));
            }
        }
    }

    private String miClassId;
    private int miClassStatus;
    private String miClassLevelId;
    private List<TabItem> mTableItemList;
    private FragmentStuTaskList listterner;

    /**
     * The argument keys must match the ones onCreate reads; a missing status key reads back as 0.
     */
    public static TeacherTaskListLevelFragment9 newInstance(String classid, int classstatus, String classlevelid) {
        Bundle args = new Bundle();
        args.putString("class_id", classid);
        args.putInt("class_status", classstatus);
        args.putString("class_level_id", classlevelid);
        TeacherTaskListLevelFragment9 fragment = new TeacherTaskListLevelFragment9();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            miClassId = getArguments().getString("class_id");
            miClassStatus = getArguments().getInt("class_status");
            miClassLevelId = getArguments().getString("class_level_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_tasklist_level;
    }

    @Override
    protected void initView() {
        TextView textView = findViewById(R.id.efstlol_textview);
        // Shows level id, class id and status joined by commas, for example "7, 12, 0"; a null id
        // prints as "null".
        textView.setText(miClassLevelId + ", " + miClassId + ", " + miClassStatus);
        // initTabData must run first, because initTabHost iterates mTableItemList.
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
        // Removes the same "levelListData" preference that TeacherTrainFragment clears while
        // building its view.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    @Override
    public void refreshCount(int ondotechecklist, int duepingjialist, int guoqilist, int yiwanchenglist, TaskModel<TaskBean> bean) {
        // Only guoqilist and duepingjialist are used, going to tab 0 and tab 1. Both items must
        // already exist from initTabData. Example: refreshCount(3, 2, 5, 7, bean) sets 待提交 to 5
        // and 已提交 to 2.
        mTableItemList.get(0).setCount(guoqilist);
        mTableItemList.get(1).setCount(duepingjialist);
    }

    /**
     * 初始化tab数据
     */
    private void initTabData() {
        mTableItemList = new ArrayList<>();
        // List order is tab order: index 0 is 待提交 with submit type 0, backed by
        // TeacherTaskListFragmentTwo; index 1 is 已提交 with type 1, backed by
        // TeacherTaskListFragmentOne.
        mTableItemList.add(new TabItem("待提交", 0, null, miClassLevelId, 0, TeacherTaskListFragmentTwo.class));
        mTableItemList.add(new TabItem("已提交", 1, null, miClassLevelId, 0, TeacherTaskListFragmentOne.class));
    }

    /**
     * 初始化TabHost
     */
    private void initTabHost() {
        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // setup must come before any addTab. Child fragments go into android.R.id.tabcontent
        // through the child fragment manager, so they live inside this fragment.
        tabHost.setup(getAttachActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        //把分割线去掉
        tabHost.getTabWidget().setDividerDrawable(null);
        int len = mTableItemList.size();
        for (int i = 0; i < len; i++) {
            TabItem tabItem = mTableItemList.get(i);
            // The title doubles as the tab tag, so titles must be distinct for onTabChanged to
            // highlight just one item.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabItem.getTitleString()).setIndicator(tabItem.getView());
            Bundle bundle = new Bundle();
            bundle.putString("homeworktype_name", tabItem.getTitleString());
            bundle.putInt("homeworktype_type", tabItem.getSubmitType());
            bundle.putString("homeworktype_classid", miClassId);
            bundle.putString("class_level_id", miClassLevelId);
            bundle.putInt("class_status", miClassStatus);
            // The host hands this bundle to the child fragment as its arguments when it creates
            // that fragment.
            tabHost.addTab(tabSpec, tabItem.getFragmentClass(), bundle);
            // getChildAt(i) lines up with the list index because tabs are added in list order.
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.page_bg_white));
            // The first tab starts selected, and the change listener is attached only after this
            // loop, so its highlight is set by hand here.
            if (i == 0) {
                tabItem.setChecked(true);
            }
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int len = mTableItemList.size();
                for (int i = 0; i < len; i++) {
                    TabItem tabItem = mTableItemList.get(i);
                    // Compares the tag with each title; only the matching item turns yellow, and
                    // the rest revert to the default color.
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
        /**
         * 更新每个子Tab的item数量
         *
         * @param ondotechecklist 正在答题的
         * @param duepingjialist  待批阅的
         * @param guoqilist       已过期的
         * @param yiwanchenglist  已完成的
         */
        void refreshCount(int ondotechecklist, int duepingjialist, int guoqilist, int yiwanchenglist, TaskModel<TaskBean> bean);

    }
}
