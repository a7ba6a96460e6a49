package app.tasks;

/**
 * Thrown by a continuation to fail the next task with its cause.
 */
public class ContinuationException extends RuntimeException {
}
