/*
 * A scheduling task that sends every delivery of its message to the target endpoint, whatever the
 * delivery. It keeps the owning SessionOpenMessage.
 */
package app.fs;

class SessionTargetScheduler extends ScheduledTask {

    final SessionOpenMessage owner;

    SessionTargetScheduler(SessionOpenMessage owner, TaskScheduler scheduler, boolean atomic,
                           byte... affinity) {
        super(scheduler, atomic, affinity);
        this.owner = owner;
    }

    @Override
    public ExecutionTarget selectTarget(MessageDelivery message) {
        // Always executed on the target endpoint
        return ExecutionTarget.TARGET;
    }

}
