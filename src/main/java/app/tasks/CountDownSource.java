/*
 * Holder pairing a Completion slot with the lock guarding it.
 */
package app.tasks;

public final class CountDownSource {
    public final Object lock = new Object();
    public Completion holder;
}
