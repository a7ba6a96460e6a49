/*
 * The result object is dropped; only the release of the one-count latch can be observed.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

/**
 * Releases its latch once a result arrives.
 */
public final class CountDownCompletion implements Completion {
    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final void setResult(Object result) {
        this.latch.countDown();
    }
}
