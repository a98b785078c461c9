/*
 * Hosts the notice screen as two swipeable tabs, one page per entry of PAGE_TITLES, linked to a
 * TabLayout. The activity makes no requests itself; each page loads its own list.
 */
package cz.briterex.cefa.notice;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.CommonFragmentAdapter;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 通知公告：消息公告、版本更新两页
 */
public class NoticeListActivity extends CommonActivity {

    /** 页标题，NoticeListFragment 和 NoticeListAdapter 以 "版本更新" 区分两种列表 */
    private static final List<String> PAGE_TITLES = Arrays.asList("消息公告", "版本更新");

    private TabLayout mtabLayout;
    private ViewPager mvp;
    private CommonFragmentAdapter<String> mAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter, since this screen sends nothing itself.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void initView() {
        mtabLayout = findViewById(R.id.anl_tablayout);
        mvp = findViewById(R.id.anl_vp);

        mAdapter = new CommonFragmentAdapter<>(getSupportFragmentManager());
        mvp.setAdapter(mAdapter);
        // The tabs take their labels from the ViewPager's adapter, so the adapter is attached
        // before the tabs are linked.
        mtabLayout.setupWithViewPager(mvp);
        // The page type and the title list go to CommonFragmentAdapter. The two titles give two
        // tabs, in this order.
        mAdapter.setList(CommonFragmentAdapter.PAGE_TYPE_NOTICE_LIST, PAGE_TITLES);
    }
}
