// Stand-in for the unserved ExoPlayer 2 library: a media source the player can prepare.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
