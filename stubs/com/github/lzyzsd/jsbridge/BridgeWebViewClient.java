// Stand-in for the unserved JsBridge library: the WebViewClient that puts the JavaScript bridge
// into every page the BridgeWebView finishes loading. Own code, written from the callers.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mWebView != null) {
            mWebView.onPageLoaded();
        }
    }
}
