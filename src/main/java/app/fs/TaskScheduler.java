package app.fs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Runs tasks in lanes: tasks of one affinity run one after another, in order. An atomic task runs
 * while no task of any lane runs.
 */
public class TaskScheduler {

    private final Map<Byte, ExecutorService> lanes = new HashMap<>();
    private final ReadWriteLock exclusive = new ReentrantReadWriteLock();

    public synchronized Future<?> submit(Runnable task, boolean atomic, byte... affinity) {
        byte key = affinity.length == 0 ? 0 : affinity[0];
        ExecutorService lane = lanes.computeIfAbsent(key, k -> Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "lane-" + k);
            t.setDaemon(true);
            return t;
        }));
        Lock lock = atomic ? exclusive.writeLock() : exclusive.readLock();
        return lane.submit(() -> {
            lock.lock();
            try {
                task.run();
            } finally {
                lock.unlock();
            }
        });
    }
}
