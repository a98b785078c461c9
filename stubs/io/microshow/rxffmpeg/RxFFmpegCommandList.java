// Stand-in for the unserved RxFFmpeg library: an ffmpeg command's arguments, as the project's code
// builds them. Own code, written from the callers.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList append(String argument) {
        add(argument);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
