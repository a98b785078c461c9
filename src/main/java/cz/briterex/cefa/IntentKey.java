/*
 * String keys for Intent extras and Bundles; TABBAR_TITLE carries the page title that
 * HomeFragment.newInstance stores and onCreate reads.
 */
package cz.briterex.cefa;

/**
 * <p>desc：Intent参数集合</p>
 */
public final class IntentKey {
    public static final String TABBAR_TITLE = "page_title";
    public static final String TABBAR_CODE = "page_code";
    public static final String INDEX = "index";

    public static final String AMOUNT="amount";

    public static final String PICTURE = "picture";
    public static final String VIDEO = "video";
    public static final String VOICE = "voice";
}
