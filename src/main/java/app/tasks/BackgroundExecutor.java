/*
 * No pool, queue or thread limit, so submitted runnables can overlap and finish in any order.
 */
package app.tasks;

import java.util.concurrent.Executor;

/**
 * Runs each runnable on a new background thread.
 */
public final class BackgroundExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        new Thread(runnable).start();
    }
}
