/*
 * Lock-guarded slot for a Completion that is to receive a result.
 */
package app.tasks;

public final class ResultDelivery {
    public final Object lock = new Object();
    public Completion completion;
}
