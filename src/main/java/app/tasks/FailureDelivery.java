/*
 * Lock-guarded slot for the Completion that a FailureDeliveryRunnable releases.
 */
package app.tasks;

public final class FailureDelivery {
    public final Object lock = new Object();
    public Completion completion;
}
