/*
 * Shows a two-tab task list for one class level. The class id, status and level id go from
 * newInstance through the fragment arguments into fields in onCreate, and initView shows them,
 * then builds the tab items and the tab host, in that order. Each tab passes a Bundle with its
 * title, a submit type of 0 or 1 and the class values to its child fragment. The title doubles as
 * the tab tag, which the change listener matches to recolor the indicators.
 */
package cz.briterex.cefa.study;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * 课后任务 Level
 */
public class TeacherTaskListLevelFragment7 extends BaseLazyFragment<TeacherTaskListActivity> implements TeacherTaskListFragmentOne.FragmentStuTaskList, TeacherTaskListFragmentTwo.FragmentStuTaskList {

    private FragmentStuTaskList listterner;
    private String miClassId;
    private int miClassStatus;
    private String miClassLevelId;
    /**
     * Null until initView runs; index 0 is the first tab and index 1 the second, and refreshCount
     * relies on that order.
     */
    private List<TabItem> mTableItemList;

    /**
     * The keys must match the ones onCreate reads back; the framework keeps fragment arguments
     * when it recreates the fragment.
     */
    public static TeacherTaskListLevelFragment7 newInstance(String sClassId, int iClassStatus, String sClassLevelId) {
        Bundle args = new Bundle();
        args.putString("class_id",sClassId);
        args.putInt("class_status",iClassStatus);
        args.putString("class_level_id",sClassLevelId);
        TeacherTaskListLevelFragment7 fragment = new TeacherTaskListLevelFragment7();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep null and 0, and the text view then shows "null, null,
        // 0".
        if (getArguments() != null) {
            miClassId = getArguments().getString("class_id");
            miClassStatus = getArguments().getInt("class_status");
            miClassLevelId = getArguments().getString("class_level_id");
        }
    }

    @Override
    protected void initView() {
        TextView textView = findViewById(R.id.efstlol_textview);
        // Level "5", class "12" and status 1 display as "5, 12, 1".
        textView.setText(miClassLevelId+", "+miClassId+", "+miClassStatus);
        // initTabHost iterates mTableItemList, so initTabData must fill it first.
        initTabData();
        initTabHost();
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
        // Clears the levelListData entry from shared preferences when the fragment leaves its
        // activity.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    /**
     * The first tab item takes count and the second takes level; type, count2 and oldModel are not
     * read. Only the stored counts change, because the indicator text is written once in getView.
     * A call before initView throws on the null list.
     */
    @Override
    public void refreshCount(int type, int level, int count, int count2, TaskModel<TaskBean> oldModel) {
        mTableItemList.get(0).setCount(count);
        mTableItemList.get(1).setCount(level);
    }

    /**
     * Submit type 0 shows TeacherTaskListFragmentTwo and type 1 shows TeacherTaskListFragmentOne.
     * Both start at count 0, so neither indicator shows a number.
     */
    private void initTabData(){
        mTableItemList = new ArrayList<TabItem>();
        mTableItemList.add(new TabItem("待提交", 0, null, miClassLevelId, 0, TeacherTaskListFragmentTwo.class));
        mTableItemList.add(new TabItem("已提交", 1, null, miClassLevelId, 0, TeacherTaskListFragmentOne.class));
    }
    private void initTabHost() {
        FragmentTabHost mTabHost = findViewById(android.R.id.tabhost);
        // setup must come before addTab. The child fragment manager nests the tab fragments inside
        // this one, in the framework tabcontent container that the layout must provide.
        mTabHost.setup(getAttachActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < mTableItemList.size(); i++) {
            TabItem tabItem = mTableItemList.get(i);
            TabHost.TabSpec tabSpec = null;
            // The title becomes the tab tag that onTabChanged compares against, so titles must
            // differ for the highlight to be right.
            tabSpec = mTabHost.newTabSpec(tabItem.getTitleString()).setIndicator(tabItem.getView());
            // These values become the child fragment's arguments; the second tab, for example,
            // gets homeworktype_type 1.
            Bundle bundle = new Bundle();
            bundle.putString("homeworktype_name", tabItem.getTitleString());
            bundle.putInt("homeworktype_type", tabItem.getSubmitType());
            bundle.putString("homeworktype_classid", miClassId);
            bundle.putString("class_level_id", miClassLevelId);
            bundle.putInt("class_status", miClassStatus);
            mTabHost.addTab(tabSpec, tabItem.getFragmentClass(), bundle);
            mTabHost.getTabWidget().getChildAt(i)
                    .setBackgroundColor(getResources().getColor(R.color.page_bg_white));

            // The first added tab is the current one, and the listener is registered only after
            // this loop, so the first indicator is highlighted by hand.
            if (i == 0) {
                tabItem.setChecked(true);
            }
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // Every item is visited, so the old selection reverts to the default color and
                // only the matching title turns yellow.
                for (int i = 0; i < mTableItemList.size(); i++) {
                    TabItem tabItem = mTableItemList.get(i);
                    if (s.equals(tabItem.getTitleString())) {
                        tabItem.setChecked(true);
                    } else {
                        tabItem.setChecked(false);
                    }
                }
            }
        });
    }


    public interface FragmentStuTaskList {
        void refreshCount(int type, int level, int count, int count2, TaskModel<TaskBean> oldModel);

    }


    /**
     * Inner rather than static, so it can use the fragment's inflater and resources for its
     * indicator view.
     */
    class TabItem {
        public View view;
        private String titleString;
        public TextView textView, tvCount;
        public int count;
        public Class<? extends Fragment> fragmentClass;
        private String cUserId;
        private String classLevelId;
        private int submitType;

        public TabItem(String titleStr, int countNum, Class<? extends Fragment> fragment) {
            titleString = titleStr;
            count = countNum;
            fragmentClass = fragment;
        }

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
         * Zero yields an empty string, so no number shows; a count of 3 yields "3".
         */
        public String getTitleCount() {
            if (count == 0) {
                return "";
            }
            return String.valueOf(count);
        }

        /**
         * Inflates the view once and caches it with its two text views. An empty title hides both;
         * otherwise the title and count are written.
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
         * Does nothing until getView has created the text views, or when the title is empty.
         */
        public void setChecked(boolean checked) {
            if (textView != null && tvCount != null&&!TextUtils.isEmpty(titleString)) {
                if (checked) {
                    textView.setTextColor(getResources().getColor(R.color.font_yellow));
                    tvCount.setTextColor(getResources().getColor(R.color.font_yellow));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.font_default));
                    tvCount.setTextColor(getResources().getColor(R.color.font_default));
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_tasklist_level;
    }

}
