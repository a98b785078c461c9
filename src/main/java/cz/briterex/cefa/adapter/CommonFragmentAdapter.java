/*
 * Supplies the fragments and tab titles of a ViewPager from a list whose element type depends on
 * the page type. setList chooses the page type and copies in the list. getCount, getItem and
 * getPageTitle all read that list. getItem and getPageTitle switch on page_type to cast each
 * element to the matching bean or String. From it they build that page's fragment or title.
 */
package cz.briterex.cefa.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cz.briterex.beans.CompanyTypeBean;
import cz.briterex.beans.DanceTypeBean;
import cz.briterex.beans.TaskTypeBean;
import cz.briterex.cefa.CourseListFragment;
import cz.briterex.cefa.company.CompanyListFragment;
import cz.briterex.cefa.notice.NoticeListFragment;
import cz.briterex.cefa.study.CombineListFragment;
import cz.briterex.cefa.study.GradingTestListFragment;
import cz.briterex.cefa.study.PerformanceListFragment;
import cz.briterex.cefa.study.StudentClassListFragment;
import cz.briterex.cefa.study.TeacherTrainFragment;
import cz.briterex.examiner.ExaminerTaskListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心 上面的viewpager 考官考级 上面的viewpager
 */
public class CommonFragmentAdapter<T> extends FragmentPagerAdapter {

    /**
     * Page-type codes taken by setList; each one decides how list elements are cast and which
     * fragment class a page shows.
     */
    public static final int PAGE_TYPE_STUDYCENTER = 0;            //学习中心
    public static final int PAGE_TYPE_EXAMINER_TASKLIST = 1;      //考官中心考官任务：
    public static final int PAGE_TYPE_DANCE_LIST = 2;             //课程中心：
    public static final int PAGE_TYPE_DANCE_LIST_IN_MYCOURSE = 3;     //我的课程：
    public static final int PAGE_TYPE_COMPANY_LIST = 4;           //机构大全
    public static final int PAGE_TYPE_NOTICE_LIST = 5;            //消息公告

    /**
     * Starts as PAGE_TYPE_STUDYCENTER; setList overwrites it together with the list.
     */
    public int page_type = 0;                       // 0：学习中心    1：考官中心
    /**
     * Own copy of the caller's list; getCount returns its size, so the pager shows one page per
     * element.
     */
    private List<T> names = new ArrayList<>();

    public CommonFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public CommonFragmentAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * 设置 数据列表
     */
    public void setList(int type, List<T> list) {
        page_type = type;
        // Clearing first makes a repeated call replace the pages rather than append to them.
        // notifyDataSetChanged then makes the pager read the count and titles again.
        names.clear();
        names.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        // Examiner tasks pass the element's name and its id, turned into text by concatenation
        // with an empty string.
        if (page_type == PAGE_TYPE_EXAMINER_TASKLIST) {
            return ExaminerTaskListFragment.newInstance(
                    ((TaskTypeBean) names.get(position)).getName(),
                    ((TaskTypeBean) names.get(position)).getId() + "");
        }

        if (page_type == PAGE_TYPE_STUDYCENTER) {
            // In study-center mode the elements serve only as titles. Positions 0 to 4 map to five
            // fixed fragment classes whatever the list holds.
            switch (position) {
                case 0:
                    return StudentClassListFragment.newInstance("");
                case 1:
                    return TeacherTrainFragment.newInstance("");
                case 2:
                    return GradingTestListFragment.newInstance("");
                case 3:
                    return CombineListFragment.newInstance("");
                case 4:
                    return PerformanceListFragment.newInstance("");
            }
        }

        if (page_type == PAGE_TYPE_DANCE_LIST) {
            // Both dance-list modes show CourseListFragment for the element's id; the second
            // argument is 1 here and 2 in the my-course mode.
            return CourseListFragment.newInstance(
                    ((DanceTypeBean) names.get(position)).id,
                    1);
        }

        if (page_type == PAGE_TYPE_DANCE_LIST_IN_MYCOURSE) {
            return CourseListFragment.newInstance(
                    ((DanceTypeBean) names.get(position)).id,
                    2);
        }

        if (page_type == PAGE_TYPE_COMPANY_LIST) {
            return CompanyListFragment.newInstance((CompanyTypeBean) names.get(position));
        }

        if (page_type == PAGE_TYPE_NOTICE_LIST) {
            return NoticeListFragment.newInstance((String) names.get(position));
        }

        return null;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (page_type == PAGE_TYPE_STUDYCENTER) {
            return getPlateName((String) names.get(position));
        }
        if (page_type == PAGE_TYPE_EXAMINER_TASKLIST) {
            return getPlateName(((TaskTypeBean) names.get(position)).getName());
        }
        if (page_type == PAGE_TYPE_DANCE_LIST) {
            return getPlateName(((DanceTypeBean) names.get(position)).name);
        }
        if (page_type == PAGE_TYPE_DANCE_LIST_IN_MYCOURSE) {
            // The title becomes name(type_name) before it is shortened, e.g. name X and type Y
            // give X(Y).
            return getPlateName(((DanceTypeBean) names.get(position)).name
                    + "("
                    + ((DanceTypeBean) names.get(position)).type_name
                    + ")");
        }
        if (page_type == PAGE_TYPE_COMPANY_LIST) {
            return getPlateName(((CompanyTypeBean) names.get(position)).name);
        }
        if (page_type == PAGE_TYPE_NOTICE_LIST) {
            return getPlateName((String) names.get(position));
        }
        return "";
    }

    /**
     * Null or empty input gives an empty string. A name longer than 15 characters keeps its first
     * 15 and gets three dots, so 20 characters become 18. A name of exactly 15 characters stays as
     * it is.
     */
    private String getPlateName(String name) {
        String suffix = "...";
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else {
            if (name.length() > 15) {
                name = name.substring(0, 15);
                name += suffix;
            }
        }
        return name;
    }
}
