/*
 * Hosts the task lists of one class user and class level in a FragmentTabHost with two tabs:
 * submitted (status 1) shows ExaminerStudentTaskListFragmentOne, and pending (status 0) shows
 * ExaminerStudentTaskListFragmentTwo. newInstance stores the user and level ids and onCreate reads
 * them back. initView builds the tab items before the tab host, because the host needs each item's
 * title, indicator view and status. Count replies from either child arrive in refreshCount, which
 * stores them on the tab items, and TabItem recolors its indicator when its tab is selected.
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

public class ExaminerStudentTaskListLevelFragment0 extends BaseLazyFragment<ExaminerStudentTaskListActivity> implements ExaminerStudentTaskListFragmentOne.FragmentStuTaskList, ExaminerStudentTaskListFragmentTwo.FragmentStuTaskList {
    private List<TabItem> mTableItemList;
    private String miCUserId;
    private String miClassLevelId;

    /**
     * These argument keys differ from the ones the tab fragments read; initTabHost converts them
     * into the homeworktype_* keys and class_level_id.
     */
    public static ExaminerStudentTaskListLevelFragment0 newInstance(String cUserId, String classLevelId) {
        Bundle bundle = new Bundle();
        bundle.putString("class_user_id", cUserId);
        bundle.putString("class_level_id", classLevelId);
        ExaminerStudentTaskListLevelFragment0 fragment = new ExaminerStudentTaskListLevelFragment0();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_fragment_studenttasklist_level;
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
    protected void initView() {
        TextView text = (TextView) findViewById(R.id.efstlol_textview);
        // Shows the level and user ids joined by a comma, so level "5" and user "12" give "5, 12";
        // a missing id prints as null.
        text.setText(miClassLevelId + ", " + miCUserId);
        // initTabData has to run first, because initTabHost iterates over mTableItemList.
        initTabData();
        initTabHost();
    }

    @Override
    protected void initData() {

    }

    private void initTabData() {
        mTableItemList = new ArrayList<>();
        // Order matters: refreshCount writes the submitted count to index 0 and the unsubmitted
        // count to index 1.
        mTableItemList.add(new TabItem("已提交", 1, miCUserId, miClassLevelId, 0, ExaminerStudentTaskListFragmentOne.class));
        mTableItemList.add(new TabItem("待提交", 0, miCUserId, miClassLevelId, 0, ExaminerStudentTaskListFragmentTwo.class));

    }

    private void initTabHost() {
        FragmentTabHost mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before addTab; the tab fragments go into the child fragment manager and
        // appear inside android.R.id.tabcontent.
        mTabHost.setup(getAttachActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < mTableItemList.size(); i++) {
            TabItem item = mTableItemList.get(i);
            // The title serves as the tab tag, which onTabChanged compares to find the selected
            // item; setIndicator also builds the item's view through getView.
            TabHost.TabSpec tab = mTabHost.newTabSpec(item.getTitleString()).setIndicator(item.getView());
            Bundle args = new Bundle();
            args.putString("homeworktype_name", item.getTitleString());
            args.putInt("homeworktype_type", item.getSubmitType());
            args.putString("homeworktype_cuserid", miCUserId);
            args.putString("class_level_id", miClassLevelId);
            mTabHost.addTab(tab, item.getFragmentClass(), args);
            // Child i of the tab widget is the indicator just added, because tabs are added in
            // list order.
            mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.page_bg_white));
            // The first tab starts selected; setChecked works here because getView has already
            // filled textView and tvCount.
            if (i == 0) {
                item.setChecked(true);
            }
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabTitle) {
                // Highlights the item whose title equals the new tab tag and dims the others; two
                // items with the same title would both be highlighted.
                for (int i = 0; i < mTableItemList.size(); i++) {
                    TabItem item = mTableItemList.get(i);
                    if (tabTitle.equals(item.getTitleString())) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
        // Clears the same levelListData preference key that ExaminerStudentTaskListFragmentTwo
        // clears on detach.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    private FragmentStuTaskList listterner;

    @Override
    public void refreshCount(int capageCode, int unSubmitCount, int submitCount, int status, TaskModel<TaskBean> taskModel) {
        mTableItemList.get(0).setCount(submitCount);
        mTableItemList.get(1).setCount(unSubmitCount);
    }

    public interface FragmentStuTaskList {
        void refreshCount(int cappageCode, int unSubmitCount, int submitCount, int status, TaskModel<TaskBean> taskModel);
    }

    /**
     * Holds one tab's title, status, ids, count and lazily built indicator; textView and tvCount
     * stay null until getView runs.
     */
    class TabItem {
        private String titleString;
        private String cUserId;//class_user_id
        private String classLevelId;//class_level_id
        private int submitType;//status
        public int count;
        public TextView textView;
        public TextView tvCount;
        public Class<? extends Fragment> fragmentClass;
        public View view;

        /**
         * This short form leaves both ids null and submitType at 0.
         */
        public TabItem(String text, int count, Class<? extends Fragment> fragment) {
            titleString = text;
            this.count = count;
            fragmentClass = fragment;
        }

        public TabItem(String text, int status, String cclassUserId, String classLevelUserId, int count, Class<? extends Fragment> fragment) {
            titleString = text;
            this.count = count;
            cUserId = cclassUserId;
            classLevelId = classLevelUserId;
            submitType = status;
            fragmentClass = fragment;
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
            // A null or empty title is replaced by "" and stored, so later calls return the same
            // non-null value.
            if (TextUtils.isEmpty(titleString)) {
                return titleString = "";
            }
            return titleString;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTitleCount() {
            String countStr;
            // A zero count gives no text: 0 gives "" and 7 gives "7".
            if (count == 0) {
                countStr = "";
            } else {
                countStr = String.valueOf(count);
            }
            return countStr;
        }

        public View getView() {
            // Inflated once and cached; an empty title hides both labels, otherwise the title and
            // the current count are filled in.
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

        public void setChecked(boolean isChecked) {
            // Does nothing until getView has built the labels, and always does nothing when the
            // title is empty.
            if (textView == null || tvCount == null || TextUtils.isEmpty(titleString)) {
                return;
            }
            if (isChecked) {
                textView.setTextColor(getResources().getColor(R.color.color_orange));
                tvCount.setTextColor(getResources().getColor(R.color.color_orange));
            } else {
                textView.setTextColor(getResources().getColor(R.color.font_default_darker));
                tvCount.setTextColor(getResources().getColor(R.color.font_default_darker));
            }
        }
    }
}
