/*
 * When a task finishes, this listener hands a ContinuationRunnable to its executor. That runnable
 * later calls the continuation with the finished task and settles nextTask with the continuation's
 * value or failure.
 */
package app.tasks;

import app.internal.common.Continuation;

import java.util.concurrent.Executor;

public final class ContinuationListener<TResult, TContinuationResult> implements OnCompleteListener<TResult> {
    public final Continuation<TResult, TContinuationResult> continuation;
    public final Executor executor;
    public final TaskCompletionSource<TContinuationResult> nextTask;

    public ContinuationListener(Executor executor, Continuation<TResult, TContinuationResult> continuation, TaskCompletionSource<TContinuationResult> nextTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.nextTask = nextTask;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Only the hand-off happens here; the executor decides where and when the continuation
        // runs.
        this.executor.execute(new ContinuationRunnable(this, task));
    }
}
