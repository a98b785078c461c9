/*
 * Shows one page of courses, either all courses of a dance type or the user's own courses of that
 * type. The page type and dance id arrive as arguments, and requestData sends the matching
 * presenter call with the current page number. Success callbacks pass through showCourseList,
 * which replaces or appends rows and advances the page. Error callbacks stop both indicators and
 * choose between an error page and a toast, depending on whether page 1 failed.
 */
package cz.briterex.cefa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.base.BaseRecyclerViewAdapter;
import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.CourseBean;
import cz.briterex.cefa.adapter.MyCourseListAdapter;
import cz.briterex.cefa.vp.CourseListPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程列表（某个舞种的课程，或我的课程）
 * <p>
 * One page of CommonFragmentAdapter: page type 1 lists the courses of a dance type
 * (getIssueList), page type 2 the user's own courses of that type (getMyIssue). Pull to refresh
 * reloads page 1, pulling up loads the next page, and a row opens the course detail.
 */
public class CourseListFragment extends CommonLazyFragment<CourseListPresenter, FragmentActivity>
        implements IContract.CourseListView, BaseRecyclerViewAdapter.OnItemClickListener {

    /** 课程中心的课程列表 */
    public static final int PAGE_TYPE_COURSE = 1;
    /** 我的课程 */
    public static final int PAGE_TYPE_MY_COURSE = 2;

    /**
     * Keys of the argument Bundle, so the values survive fragment recreation.
     */
    private static final String ARG_DANCE_ID = "dance_id";
    private static final String ARG_PAGE_TYPE = "page_type";

    @BindView(R.id.fcl_courselist)
    RecyclerView mviewCourseList;
    @BindView(R.id.fcl_refreshLayout)
    SmartRefreshLayout mviewLayoutRefresh;

    private String mDanceId;
    private int mPageType = PAGE_TYPE_COURSE;
    private MyCourseListAdapter mAdapter;
    /** 从 1 开始的页码，只有拿到非空的一页后才加一 */
    private int mpageNum = 1;

    /**
     * Pass PAGE_TYPE_COURSE or PAGE_TYPE_MY_COURSE as the page type; any other value is treated
     * like the course list in requestData.
     */
    public static CourseListFragment newInstance(String danceId, int pageType) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DANCE_ID, danceId);
        args.putInt(ARG_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    public CourseListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDanceId = getArguments().getString(ARG_DANCE_ID);
            // Falls back to the course list when the key is missing.
            mPageType = getArguments().getInt(ARG_PAGE_TYPE, PAGE_TYPE_COURSE);
        }
    }

    @Override
    protected CourseListPresenter createPresenter() {
        return new CourseListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void initView() {
        // Kept across view recreation, so already loaded rows are not lost.
        if (mAdapter == null) {
            mAdapter = new MyCourseListAdapter(getAttachActivity());
            mAdapter.setOnItemClickListener(this);
        }
        mviewCourseList.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mviewCourseList.setAdapter(mAdapter);

        // Refresh goes back to page 1; load more keeps the already advanced page number.
        mviewLayoutRefresh.setOnRefreshListener(refreshLayout -> {
            mpageNum = 1;
            requestData();
        });
        mviewLayoutRefresh.setOnLoadMoreListener(refreshLayout -> requestData());

        // Shows the loading page, then starts from page 1 each time the view is built.
        showPageLoading();
        mpageNum = 1;
        requestData();
    }

    private void requestData() {
        // Without a token no request is sent, so both indicators are stopped here.
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            // Shows the error page even on later pages, because nothing will be loaded.
            showPageError();
            mviewLayoutRefresh.finishRefresh();
            mviewLayoutRefresh.finishLoadMore();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Page is sent as a String; dance_id is left out when empty, so the request is not
        // filtered by dance type.
        map.put("page", "" + mpageNum);
        if (!TextUtils.isEmpty(mDanceId)) {
            map.put("dance_id", mDanceId);
        }
        // Only PAGE_TYPE_MY_COURSE takes the my-course call; every other value takes the course
        // list call.
        if (mPageType == PAGE_TYPE_MY_COURSE) {
            mPresenter.onGetMyCourseList(map);
        } else {
            mPresenter.onGetCourseList(map);
        }
    }

    @Override
    public void onGetCourseListSuccess(BaseModel<CefaModel<CourseBean>> baseModel) {
        // Both list types share one display path, so paging rules are the same.
        showCourseList(baseModel);
    }

    @Override
    public void onGetMyCourseListSuccess(BaseModel<CefaModel<CourseBean>> baseModel) {
        showCourseList(baseModel);
    }

    /**
     * Page 1 replaces the rows, later pages append. An empty first page shows the empty page, an
     * empty later page ends loading.
     */
    private void showCourseList(BaseModel<CefaModel<CourseBean>> model) {
        // Refresh is stopped first, on every path through this method.
        mviewLayoutRefresh.finishRefresh();
        if (model.getData() == null || model.getData().getList() == null
                || model.getData().getList().size() == 0) {
            // An empty page 1 clears the rows and shows the empty page; an empty later page keeps
            // the rows.
            if (mpageNum == 1) {
                mAdapter.clearData();
                mAdapter.notifyDataSetChanged();
                showPageEmpty();
                mviewLayoutRefresh.finishLoadMore();
            } else {
                // Tells the user there is no more data, then disables further load more.
                AppToastUtil.show(R.string.srl_footer_nothing);
                mviewLayoutRefresh.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        if (mpageNum == 1) {
            mAdapter.clearData();
        }
        mAdapter.addData(model.getData().getList());
        mAdapter.notifyDataSetChanged();
        showPageComplete();
        // Advances only after a non-empty page: success on page 1 sets it to 2, so the next load
        // more requests page 2, and an empty page 2 leaves it at 2.
        mpageNum++;
        mviewLayoutRefresh.finishLoadMore();
    }

    /**
     * 点击课程打开课程详情
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Passes the tapped row's item to the detail page.
        IntentUtil.gotoPageCourseDetail(getAttachActivity(), mAdapter.getItem(position));
    }

    @Override
    public void showError(String errorMsg) {
        // The base handling runs first, then both indicators stop, so a failed request never
        // leaves a spinner running.
        super.showError(errorMsg);
        mviewLayoutRefresh.finishRefresh();
        mviewLayoutRefresh.finishLoadMore();
        // Only a failure on the first page replaces the list; later pages keep the loaded rows.
        if (mpageNum == 1) {
            // No rows exist yet on page 1, so the error page replaces the list.
            showPageError(errorMsg);
        } else {
            AppToastUtil.show(errorMsg);
        }
    }

    /**
     * Code 115 opens the login page, code 600 shows the update dialog, other codes show the error.
     */
    @Override
    public void showErrorCode(BaseModel model) {
        // Both indicators stop first, whatever the code is.
        super.showErrorCode(model);
        mviewLayoutRefresh.finishRefresh();
        mviewLayoutRefresh.finishLoadMore();
        if (model != null && model.getCode() == 115) {
            AppToastUtil.show(model.getMessage());
            // Shows the server message, then opens the login page.
            IntentUtil.gotoLoginPage(getAttachActivity(), true);
        } else if (model != null && model.getCode() == 600) {
            AppUtil.showUpdateDialog(getAttachActivity(), model.getMessage());
        } else if (mpageNum == 1) {
            // A null model falls back to the generic request error text.
            showPageError(model == null ? getString(R.string.hint_layout_error_request) : model.getMessage());
        } else {
            // Later pages keep their rows and show only the generic text, not the server message.
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
    }
}
