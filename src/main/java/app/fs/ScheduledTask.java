package app.fs;

import java.util.concurrent.Future;

/**
 * Applies the message on the target it selects, through a scheduler lane chosen by affinity.
 */
public abstract class ScheduledTask implements ProcessingTask {

    private final TaskScheduler scheduler;
    private final boolean atomic;
    private final byte[] affinity;

    protected ScheduledTask(TaskScheduler scheduler, boolean atomic, byte... affinity) {
        this.scheduler = scheduler;
        this.atomic = atomic;
        this.affinity = affinity;
    }

    public abstract ExecutionTarget selectTarget(MessageDelivery message);

    @Override
    public Future<?> start(MessageDelivery delivery) {
        return scheduler.submit(() -> delivery.applyAt(selectTarget(delivery)), atomic, affinity);
    }
}
