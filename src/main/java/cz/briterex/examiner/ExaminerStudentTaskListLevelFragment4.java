/*
 * Shows two tabs for one class user and one class level, one tab for each submit type, with each
 * tab hosting a child fragment inside a FragmentTabHost. newInstance packs the two ids into the
 * arguments and onCreate reads them back. initView then builds the TabItem list before it wires up
 * the tab host from that list. Each TabItem inflates its own indicator lazily and is recolored
 * when the host reports a tab change. refreshCount, the method required by the FragmentOne and
 * FragmentTwo listener interfaces, writes counts into the two items.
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

public class ExaminerStudentTaskListLevelFragment4 extends
        BaseLazyFragment<ExaminerStudentTaskListActivity> implements ExaminerStudentTaskListFragmentOne.FragmentStuTaskList, ExaminerStudentTaskListFragmentTwo.FragmentStuTaskList {

    private String miCUserId;
    private String miClassLevelId;
    private List<TabItem> mTableItemList;
    private FragmentStuTaskList listterner;

    /**
     * These keys must match the ones onCreate reads. A null id is stored as it is and later shows
     * as "null" in the initView label.
     */
    public static ExaminerStudentTaskListLevelFragment4 newInstance(String cUserId, String classLevelId) {
        Bundle args = new Bundle();
        args.putString("class_user_id", cUserId);
        args.putString("class_level_id", classLevelId);
        ExaminerStudentTaskListLevelFragment4 fragment = new ExaminerStudentTaskListLevelFragment4();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, both ids stay null, and that null is passed on into every tab
        // bundle.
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
        TextView textView1 = findViewById(R.id.efstlol_textview);
        // The level id comes first, so user id "7" with level id "3" shows as "3, 7".
        textView1.setText(miClassLevelId + ", " + miCUserId);
        // initTabData must run before initTabHost, because initTabHost loops over mTableItemList
        // and would hit a null list otherwise.
        initTabData();
        initTabHost();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
        // The "levelListData" key is handed to removeValuesForKey on every detach, using the
        // activity returned by getAttachActivity.
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    /**
     * Only hasPJ and noDO are used: hasPJ goes to index 0 (the submitType 1 tab) and noDO to index
     * 1 (the submitType 0 tab). A call made before initView has built the list fails on the null
     * list. setCount only stores the number; an indicator that getView has already inflated keeps
     * the text it was given at that time.
     */
    @Override
    public void refreshCount(int hasDO, int noDO, int hasPJ, int noPJ, TaskModel<TaskBean> model) {
        mTableItemList.get(0).setCount(hasPJ);
        mTableItemList.get(1).setCount(noDO);
    }

    /**
     * Index order matters, because refreshCount and the first-tab highlight both assume submitType
     * 1 is at index 0. Each item starts at count 0, so its indicator shows no number.
     */
    private void initTabData() {
        mTableItemList = new ArrayList<>();

        mTableItemList.add(new TabItem("已提交", 1, miCUserId, miClassLevelId, 0, ExaminerStudentTaskListFragmentOne.class));
        mTableItemList.add(new TabItem("待提交", 0, miCUserId, miClassLevelId, 0, ExaminerStudentTaskListFragmentTwo.class));
    }


    private void initTabHost() {
        // setup must come before any addTab. Tab fragments go into the child fragment manager, so
        // they are nested under this fragment and shown in android.R.id.tabcontent.
        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(getAttachActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < mTableItemList.size(); i++) {
            TabItem tabItem = mTableItemList.get(i);
            // The title also serves as the tab tag, and onTabChanged matches tags against titles,
            // so the two titles must differ. getView runs here, before setChecked below, because
            // setChecked does nothing until the indicator views exist.
            TabHost.TabSpec spec = tabHost.newTabSpec(tabItem.getTitleString()).setIndicator(tabItem.getView());
            // FragmentTabHost passes this bundle as the arguments of the fragment it creates for
            // the tab, carrying the title, submitType and both ids.
            Bundle bundle = new Bundle();
            bundle.putString("homeworktype_name", tabItem.getTitleString());
            bundle.putInt("homeworktype_type", tabItem.getSubmitType());
            bundle.putString("homeworktype_cuserid", miCUserId);
            bundle.putString("class_level_id", miClassLevelId);
            tabHost.addTab(spec, tabItem.getFragmentClass(), bundle);
            // Child i of the tab widget exists only after addTab has added the i-th indicator.
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.page_bg_white));
            // The first tab added is the one TabHost shows at start, so it is highlighted here;
            // later switches go through the listener.
            if (i == 0) {
                tabItem.setChecked(true);
            }
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // s is the tag of the selected tab. Every item is recolored, the match in orange
                // and the others in the default dark color, and setChecked skips items with an
                // empty title.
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


    /**
     * Declared as an inner class rather than a static one so that it can call the fragment's
     * getLayoutInflater and getResources.
     */
    class TabItem {
        //tab标题文本
        private String titleString;
        //显示数目
        public int count;
        private String cUserId;
        //跳转的Fragment类
        public Class<? extends Fragment> fragmentClass;
        public View view;
        public TextView textView;
        public TextView tvCount;
        private String classLevelId;
        private int submitType;

        /**
         * This constructor leaves cUserId and classLevelId null and submitType 0.
         */
        public TabItem(String title, int count, Class<? extends Fragment> fClass) {
            this.titleString = title;
            this.count = count;
            this.fragmentClass = fClass;
        }

        public TabItem(String titleString, int submitType, String mCUserId,
                       String classLevelId, int count,
                       Class<? extends Fragment> fragmentClass) {
            this.titleString = titleString;
            this.count = count;
            this.cUserId = mCUserId;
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
            // A null title is replaced with "" and stored, so tab tags and later calls never see
            // null.
            if (TextUtils.isEmpty(titleString)) {
                titleString = "";
            }
            return titleString;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Zero gives "" so no number is shown; any other value, such as 5, becomes "5".
         */
        public String getTitleCount() {
            if (count == 0) {
                return "";
            } else {
                return String.valueOf(count);
            }
        }

        /**
         * The view is inflated once with no parent and then cached, so later calls return the same
         * view without reading the title or count again. An empty title hides both text views.
         */
        public View getView() {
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

        /**
         * 切换状态，如果是选中将改变字体颜色
         */
        public void setChecked(boolean isChecked) {
            // Returns early until getView has inflated the views, and also for an item with an
            // empty title.
            if (textView == null || tvCount == null || TextUtils.isEmpty(titleString))
                return;
            if (isChecked) {
                textView.setTextColor(getResources().getColor(R.color.color_orange));
                tvCount.setTextColor(getResources().getColor(R.color.color_orange));
            } else {
                textView.setTextColor(getResources().getColor(R.color.font_default_darker));
                tvCount.setTextColor(getResources().getColor(R.color.font_default_darker));
            }
        }
    }

    /**
     * Declares the same refreshCount signature, but this class does not implement this nested
     * interface; only the listterner field uses it as a type.
     */
    public interface FragmentStuTaskList {
        void refreshCount(int hasDO, int noDO, int hasPJ, int noPJ, TaskModel<TaskBean> model);
    }
}
