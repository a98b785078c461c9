// Stand-in for the unserved RxFFmpeg library. ffmpeg is not served, so a run does not transcode:
// it copies the command's input (the argument after "-i") to its output (the last argument) on a
// worker thread, reporting progress, finish, error and cancel to the subscriber on the main thread.
// Own code, written from the project's callers.
package io.microshow.rxffmpeg;

import android.os.SystemClock;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    /** The running command's stop flag. */
    private volatile AtomicBoolean mExit;

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the command when subscribed to; callbacks arrive on the main thread.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create(new FlowableOnSubscribe<RxFFmpegProgress>() {
            @Override
            public void subscribe(FlowableEmitter<RxFFmpegProgress> emitter) {
                AtomicBoolean exit = new AtomicBoolean();
                mExit = exit;
                try {
                    run(command, emitter, exit);
                } finally {
                    if (mExit == exit) {
                        mExit = null;
                    }
                }
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stops the running command; its subscriber gets onCancel.
     */
    public void exit() {
        AtomicBoolean exit = mExit;
        if (exit != null) {
            exit.set(true);
        }
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter, AtomicBoolean exit) {
        String input = null;
        String output = null;
        if (command != null) {
            for (int i = 0; i < command.length - 1; i++) {
                if ("-i".equals(command[i])) {
                    input = command[i + 1];
                    break;
                }
            }
            if (command.length > 0) {
                output = command[command.length - 1];
            }
        }
        if (input == null || output == null || output.equals(input)) {
            emitter.tryOnError(new IllegalArgumentException("命令缺少输入或输出文件"));
            return;
        }
        File source = new File(input);
        File target = new File(output);
        long start = SystemClock.elapsedRealtime();
        long total = source.length();
        long done = 0;
        int percent = -1;
        boolean finished = false;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (emitter.isCancelled()) {
                    return;
                }
                if (exit.get()) {
                    emitter.tryOnError(new CancellationException());
                    return;
                }
                out.write(buffer, 0, read);
                done += read;
                int now = total > 0 ? (int) (done * 100 / total) : 0;
                if (now != percent && now < 100) {
                    percent = now;
                    emitter.onNext(new RxFFmpegProgress(now, SystemClock.elapsedRealtime() - start));
                }
            }
            finished = true;
        } catch (IOException e) {
            emitter.tryOnError(e);
            return;
        } finally {
            if (!finished) {
                target.delete();
            }
        }
        emitter.onNext(new RxFFmpegProgress(100, SystemClock.elapsedRealtime() - start));
        emitter.onComplete();
    }
}
