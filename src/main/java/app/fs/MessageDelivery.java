package app.fs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * One message handed from a source to a target, applied through the message's tasks.
 */
public class MessageDelivery {

    private final NetworkMessage message;
    private final Object source;
    private final Object target;

    public MessageDelivery(NetworkMessage message, Object source, Object target) {
        this.message = message;
        this.source = source;
        this.target = target;
    }

    /**
     * Applies the message and returns when it has been applied; a failure in apply is rethrown.
     */
    public void deliver() throws InterruptedException {
        ArrayList<ProcessingTask> tasks = new ArrayList<>();
        message.collectTasks(tasks);
        // tasks left unset, as in a message read back, are skipped
        tasks.removeIf(t -> t == null);
        if (tasks.isEmpty()) {
            applyAt(ExecutionTarget.TARGET);
            return;
        }
        List<Future<?>> started = new ArrayList<>();
        for (ProcessingTask task : tasks) {
            started.add(task.start(this));
        }
        for (Future<?> f : started) {
            try {
                f.get();
            } catch (ExecutionException e) {
                // apply throws no checked exceptions
                if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                throw (RuntimeException) e.getCause();
            }
        }
    }

    void applyAt(ExecutionTarget where) {
        message.apply(new ExecutionContext(where == ExecutionTarget.TARGET ? target : source));
    }
}
