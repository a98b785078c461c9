// Stand-in for the unserved JsBridge library: the handler for bridge messages that name no
// registered handler. Own code, written from the callers.
package com.github.lzyzsd.jsbridge;

/**
 * Ignores the message; subclasses override {@link #handler(String, CallBackFunction)}.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
