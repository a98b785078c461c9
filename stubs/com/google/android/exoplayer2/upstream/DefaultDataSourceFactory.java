// Stand-in for the unserved ExoPlayer 2 library: where a source's data comes from (a context for
// local and content uris, the user agent sent with http requests).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    private final Context mContext;
    private final String mUserAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        mContext = context.getApplicationContext();
        mUserAgent = userAgent;
    }

    public Context getContext() {
        return mContext;
    }

    public String getUserAgent() {
        return mUserAgent;
    }
}
