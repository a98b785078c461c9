// Stand-in for the unserved ExoPlayer 2 library: a list of sources played one after another
// (the stand-in player plays the first one).
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

public class ConcatenatingMediaSource implements MediaSource {

    private final List<MediaSource> mMediaSources = new ArrayList<>();

    public ConcatenatingMediaSource() {
    }

    public synchronized void addMediaSource(MediaSource mediaSource) {
        mMediaSources.add(mediaSource);
    }

    public synchronized MediaSource getMediaSource(int index) {
        return mMediaSources.get(index);
    }

    public synchronized int getSize() {
        return mMediaSources.size();
    }
}
