/*
 * Keeps course detail page data in a static in-memory map keyed by course id. Reads and writes are
 * synchronized on the class, and nothing is written to disk.
 */
package cz.briterex.cefa;

import java.util.HashMap;
import java.util.Map;

import cz.briterex.beans.CourseDetailBean;

/**
 * 内存里的页面数据缓存，应用退出后失效。
 */
public final class AppCacheDatas {

    /** 课程详情，键为课程 id */
    private static final Map<String, CourseDetailBean> COURSE_DETAILS = new HashMap<>();

    /**
     * Private so the class is used only through its static methods.
     */
    private AppCacheDatas() {
    }

    /**
     * Returns null for an id never stored.
     */
    public static synchronized CourseDetailBean getCourseDetailPageData(String courseId) {
        return COURSE_DETAILS.get(courseId);
    }

    public static synchronized void setCourseDetailPageData(String courseId, CourseDetailBean bean) {
        // A second store under the same id replaces the first; a null bean is stored too and reads
        // back as null.
        COURSE_DETAILS.put(courseId, bean);
    }
}
