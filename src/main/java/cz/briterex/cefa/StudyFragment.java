/*
 * Study tab that pairs a ViewPager with a TabLayout linked to it. The pager is fed by a
 * CommonFragmentAdapter given five fixed tab titles. newInstance stores a page title in the
 * fragment's arguments, and onCreate copies it into mParam1. No presenter is used.
 */
package cz.briterex.cefa;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.cefa.adapter.CommonFragmentAdapter;
import cz.briterex.http.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习
 */
public class StudyFragment extends CommonLazyFragment<BasePresenter, MainActivity> {


    /**
     * Bundle key shared by newInstance, which writes it, and onCreate, which reads it.
     */
    private static final String ARG_PARAM1 = "page_title";

    /**
     * Stays null when the fragment was created without arguments.
     */
    private String mParam1;

    private CommonFragmentAdapter<String> adapter;

    @BindView(R.id.fs_tablayout)
    TabLayout mtabLayout;
    @BindView(R.id.fs_vp)
    ViewPager mvp;

    private List<Fragment> fragments=new ArrayList<>();
    private List<String> mlistDatas=new ArrayList<>();

    public static StudyFragment newInstance(String param1) {
        StudyFragment fragment = new StudyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getTitleId() {
        return R.id.fs_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's choice, so the status bar setting here is the opposite of the
        // default.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        adapter=new CommonFragmentAdapter<>(getChildFragmentManager());
        mvp.setAdapter(adapter);
        // The tab layout takes its tab titles from the adapter, so linking it before the titles
        // are added relies on the adapter reporting the change.
        mtabLayout.setupWithViewPager(mvp);
        // The order of these titles is the tab order, left to right.
        mlistDatas.add("学生培训");
        mlistDatas.add("师资培训");
        mlistDatas.add("考级报名");
        mlistDatas.add("教演结合");
        mlistDatas.add("展演报名");
        adapter.setList(0,mlistDatas);

    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means this fragment makes no presenter calls.
        return null;
    }







}
