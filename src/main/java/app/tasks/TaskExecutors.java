/*
 * Holds two shared executors, both created once in the static initializer: one posts work to the
 * Android main thread and the other is a background executor.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor mainThreadExecutor;
    public static final Executor backgroundExecutor;

    public static final class MainThreadExecutor implements Executor {
        /**
         * The handler is bound to the main looper, so posted runnables run on the main thread
         * whichever thread calls execute.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable runnable) {
            this.handler.post(runnable);
        }
    }

    static {
        mainThreadExecutor = new MainThreadExecutor();
        backgroundExecutor = new BackgroundExecutor();
    }
}
