// Stand-in for the unserved JsBridge library: a native handler that the page's JavaScript calls
// by name through WebViewJavascriptBridge.callHandler. Own code, written from the callers.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /**
     * @param data     the data the page sent
     * @param function answers the page's callback; null when the page gave none
     */
    void handler(String data, CallBackFunction function);
}
