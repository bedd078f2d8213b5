/*
 * Stand-in for ExoPlayer v1's upstream.Loader (ExoPlayer v1 with the vendor's additions is served
 * by no registry): runs one Loadable's load() at a time on its own thread and reports the end to
 * the Callback on the given Looper.
 */
package com.google.android.exoplayer.upstream;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Loader {

    public interface Loadable {
        void cancelLoad();

        boolean isLoadCanceled();

        void load() throws IOException, InterruptedException;
    }

    public interface Callback {
        void onLoadCompleted(Loadable loadable);

        void onLoadCanceled(Loadable loadable);

        void onLoadError(Loadable loadable, IOException e);
    }

    private final ExecutorService executor;
    private LoadTask currentTask;
    private boolean loading;

    public Loader(final String threadName) {
        executor = Executors.newSingleThreadExecutor(r -> new Thread(r, threadName));
    }

    public void startLoading(Looper looper, Loadable loadable, Callback callback) {
        if (loading) {
            throw new IllegalStateException("already loading");
        }
        loading = true;
        currentTask = new LoadTask(looper, loadable, callback);
        executor.submit(currentTask);
    }

    public boolean isLoading() {
        return loading;
    }

    public void cancelLoading() {
        if (!loading) {
            throw new IllegalStateException("not loading");
        }
        currentTask.quit();
    }

    private final class LoadTask extends Handler implements Runnable {
        private final Loadable loadable;
        private final Loader.Callback callback;
        private volatile Thread executorThread;

        LoadTask(Looper looper, Loadable loadable, Loader.Callback callback) {
            super(looper);
            this.loadable = loadable;
            this.callback = callback;
        }

        void quit() {
            loadable.cancelLoad();
            if (executorThread != null) {
                executorThread.interrupt();
            }
        }

        @Override
        public void run() {
            executorThread = Thread.currentThread();
            // An unchecked exception or error thrown by load() is kept in the Future that submit
            // returns, so no message is sent, no callback runs and loading stays true; ExoPlayer's
            // Loader reports such an exception to onLoadError and rethrows such an error on the
            // callback thread.
            try {
                if (!loadable.isLoadCanceled()) {
                    loadable.load();
                }
                sendEmptyMessage(0);
            } catch (IOException e) {
                obtainMessage(1, e).sendToTarget();
            } catch (InterruptedException e) {
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            loading = false;
            currentTask = null;
            if (loadable.isLoadCanceled()) {
                callback.onLoadCanceled(loadable);
            } else if (msg.what == 0) {
                callback.onLoadCompleted(loadable);
            } else {
                callback.onLoadError(loadable, (IOException) msg.obj);
            }
        }
    }
}
