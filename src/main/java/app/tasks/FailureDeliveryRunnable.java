/*
 * Runnable that, while holding the owner's lock, releases the latch of the CountDownCompletion
 * stored in the owner, waking any thread blocked on it. With no completion set yet, it does
 * nothing.
 */
package app.tasks;

public final class FailureDeliveryRunnable implements Runnable {
    public final FailureDelivery owner;
    public final Task task;

    public FailureDeliveryRunnable(FailureDelivery owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        // Only the latch is released here, and no value is delivered.
        synchronized (this.owner.lock) {
            if (this.owner.completion != null) {
                // completion is read into a local under the lock and must be a CountDownCompletion
                // for the cast below.
                Completion completion = this.owner.completion;
                this.task.getException();
                ((CountDownCompletion) completion).latch.countDown();
            }
        }
    }
}
