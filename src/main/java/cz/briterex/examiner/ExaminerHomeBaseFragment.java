/*
 * Shows a greeting header above a tabbed pager of examiner pages. initView builds the tab-title
 * list from the signed-in user's role type and hands it to the inner adapter. It then links the
 * TabLayout to the ViewPager so the tabs take their text from the adapter's getPageTitle. onResume
 * rewrites the greeting and today's date each time the fragment comes back to the front. The
 * adapter's page count follows the title list, but the fragment shown at each position is chosen
 * by position alone.
 */
package cz.briterex.examiner;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.R;
import cz.briterex.http.mvp.BasePresenter;
import cz.view.layout.HintLayout;

import java.util.ArrayList;
import java.util.List;

public class ExaminerHomeBaseFragment extends CommonLazyFragment {
    /**
     * Key that onSaveInstanceState stores the page title under; onCreate reads the title from the
     * arguments under "page_title", not from this key.
     */
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.efh_tv_teachername)
    TextView mtvTeacherName;
    @BindView(R.id.efh_tv_today)
    TextView mtvToday;
    @BindView(R.id.efhb_layout_hint)
    HintLayout mlayoutHint;
    @BindView(R.id.efhb_tablayout)
    TabLayout mtabLayout;
    @BindView(R.id.efhb_vp)
    ViewPager mvp;
    private HomeworkFragmentAdapter adapter;
    private String mPageTitle;
    public static final String TAG_GAOJIAO = "gaojiao_role";
    public static final String TAG_TEACHER = "teacher_role";
    /**
     * Tab titles in display order; setList copies them into the adapter, whose page count equals
     * their number.
     */
    private List<String> mlistDances = new ArrayList<>();


    public ExaminerHomeBaseFragment() {
    }

    /**
     * @param pageTitle 导航栏页面标题
     * @return A new instance of fragment ExaminerHomeBaseFragment.
     */
    public static ExaminerHomeBaseFragment newInstance(String pageTitle) {
        // The title travels in the arguments Bundle so it is still there when the system recreates
        // the fragment; onCreate reads it back under the same "page_title" key.
        ExaminerHomeBaseFragment fragment = new ExaminerHomeBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page_title", pageTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPageTitle = getArguments().getString("page_title");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_PARAM1, mPageTitle);
    }

    /**
     * 避免多次切换主页面tab的时候顶部突然空出一块状态栏的高度
     */
    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of what CommonLazyFragment reports, flipping the base class's
        // default for this page only.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examiner_home_base;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter, so this page makes no requests of its own.
        return null;
    }

    @Override
    protected void initView() {
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // the activity, so they are kept and removed together with it.
        adapter = new HomeworkFragmentAdapter(getChildFragmentManager());
        // A user with role type 1 gets only the "学生班" tab; any other role, or no signed-in user,
        // gets "学生班" and "师资班". The list is cleared first so running initView again on a recreated
        // view does not duplicate titles.
        if (AppConfig.getUserBean() != null && AppConfig.getUserBean().getRole_type()==1) {
            mlistDances.clear();
            mlistDances.add("学生班");
        } else {
            mlistDances.clear();
            mlistDances.add("学生班");
            mlistDances.add("师资班");
        }
        adapter.setList(mlistDances);
        mvp.setAdapter(adapter);
        mtabLayout.setupWithViewPager(mvp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than initView so the name and date are current on every return to
        // the page; with no user the greeting is shown without a name.
        UserBean userBean = AppConfig.getUserBean();
        if (userBean != null) {
            mtvTeacherName.setText("您好，" + userBean.getName()+ "老师");
        } else {
            mtvTeacherName.setText("您好，老师");
        }
        mtvToday.setText("今天是" + AppUtil.getTodayString() + "，开启元气满满的一天吧！");
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        // The left toolbar button closes the whole hosting activity, not only this fragment.
        getAttachActivity().finish();
    }

    public class HomeworkFragmentAdapter extends FragmentPagerAdapter {
        private List<String> names = new ArrayList<>();

        public HomeworkFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copies the given list instead of keeping it, so later edits to the caller's list appear
         * only after another setList; notifyDataSetChanged makes the pager read getCount again.
         */
        public void setList(List<String> ls) {
            names.clear();
            names.addAll(ls);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 gives ExaminerHomeFragment titled "师资班"; every other position, in
            // practice 0, gives ExaminerHomeTeacherFragment titled "学生班". With a single tab only
            // position 0 is ever requested.
            if (position == 1) {
                return ExaminerHomeFragment.newInstance("师资班");
            } else {
                return ExaminerHomeTeacherFragment.newInstance("学生班");
            }
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Null becomes an empty title, and titles longer than 15 characters keep their first
            // 15 plus "...", so a 20-character title shows as 18 characters.
            String maxTitle = names.get(position);
            if (maxTitle == null) {
                maxTitle = "";
            } else if (maxTitle.length() > 15) {
                maxTitle = maxTitle.substring(0, 15) + "...";
            }
            return maxTitle;
        }
    }

}
