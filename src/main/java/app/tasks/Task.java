/*
 * Read-only view; producers complete one through a subclass such as TaskCompletionSource.
 */
package app.tasks;

/**
 * The outcome of an asynchronous operation: its result, or the exception it failed with.
 */
public abstract class Task<TResult> {
    public abstract TResult getResult();

    public abstract Exception getException();
}
