/*
 * Counts down the latch of the source's current holder while holding the source's lock, and does
 * nothing when no holder is set.
 */
package app.tasks;

public final class CountDownRunnable implements Runnable {
    public final CountDownSource source;

    public CountDownRunnable(CountDownSource source) {
        this.source = source;
    }

    @Override
    public final void run() {
        synchronized (this.source.lock) {
            // The holder is read under the lock that guards it, and it must be a
            // CountDownCompletion for the cast to succeed.
            if (this.source.holder != null) {
                ((CountDownCompletion) this.source.holder).latch.countDown();
            }
        }
    }
}
