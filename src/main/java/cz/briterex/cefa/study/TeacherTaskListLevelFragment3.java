/*
 * Shows one class level's task list as two tabs, pending and submitted, inside a FragmentTabHost.
 * Class id, status and level id go from newInstance into the argument bundle, and onCreate reads
 * them into fields. initView copies those fields into each tab's own argument bundle. The TabItem
 * list is shared state: initTabData must fill it before initTabHost reads it, and refreshCount and
 * the tab-change listener index into it afterwards.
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

public class TeacherTaskListLevelFragment3 extends BaseLazyFragment<TeacherTaskListActivity>
        implements TeacherTaskListFragmentOne.FragmentStuTaskList, TeacherTaskListFragmentTwo.FragmentStuTaskList {

    private FragmentStuTaskList listterner;
    private String miClassId;
    private int miClassStatus;
    private String miClassLevelId;

    /**
     * Puts the inputs in the argument bundle so they are restored with the fragment; onCreate
     * reads them back under the same three keys, which must match exactly.
     */
    public static TeacherTaskListLevelFragment3 newInstance(String mClassId, int mClassStatus, String mClassLevelId) {
        Bundle args = new Bundle();
        args.putString("class_id", mClassId);
        args.putInt("class_status", mClassStatus);
        args.putString("class_level_id", mClassLevelId);
        TeacherTaskListLevelFragment3 fragment = new TeacherTaskListLevelFragment3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null and 0, so the header reads "null, null, 0".
        if (getArguments() != null) {
            miClassId = getArguments().getString("class_id");
            miClassStatus = getArguments().getInt("class_status");
            miClassLevelId = getArguments().getString("class_level_id");
        }
    }

    @Override
    protected void initView() {
        // Joins level id, class id and status, e.g. level "L2", class "C7" and status 1 give "L2,
        // C7, 1".
        TextView tvEmpty = findViewById(R.id.efstlol_textview);
        tvEmpty.setText(miClassLevelId + ", " + miClassId + ", " + miClassStatus);
        // Order matters: initTabHost iterates the list that initTabData creates.
        initTabData();
        initTabHost();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_tasklist_level;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
        SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");
    }

    /**
     * Maps counts onto tabs by position: nosubmit to tab 0 and submit to tab 1, while type, check
     * and taskModel are unused. For example refreshCount(0, 3, 5, 0, model) sets counts 5 and 3.
     * Needs initTabData to have run first.
     */
    @Override
    public void refreshCount(int type, int submit, int nosubmit, int check, TaskModel<TaskBean> taskModel) {
        mTableItemList.get(0).setCount(nosubmit);//待提交
        mTableItemList.get(1).setCount(submit);//已提交
    }

    public interface FragmentStuTaskList{
        void refreshCount(int type, int submit, int nosubmit, int check, TaskModel<TaskBean> taskModel);
    }

    //TabHost相关
    private List<TabItem> mTableItemList;
    /**
     * List position is tab position: tab 0 is pending (submitType 0, TeacherTaskListFragmentTwo)
     * and tab 1 is submitted (submitType 1, TeacherTaskListFragmentOne). Both start with count 0
     * and no student id.
     */
    private void initTabData(){
        mTableItemList = new ArrayList<>();
        mTableItemList.add(new TabItem("待提交", 0, null, miClassLevelId, 0, TeacherTaskListFragmentTwo.class));
        mTableItemList.add(new TabItem("已提交", 1, null, miClassLevelId, 0, TeacherTaskListFragmentOne.class));
    }

    @SuppressWarnings("unchecked")
    private void initTabHost() {
        // The layout must contain the standard tabhost and tabcontent ids. Tab fragments go
        // through the child fragment manager, so they belong to this fragment.
        FragmentTabHost fragmentTabHost = findViewById(android.R.id.tabhost);
        fragmentTabHost.setup(getAttachActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        fragmentTabHost.getTabWidget().setDividerDrawable(null); //取消TabHost中的分割线
        for (int i = 0; i < mTableItemList.size(); i++) {
            TabItem item = mTableItemList.get(i);
            // The title doubles as the tab tag, so titles must differ for onTabChanged to tell
            // tabs apart. Calling getView here also creates the TextViews that setChecked needs.
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(item.getTitleString()).
                    setIndicator(item.getView()); //以title来标记
            // FragmentTabHost passes this bundle as arguments to the tab fragment it creates:
            // shared class id, level id and status plus the tab's own title and submit type.
            Bundle bundle = new Bundle();
            bundle.putString("homeworktype_name", item.getTitleString());
            bundle.putInt("homeworktype_type", item.getSubmitType());
            bundle.putString("homeworktype_classid", miClassId);
            bundle.putString("class_level_id", miClassLevelId);
            bundle.putInt("class_status", miClassStatus);
            fragmentTabHost.addTab(tabSpec, item.getFragmentClass(), bundle);
            fragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.page_bg_white));
            // The change listener is registered only after this loop, so the first tab is
            // highlighted by hand.
            if (i == 0) {
                item.setChecked(true);
            }
        }
        // Colours the tab whose title equals the selected tag and resets every other one, e.g.
        // selecting "已提交" highlights tab 1 and clears tab 0.
        fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < mTableItemList.size(); i++) {
                    TabItem tabItem = mTableItemList.get(i);
                    if (tabId.equals(tabItem.getTitleString()))
                        tabItem.setChecked(true);
                    else
                        tabItem.setChecked(false);
                }
            }
        });
    }
    /**
     * As an inner class it uses the fragment's inflater and resources to build and recolour its
     * indicator.
     */
    class TabItem {
        private int submitType;//提交类型（0，待提交；1，已提交）
        private String cUserId;//学生Id
        private String classLevelId;
        private String titleString;
        public Class<? extends Fragment> fragmentClass;
        public TextView textView;

        public View view;

        public TextView tvCount;

        public int count;
        public TabItem(String title, int index, Class<? extends Fragment> fragmentClass) {
            this.titleString = title;
            this.count = index;
            this.fragmentClass = fragmentClass;
        }
        /**
         * index is stored as the initial count; initTabData passes 0, so no number shows at first.
         */
        public TabItem(String title, int submitType, String cUserId, String classLevelId,
                       int index, Class<? extends Fragment> fragmentClass) {
            this.titleString = title;
            this.count = index;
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
         * Turns a null title into "" and keeps it, so callers never get null.
         */
        public String getTitleString() {
            if (TextUtils.isEmpty(titleString)) {
                titleString = "";
            }
            return titleString;
        }

        public void setCount(int index){
            this.count = index;
        }

        /**
         * Zero gives an empty string so no number is shown; 5 gives "5".
         */
        public String getTitleCount() {
            if (count == 0)
                return "";
            return String.valueOf(count);
        }

        /**
         * Inflates once and caches the view, so later calls return the same indicator; an empty
         * title hides both texts.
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
         * Has no effect before getView has created the TextViews, or when the title is empty.
         */
        public void setChecked(boolean checked) {
            if (textView != null && tvCount != null && !TextUtils.isEmpty(titleString)) {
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

}
