/*
 * Shows one grade level to the examiner as two tabs, submitted and pending, each hosting its own
 * student task list fragment. The user id and level id come in through the newInstance arguments,
 * are read in onCreate, and are copied into each child tab's bundle. initView builds the TabItem
 * list before it wires the FragmentTabHost, because the host loop, the tab-change listener and
 * refreshCount all index into that list. Each tab's title also serves as its tag, and the tag
 * decides which indicator is highlighted.
 */
package cz.briterex.examiner;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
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
 * 审题组-》课程分支-》某个年级
 */
public class ExaminerStudentTaskListLevelFragment7 extends BaseLazyFragment<ExaminerStudentTaskListActivity> implements ExaminerStudentTaskListFragmentOne.FragmentStuTaskList, ExaminerStudentTaskListFragmentTwo.FragmentStuTaskList{

    /** 参数 **/
    private String miCUserId;               //当前用户id
    private String miClassLevelId;          //具体类型年级

    /**
     * Tabs in display order: index 0 is the submitted tab and index 1 the pending tab, and
     * refreshCount relies on these positions. The list stays null until initView calls
     * initTabData.
     */
    private List<TabItem> mTableItemList;
    private FragmentStuTaskList listterner;

    /**
     * Stores the ids under the same two keys that onCreate reads, so they survive the framework
     * recreating the fragment.
     */
    public static ExaminerStudentTaskListLevelFragment7 newInstance(String mcUserId, String mclassLevelId) {
        Bundle args = new Bundle();
        args.putString("class_user_id", mcUserId);
        args.putString("class_level_id", mclassLevelId);
        ExaminerStudentTaskListLevelFragment7 fragment = new ExaminerStudentTaskListLevelFragment7();
        fragment.setArguments(args);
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


    /**
     * initTabData must run before initTabHost, which loops over mTableItemList. The header shows
     * the level id, a comma and the user id, so missing arguments appear as "null, null".
     */
    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.efstlol_textview)).setText(miClassLevelId+", "+miCUserId);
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
        // Each detach also asks SharedPreferencesHelper to remove whatever is stored under
        // "levelListData".
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    @Override
    public void refreshCount(int one, int two, int three, int four, TaskModel<TaskBean> data) {
        // Maps counts by position: the third value goes to the submitted tab and the second to the
        // pending tab, and the other arguments are unused. It needs initView to have run first. It
        // only stores the numbers, because the indicator text is written once, when getView first
        // inflates.
        mTableItemList.get(0).setCount(three);
        mTableItemList.get(1).setCount(two);
    }

    private void initTabData() {
        mTableItemList = new ArrayList<>();
        // Submit type 1 marks the submitted tab and 0 the pending tab, and the child receives it
        // as "homeworktype_type".
        mTableItemList.add(new TabItem("已提交",1 ,miCUserId ,miClassLevelId ,0 ,ExaminerStudentTaskListFragmentOne.class));
        mTableItemList.add(new TabItem("待提交",0 ,miCUserId ,miClassLevelId ,0 ,ExaminerStudentTaskListFragmentTwo.class));
    }

    /**
     * 单个标签页的数据与指示视图
     */
    class TabItem {
        private String cUserId;
        private String classLevelId;
        private int submitType; //审题类型
        public int count;
        private String titleString;
        public View view;
        public TextView textView;
        public TextView tvCount;
        public Class<? extends Fragment> fragmentClass;

        public TabItem(String titleString, int count, Class<? extends Fragment> fragmentClass) {
            this.titleString = titleString;
            this.count = count;
            this.fragmentClass = fragmentClass;
        }

        public TabItem(String titleString ,int submitType ,String miCUserId ,String miClassLevelId, int count, Class<? extends Fragment> fragmentClass) {
            this.titleString = titleString;
            this.count = count;
            this.cUserId = miCUserId;
            this.classLevelId = miClassLevelId;
            this.submitType = submitType;
            this.fragmentClass = fragmentClass;
        }

        /**
         * 获取当前fragment的类对象
         */
        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        /**
         * 获取到当前用户id
         */
        public String getcUserId() {
            return cUserId;
        }

        /**
         * 获取到年级id
         */
        public String getClassLevelId() {
            return classLevelId;
        }

        /**
         * 获取到审题类型
         */
        public int getSubmitType() {
            return submitType;
        }

        public String getTitleString() {
            if (TextUtils.isEmpty(titleString)) {
                titleString = "";
            }
            return titleString;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTitleCount() {
            // A count of zero gives an empty badge; any other count gives its decimal form, so 12
            // becomes "12".
            if (count == 0) {
                return "";
            }
            String titleCountString = count + "";
            return titleCountString;

        }

        public View getView() {
            // Inflates only once and caches the view and both text views; later calls return that
            // view without refreshing the title or the count.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.view_tab_indicator, null);
                textView = view.findViewById(R.id.tab_tv_text);
                tvCount = view.findViewById(R.id.tab_tv_count);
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

        public void setChecked(boolean checked) {
            // Does nothing until getView has inflated the indicator, or when the title is empty,
            // so it must be called after getView.
            if (textView == null || tvCount == null || TextUtils.isEmpty(titleString)) {
                return;
            }
            if (checked) {
                textView.setTextColor(getResources().getColor(R.color.color_orange));
                tvCount.setTextColor(getResources().getColor(R.color.color_orange));
            } else {
                textView.setTextColor(getResources().getColor(R.color.font_default_darker));
                tvCount.setTextColor(getResources().getColor(R.color.font_default_darker));
            }
        }
    }

    private void initTabHost() {
        final FragmentTabHost tableHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tableHost.setup(getAttachActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        TabWidget tabWidget = tableHost.getTabWidget();
        tabWidget.setDividerDrawable(null);
        for (int i = 0; i < mTableItemList.size(); i++) {
            TabItem tabItem = mTableItemList.get(i);
            // The tag is the title, so titles must be distinct for onTabChanged to tell the tabs
            // apart.
            TabHost.TabSpec tabSpec = tableHost.newTabSpec(tabItem.getTitleString()).setIndicator(tabItem.getView());
            Bundle bundle = new Bundle();
            bundle.putString("homeworktype_name", tabItem.getTitleString());
            bundle.putInt("homeworktype_type", tabItem.getSubmitType());
            bundle.putString("homeworktype_cuserid", miCUserId);
            bundle.putString("class_level_id", miClassLevelId);
            tableHost.addTab(tabSpec, tabItem.getFragmentClass(), bundle);
            tableHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.page_bg_white));
            // The change listener is attached only after this loop, so the first tab is
            // highlighted directly here.
            if (i == 0) {
                tabItem.setChecked(true);
            }
        }
        tableHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < mTableItemList.size(); i++) {
                    TabItem tabItem = mTableItemList.get(i);
                    // Selecting "待提交", for example, turns item 1 orange and resets item 0 to the
                    // darker default color.
                    if (tabId.equals(tabItem.getTitleString())) {
                        tabItem.setChecked(true);
                    } else {
                        tabItem.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Has the same refreshCount signature as the list fragments' callbacks; in this class it only
     * gives the type of the listterner field.
     */
    public interface FragmentStuTaskList {
        void refreshCount(int one, int two, int three, int four, TaskModel<TaskBean> data);
    }
}
