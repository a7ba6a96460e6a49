/*
 * Runs a Callable and records its outcome on a TaskCompletionSource: the returned value becomes
 * the result, and any thrown Exception becomes the failure.
 */
package app.tasks;

import java.util.concurrent.Callable;

public final class CallableRunnable implements Runnable {
    public final TaskCompletionSource target;
    public final Callable callable;

    public CallableRunnable(TaskCompletionSource target, Callable callable) {
        this.target = target;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            this.target.setResult(this.callable.call());
        } catch (Exception e) {
            this.target.setException(e);
        }
    }
}
