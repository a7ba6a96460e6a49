/*
 * A single-method type, so a lambda can implement it; then may throw any Exception.
 */
package app.internal.common;

import app.tasks.Task;

/**
 * Turns a completed task into the result of the next one.
 */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
