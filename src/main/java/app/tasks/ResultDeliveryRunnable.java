/*
 * Passes a finished task's result to its owner's completion source while holding the owner's lock,
 * and skips delivery when that completion is null.
 */
package app.tasks;

public final class ResultDeliveryRunnable implements Runnable {
    public final ResultDelivery owner;
    public final Task task;

    public ResultDeliveryRunnable(ResultDelivery owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.completion != null) {
                // getResult is called while the lock is still held.
                this.owner.completion.setResult(this.task.getResult());
            }
        }
    }
}
