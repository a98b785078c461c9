// Stand-in for the unserved RxFFmpeg library: one progress report of a run. Own code.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {

    /** Percent done, 0..100. */
    public final int progress;
    /** Milliseconds since the run started. */
    public final long progressTime;

    RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
