/*
 * Shows a fixed web page in a WebView with a progress bar. initData loads the page, turns on
 * JavaScript, keeps link navigation inside the view and cancels loading on SSL errors, while the
 * chrome client drives the progress bar. onDestroy detaches the WebView from its parent and
 * destroys it.
 */
package cz.briterex.cefa.mine;

import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import cz.lib.base.CzActivity;
import cz.briterex.cefa.R;

public class MirrorConnectActivity extends CzActivity {

    @BindView(R.id.amc_web_tp)
    WebView web_tp;
    @BindView(R.id.amc_progressBar)
    ProgressBar progressBar1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mirror_connect;
    }

    @Override
    protected void initView() {
        setTitle(R.string.page_mirror_connect);
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    @Override
    protected void initData() {

        web_tp.loadUrl("https://intro.example/tp_intro/index.html");
        web_tp.getSettings().setJavaScriptEnabled(true);
        web_tp.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps tapped links inside
                // this screen instead of handing them to a browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops loading any page whose certificate check fails.
                handler.cancel();
            }
        });
        web_tp.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Only a value of exactly 100 hides the bar; any lower value shows it and updates
                // its progress, so a reload makes it visible again.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar1.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    // 释放 WebView
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the final assignment make the cleanup run only once. The view is
        // removed from its parent before destroy() is called.
        if (web_tp != null) {
            web_tp.removeAllViews();
            ((ViewGroup) web_tp.getParent()).removeView(web_tp);
            web_tp.setTag(null);
            web_tp.clearHistory();
            web_tp.destroy();
            web_tp = null;
        }
    }
}
