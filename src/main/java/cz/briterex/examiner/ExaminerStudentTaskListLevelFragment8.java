/*
 * Presents one grade level to the examiner as a submitted tab and a pending tab, and each tab
 * hosts its own student task list fragment. The user id and level id arrive in the newInstance
 * arguments, onCreate reads them, and initTabHost passes them on in each child's bundle. initView
 * has to fill the TabItem list before it sets up the FragmentTabHost, since the setup loop, the
 * change listener and refreshCount all index into that list. The tab titles double as tab tags,
 * and the listener matches tags against titles when it recolors the indicators.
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
public class ExaminerStudentTaskListLevelFragment8 extends BaseLazyFragment<ExaminerStudentTaskListActivity> implements ExaminerStudentTaskListFragmentOne.FragmentStuTaskList, ExaminerStudentTaskListFragmentTwo.FragmentStuTaskList{

    /** 参数 **/
    private String miCUserId;               //当前用户id
    private String miClassLevelId;          //具体类型年级

    /**
     * Ordered tab list: position 0 is the submitted tab and position 1 the pending tab, and
     * refreshCount depends on that order. It is null until initView runs.
     */
    private List<TabItem> mTableItemList;
    private FragmentStuTaskList listterner;

    /**
     * Puts both ids under the keys that onCreate reads back, so they survive the framework
     * recreating the fragment.
     */
    public static ExaminerStudentTaskListLevelFragment8 newInstance(String mcUserId, String mclassLevelId) {
        Bundle args = new Bundle();
        args.putString("class_user_id", mcUserId);
        args.putString("class_level_id", mclassLevelId);
        ExaminerStudentTaskListLevelFragment8 fragment = new ExaminerStudentTaskListLevelFragment8();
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
     * The list must exist before initTabHost iterates it, hence this order. Null ids show in the
     * header as "null, null".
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
        // Every detach also has SharedPreferencesHelper remove the values under "levelListData".
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    @Override
    public void refreshCount(int one, int two, int three, int four, TaskModel<TaskBean> data) {
        // The submitted tab takes the third count and the pending tab the second; the first count,
        // the fourth count and data are not used. This fails unless initView has already built the
        // list. The new number is only stored, because getView writes the indicator text only when
        // it first inflates.
        mTableItemList.get(0).setCount(three);
        mTableItemList.get(1).setCount(two);
    }

    private void initTabData() {
        mTableItemList = new ArrayList<>();
        // Submit type 1 is the submitted tab and 0 the pending tab, and it is passed to the child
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
            // Zero yields an empty string so no badge is shown; otherwise the number is returned
            // as text, for example 5 gives "5".
            if (count == 0) {
                return "";
            }
            String titleCountString = count + "";
            return titleCountString;

        }

        public View getView() {
            // The indicator and its two text views are created on the first call only; repeated
            // calls reuse them and do not update the title or the count.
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
            // Returns early if the indicator has not been inflated yet or the title is empty, so
            // it has no effect before getView.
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
            // Using the title as the tag means the two titles must differ for onTabChanged to
            // identify the selected tab.
            TabHost.TabSpec tabSpec = tableHost.newTabSpec(tabItem.getTitleString()).setIndicator(tabItem.getView());
            Bundle bundle = new Bundle();
            bundle.putString("homeworktype_name", tabItem.getTitleString());
            bundle.putInt("homeworktype_type", tabItem.getSubmitType());
            bundle.putString("homeworktype_cuserid", miCUserId);
            bundle.putString("class_level_id", miClassLevelId);
            tableHost.addTab(tabSpec, tabItem.getFragmentClass(), bundle);
            tableHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.page_bg_white));
            // The listener is added only after the loop, so the first tab's highlight is applied
            // here directly.
            if (i == 0) {
                tabItem.setChecked(true);
            }
        }
        tableHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < mTableItemList.size(); i++) {
                    TabItem tabItem = mTableItemList.get(i);
                    // For example, choosing "已提交" colors item 0 orange and item 1 in the darker
                    // default color.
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
     * Mirrors the refreshCount signature of the list fragments' callbacks; here it is only the
     * declared type of listterner.
     */
    public interface FragmentStuTaskList {
        void refreshCount(int one, int two, int three, int four, TaskModel<TaskBean> data);
    }
}
