package Quarovan.util;

/**
 * Measures the time from start() for profiling, and prints it with a label on stderr.
 */
public class Stopwatch {

    private long startTime = System.currentTimeMillis();

    public Stopwatch() {
    }

    /**
     * Starts (or restarts) the measurement.
     *
     * @return this stopwatch, so the call can be chained.
     */
    public Stopwatch start() {
        startTime = System.currentTimeMillis();
        return this;
    }

    /**
     * Prints the label and the time since start.
     */
    public void printTimeProf(String label) {
        System.err.println(label + ": " + (System.currentTimeMillis() - startTime) + " ms");
    }
}
