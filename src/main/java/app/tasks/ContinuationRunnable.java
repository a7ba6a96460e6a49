/*
 * Runs one continuation step. If the finished task was cancelled, it cancels the next task.
 * Otherwise it calls the continuation and settles the next task with the returned value or with
 * the failure.
 */
package app.tasks;

public final class ContinuationRunnable implements Runnable {
    public final ContinuationListener listener;
    public final Task task;

    public ContinuationRunnable(ContinuationListener listener, Task task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        // The finished task must really be a TaskCompletionSource, because its cancelled flag is
        // read through this cast. A cancelled task skips the continuation entirely.
        if (((TaskCompletionSource) this.task).cancelled) {
            this.listener.nextTask.cancel();
            return;
        }
        Object result;
        try {
            result = this.listener.continuation.then(this.task);
        } catch (ContinuationException e) {
            // unwrap the original exception when there is one
            if (e.getCause() instanceof Exception) {
                this.listener.nextTask.setException((Exception) e.getCause());
                return;
            }
            // If the cause is null or is not an Exception, the wrapper itself becomes the failure.
            this.listener.nextTask.setException(e);
            return;
        } catch (Exception e) {
            this.listener.nextTask.setException(e);
            return;
        }
        // This is set outside the try, so a problem while storing the result is not reported as a
        // failure of the continuation.
        this.listener.nextTask.setResult(result);
    }
}
