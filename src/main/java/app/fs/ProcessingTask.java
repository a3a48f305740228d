package app.fs;

import java.util.concurrent.Future;

/**
 * One step of processing a delivered message.
 */
public interface ProcessingTask {

    /**
     * @return completes when the step has run.
     */
    Future<?> start(MessageDelivery delivery);
}
