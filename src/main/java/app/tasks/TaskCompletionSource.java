/*
 * Every field access goes through the one lock, so a value set on the producer's thread is visible
 * to getResult or getException on another. Setters overwrite freely, a result and an exception can
 * both be set, and the getters never wait: before completion they return null.
 */
package app.tasks;

/**
 * A task completed by its producer through setResult, setException or cancel.
 */
public class TaskCompletionSource<TResult> extends Task<TResult> {
    public final Object lock = new Object();
    public TResult result;
    public Exception exception;
    public boolean cancelled;

    @Override
    public TResult getResult() {
        synchronized (this.lock) {
            return this.result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    public void setResult(TResult result) {
        synchronized (this.lock) {
            this.result = result;
        }
    }

    public void setException(Exception exception) {
        synchronized (this.lock) {
            this.exception = exception;
        }
    }

    public void cancel() {
        synchronized (this.lock) {
            this.cancelled = true;
        }
    }
}
