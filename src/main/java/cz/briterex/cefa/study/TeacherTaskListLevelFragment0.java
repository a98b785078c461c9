/*
 * Shows one class level's teacher tasks as two tabs, each backed by a child list fragment: pending
 * (submitType 0) and submitted (submitType 1). newInstance packs the class id, status and level id
 * into arguments, and onCreate reads them back. initView then builds the TabItem list before
 * wiring the FragmentTabHost, because the host loop reads that list. Each tab's title is also its
 * tab id, which the change listener matches to recolour the selected indicator. refreshCount
 * stores badge counts on the two items by fixed position.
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
 * 老师任务列表
 */
public class TeacherTaskListLevelFragment0 extends BaseLazyFragment<TeacherTaskListActivity> implements TeacherTaskListFragmentOne.FragmentStuTaskList, TeacherTaskListFragmentTwo.FragmentStuTaskList {

    /**
     * Set only from the arguments in onCreate, then copied into each tab's bundle.
     */
    private String miClassId;
    private String miClassLevelId;

    /**
     * Stays 0 when the argument is absent, since Bundle.getInt falls back to 0.
     */
    private int miClassStatus;


    /*
     * 待提交 已提交
     * count 显示角标
     * submitType 提交类型 0待提交 1已提交
     */
    class TabItem {
        /**
         * Also serves as the tab id, so the two titles must differ for onTabChanged to pick out a
         * single tab.
         */
        private String titleString;
        /**
         * Badge number; 0 means no badge text is shown (see getTitleCount).
         */
        public int count;
        private String cUserId;
        private String classLevelId;
        private int submitType;
        public Class<? extends Fragment> fragmentClass;
        /**
         * Built once by getView; textView and tvCount stay null until then, which makes setChecked
         * return without effect.
         */
        public View view;
        public TextView textView;
        public TextView tvCount;

        /**
         * Leaves submitType at 0 and cUserId and classLevelId null; initTabData uses the
         * six-argument form instead.
         */
        public TabItem(String titleString, int count, Class<? extends Fragment> fragmentClass) {
            this.titleString = titleString;
            this.count = count;
            this.fragmentClass = fragmentClass;
        }

        /**
         * Argument order differs from field order: (title, 1, null, level, 0, cls) gives
         * submitType 1 and count 0.
         */
        public TabItem(String titleString, int submitType, String cUserId, String classLevelId, int count, Class<? extends Fragment> fragmentClass) {
            this.titleString = titleString;
            this.count = count;
            this.cUserId = cUserId;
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

        /**
         * Replaces a null title with an empty string and keeps it, so newTabSpec and String.equals
         * never receive null from here.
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
         * Turns count into badge text: 0 gives an empty string, 7 gives "7", and a negative value
         * is shown as it is.
         */
        public String getTitleCount() {
            if (count == 0) {
                return "";
            }
            return String.valueOf(count);
        }

        /**
         * Inflates the indicator without a parent on the first call only and caches it. An empty
         * title hides both labels; otherwise the title and the badge text for the count at that
         * moment are set here.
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
         * Checked tabs turn title and badge yellow, others get the default colour; nothing happens
         * before getView has run or when the title is empty.
         */
        public void setChecked(boolean checked) {
            if (textView == null || tvCount == null) {
                return;
            }
            if (TextUtils.isEmpty(titleString)) {
                return;
            }
            if (checked) {
                textView.setTextColor(getResources().getColor(R.color.font_yellow));
                tvCount.setTextColor(getResources().getColor(R.color.font_yellow));
            } else {
                textView.setTextColor(getResources().getColor(R.color.font_default));
                tvCount.setTextColor(getResources().getColor(R.color.font_default));
            }
        }
    }

    /**
     * Tabs in display order: index 0 is pending and index 1 submitted; the host loop and
     * refreshCount both rely on these positions.
     */
    private List<TabItem> mTableItemList;

    /*
     * @classId  班级ID
     * @classStatus  班级状态
     * @param classLevelId  班级级别ID
     * 返回当前Fragment实例对象
     */
    public static TeacherTaskListLevelFragment0 newInstance(String classId, int classStatus, String classLevelId) {
        // Arguments are kept when the fragment is re-created, unlike constructor fields; these
        // keys must match the ones read in onCreate.
        Bundle args = new Bundle();
        args.putString("class_id", classId);
        args.putInt("class_status",classStatus);
        args.putString("class_level_id", classLevelId);
        TeacherTaskListLevelFragment0 fragment = new TeacherTaskListLevelFragment0();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the strings stay null and the status 0, and those values flow into the
        // label and the tab bundles.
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
    protected void initData() {

    }

    @Override
    protected void initView() {
        TextView textView = findViewById(R.id.efstlol_textview);
        // Joins level id, class id and status with commas, e.g. "L1, C9, 2"; a missing string is
        // printed as null.
        textView.setText(miClassLevelId + ", " + miClassId + ", " + miClassStatus);
        // Order matters: initTabHost iterates mTableItemList, which only initTabData creates.
        initTabData();
        initTabHost();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
        // Drops the levelListData preference entry once the fragment leaves its activity.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    private void initTabData() {
        mTableItemList = new ArrayList<>();
        // Pending tab: submitType 0, no user id, starting count 0, shown by
        // TeacherTaskListFragmentTwo.
        mTableItemList.add(new TabItem("待提交", 0, null, miClassLevelId, 0, TeacherTaskListFragmentTwo.class));
        // Submitted tab: submitType 1, starting count 0, shown by TeacherTaskListFragmentOne.
        mTableItemList.add(new TabItem("已提交", 1, null, miClassLevelId, 0,      TeacherTaskListFragmentOne.class));
    }

    private void initTabHost() {
        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // The child fragment manager makes the tab fragments children of this fragment, placed in
        // the standard tabcontent container.
        tabHost.setup(getAttachActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < mTableItemList.size(); i++) {
            TabItem item = mTableItemList.get(i);
            // getView runs here, before the setChecked call below, so the first tab's labels exist
            // when it is highlighted.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(item.getTitleString()).setIndicator((item.getView()));
            // Every tab fragment gets its own title and submitType plus this fragment's class id,
            // level id and status under these keys.
            Bundle bundle = new Bundle();
            bundle.putString("homeworktype_name", item.getTitleString());
            bundle.putInt("homeworktype_type", item.getSubmitType());
            bundle.putString("homeworktype_classid", miClassId);
            bundle.putString("class_level_id", miClassLevelId);
            bundle.putInt("class_status", miClassStatus);
            tabHost.addTab(tabSpec, item.getFragmentClass(), bundle);
            // getChildAt(i) is the indicator just added, because tabs are appended in list order.
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.page_bg_white));
            // Only the first tab starts highlighted, matching the first added tab that the host
            // selects.
            if (i == 0) {
                item.setChecked(true);
            }
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Marks exactly the item whose title equals tabId: for "已提交", item 1 turns yellow
                // and item 0 reverts to the default colour.
                for (int i = 0; i < mTableItemList.size(); i++) {
                    TabItem item = mTableItemList.get(i);
                    if (tabId.equals(item.getTitleString())) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                }
            }
        });
    }

    private FragmentStuTaskList listterner;
    /*
     * 监听数量的变化
     */
    public interface FragmentStuTaskList {
        /**
         * Count callback with the same signature as the refreshCount implemented below.
         */
        void refreshCount(int submitType, int taskAllCount, int pushCount, int otherCount, TaskModel<TaskBean> mTaskBeanList);
    }
    /**
     * Stores counts by list position without looking at submitType: pushCount goes to the pending
     * tab and taskAllCount to the submitted tab. For example, (0, 10, 4, 2, m) stores 4 and 10,
     * while otherCount and the task model go unused. initView must have run first so that both
     * items exist.
     */
    @Override
    public void refreshCount(int submitType, int taskAllCount, int pushCount, int otherCount, TaskModel<TaskBean> mTaskBeanList) {
        mTableItemList.get(0).setCount(pushCount);
        mTableItemList.get(1).setCount(taskAllCount);
    }
}
