// Stand-in for the unserved RxFFmpeg library: receives a run's progress, finish, error and cancel
// on the main thread; dispose() stops the callbacks. Own code, written from the project's callers.
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.CancellationException;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public final void onNext(RxFFmpegProgress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public final void onError(Throwable throwable) {
        if (throwable instanceof CancellationException) {
            onCancel();
        } else {
            onError(throwable.getMessage() == null ? throwable.toString() : throwable.getMessage());
        }
    }

    @Override
    public final void onComplete() {
        onFinish();
    }
}
