package app.tasks;

public final class CancelDelivery {
    public final Object lock = new Object();
    public Completion completion;
}
