/*
 * Callback that receives a task's result as an untyped Object.
 */
package app.tasks;

public interface Completion {
    void setResult(Object result);
}
