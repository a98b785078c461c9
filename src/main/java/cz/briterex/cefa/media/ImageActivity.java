package cz.briterex.cefa.media;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyf.immersionbar.BarHide;
import com.rd.PageIndicatorView;

import cz.lib.base.CzActivity;
import cz.briterex.cefa.R;

import java.util.ArrayList;

/**
 * 查看大图：全屏左右滑动浏览图片，点击图片关闭
 */
public final class ImageActivity extends CzActivity {

    private static final String INTENT_KEY_PICTURE = "picture";
    private static final String INTENT_KEY_INDEX = "index";

    @BindView(R.id.vp_image_pager)
    ViewPager mViewPager;
    @BindView(R.id.pv_image_indicator)
    PageIndicatorView mIndicatorView;

    public static void start(Context context, String url) {
        ArrayList<String> images = new ArrayList<>(1);
        images.add(url);
        start(context, images, 0);
    }

    /**
     * @param index 先显示的图片下标
     */
    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(INTENT_KEY_PICTURE, urls);
        intent.putExtra(INTENT_KEY_INDEX, index);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initView() {
        getStatusBarConfig().fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .transparentNavigationBar()
                .init();
    }

    /**
     * A missing or empty list closes the screen at once; one image hides the page dots.
     */
    @Override
    protected void initData() {
        ArrayList<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_PICTURE);
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        mViewPager.setAdapter(new ImagePagerAdapter(this, images));
        int index = getIntent().getIntExtra(INTENT_KEY_INDEX, 0);
        if (index > 0 && index < images.size()) {
            mViewPager.setCurrentItem(index);
        }
        if (images.size() > 1) {
            mIndicatorView.setViewPager(mViewPager);
        } else {
            mIndicatorView.setVisibility(View.GONE);
        }
    }
}
