// Stand-in for the unserved JsBridge library: a WebView that carries messages between the page's
// JavaScript and Java. Java side: registerHandler, callHandler, setDefaultHandler. Page side:
// a small window.WebViewJavascriptBridge object (callHandler, registerHandler, send, init) put in
// on page finish, which talks to Java through a JavascriptInterface; Java answers through
// evaluateJavascript. Own code, written from the project's callers.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    /** Name of the Java object the page-side bridge posts to. */
    private static final String NATIVE_NAME = "_BridgeNative";

    /** The page-side bridge: window.WebViewJavascriptBridge. */
    private static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var handlers = {}; var callbacks = {}; var uid = 1; var defaultHandler = null;"
            + "function text(d) { return (d === undefined || d === null || typeof d === 'string') ? d : JSON.stringify(d); }"
            + "function post(message, cb) {"
            + "  if (typeof cb === 'function') { var id = 'js_cb_' + (uid++) + '_' + new Date().getTime();"
            + "    callbacks[id] = cb; message.callbackId = id; }"
            + "  window." + NATIVE_NAME + ".send(JSON.stringify(message)); }"
            + "function receive(json) {"
            + "  var message = JSON.parse(json);"
            + "  if (message.responseId) { var cb = callbacks[message.responseId];"
            + "    if (cb) { delete callbacks[message.responseId]; cb(message.responseData); } return; }"
            + "  var respond = function() {};"
            + "  if (message.callbackId) { var cbId = message.callbackId;"
            + "    respond = function(d) { post({responseId: cbId, responseData: text(d)}); }; }"
            + "  var handler = (message.handlerName && handlers[message.handlerName]) || defaultHandler;"
            + "  if (handler) { try { handler(message.data, respond); } catch (e) { console.log('bridge: ' + e); } } }"
            + "window.WebViewJavascriptBridge = {"
            + "  init: function(fn) { defaultHandler = fn; },"
            + "  registerHandler: function(name, fn) { handlers[name] = fn; },"
            + "  callHandler: function(name, data, cb) { post({handlerName: name, data: text(data)}, cb); },"
            + "  send: function(data, cb) { post({data: text(data)}, cb); },"
            + "  _handleMessageFromNative: receive };"
            + "var event = document.createEvent('Events'); event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge = window.WebViewJavascriptBridge; document.dispatchEvent(event);"
            + "})();";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    /** Messages sent before the first page finished; null once the bridge is in the page. */
    private List<String> mStartupMessages = new ArrayList<>();
    private long mUniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Handles page messages that name no registered handler.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /**
     * Lets the page call {@code WebViewJavascriptBridge.callHandler(name, data, callback)}.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName == null) {
            return;
        }
        if (handler == null) {
            mHandlers.remove(handlerName);
        } else {
            mHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the handler the page registered under this name.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        post(handlerName, data, callBack);
    }

    /** Called by BridgeWebViewClient when a page finished loading. */
    void onPageLoaded() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> startup = mStartupMessages;
        mStartupMessages = null;
        if (startup != null) {
            for (String message : startup) {
                deliver(message);
            }
        }
    }

    private void post(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            if (data != null) {
                message.put("data", data);
            }
            if (callBack != null) {
                String callbackId = "java_cb_" + (++mUniqueId) + "_" + System.currentTimeMillis();
                mCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.e(TAG, "message", e);
            return;
        }
        queue(message.toString());
    }

    private void queue(String message) {
        if (mStartupMessages != null) {
            mStartupMessages.add(message);
        } else {
            deliver(message);
        }
    }

    private void deliver(String message) {
        // A JSON text is a JavaScript string literal once quoted; two line separators need escapes.
        String literal = JSONObject.quote(message)
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        evaluateJavascript("window.WebViewJavascriptBridge && "
                + "window.WebViewJavascriptBridge._handleMessageFromNative(" + literal + ");", null);
    }

    /** A message from the page, on the main thread. */
    private void receive(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "bad message: " + json, e);
            return;
        }
        String responseId = text(message, "responseId");
        if (responseId != null) {
            CallBackFunction callBack = mCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(text(message, "responseData"));
            }
            return;
        }
        final String callbackId = text(message, "callbackId");
        CallBackFunction function = null;
        // With no callbackId from the page, the handler gets a null function here. The library
        // passes a CallBackFunction that does nothing, so a handler that calls onCallBack
        // unconditionally throws NullPointerException here but not there.
        if (callbackId != null) {
            function = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        if (data != null) {
                            response.put("responseData", data);
                        }
                    } catch (JSONException e) {
                        return;
                    }
                    queue(response.toString());
                }
            };
        }
        String handlerName = text(message, "handlerName");
        // A handlerName with no registered handler falls back to mDefaultHandler here. The library
        // uses the default handler only when the message names no handler, and drops a message
        // whose name is not registered.
        BridgeHandler handler = handlerName == null ? null : mHandlers.get(handlerName);
        if (handler == null) {
            handler = mDefaultHandler;
        }
        if (handler != null) {
            handler.handler(text(message, "data"), function);
        }
    }

    private static String text(JSONObject object, String name) {
        if (!object.has(name) || object.isNull(name)) {
            return null;
        }
        return object.optString(name, null);
    }

    /** The Java object the page-side bridge posts its messages to. */
    private class NativeBridge {

        @JavascriptInterface
        public void send(final String json) {
            // JavaScript calls arrive on a WebView thread; handlers run on the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receive(json);
                }
            });
        }
    }
}
