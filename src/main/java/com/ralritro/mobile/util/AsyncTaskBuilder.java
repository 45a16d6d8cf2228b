package com.ralritro.mobile.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.ralritro.mobile.bean.Result;

/**
 * Runs a BackgroundTask on a worker thread of a parallel pool and hands its Result to the
 * ResultHandler on the main thread. The handler may be null or never set. A task that throws or
 * returns null still delivers a Result (flag false), so handlers never get null.
 */
public class AsyncTaskBuilder {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private BackgroundTask backgroundTask;
    private ResultHandler resultHandler;

    public static AsyncTaskBuilder createBuilder() {
        return new AsyncTaskBuilder();
    }

    public AsyncTaskBuilder setBackgroundTask(BackgroundTask backgroundTask) {
        this.backgroundTask = backgroundTask;
        return this;
    }

    public AsyncTaskBuilder setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    /**
     * May be called from any thread. The result is always posted to the main looper, never
     * delivered inside this call.
     */
    public void execute() {
        final BackgroundTask task = backgroundTask;
        final ResultHandler handler = resultHandler;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result result;
                try {
                    result = task != null ? task.onBackground() : null;
                    if (result == null) {
                        result = new Result();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    result = new Result();
                    result.setError(e.getMessage());
                }
                if (handler != null) {
                    final Result finalResult = result;
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResult(finalResult);
                        }
                    });
                }
            }
        });
    }

    public interface BackgroundTask {
        Result onBackground();
    }

    public interface ResultHandler {
        void onResult(Result result);
    }
}
