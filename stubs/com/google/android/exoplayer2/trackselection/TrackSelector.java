// Stand-in for the unserved ExoPlayer 2 library: a track selector (the stand-in plays the
// source's only track).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
