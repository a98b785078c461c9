// Stand-in for the unserved JsBridge library: a reply carried between the page's JavaScript and
// Java. Own code, written from the callers.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
