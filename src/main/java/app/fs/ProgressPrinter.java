/*
 * Counts bytes for one download at a time and prints a line each time the received share passes
 * another ten-percent step. begin resets the counters and prints the heading, so it must be called
 * before bytes arrive for a file.
 */
package app.fs;

import java.io.PrintStream;

/**
 * Prints a download's progress in steps of ten percent.
 */
public class ProgressPrinter implements DownloadListener {

    private final PrintStream out;
    private String name;
    private long total;
    private long received;
    private int printedStep;

    public ProgressPrinter(PrintStream out) {
        this.out = out;
    }

    /** Starts counting for the next file. */
    void begin(String name, long total) {
        this.name = name;
        this.total = total;
        received = 0;
        printedStep = 0;
        out.println("Downloading " + name + " (" + Formatter.formatSize(total) + ")");
    }

    @Override
    public synchronized void onBytesReceived(int count) {
        received += count;
        // Integer division floors the step: with total 1000 and received 250 the step is 2, so
        // "20%" prints once, and later bytes print nothing until 300 is reached.
        int step = (int) (received * 10 / total);
        if (step > printedStep) {
            printedStep = step;
            out.println(name + ": " + step * 10 + "% (" + Formatter.formatSize(received) + ")");
        }
    }

}
