// Stand-in for the unserved GSYVideoPlayer library: one player option (category, name, value).
// The MediaPlayer-based manager reads "enable-accurate-seek" (1 = seek to the exact time).
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    private final int mCategory;
    private final String mName;
    private final int mValue;

    public VideoOptionModel(int category, String name, int value) {
        mCategory = category;
        mName = name;
        mValue = value;
    }

    public int getCategory() {
        return mCategory;
    }

    public String getName() {
        return mName;
    }

    public int getValueInt() {
        return mValue;
    }
}
