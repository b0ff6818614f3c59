package com.caltanix.mosdk;

/**
 * Progress of the start-up steps. It is complete once complete() is called or every step counted
 * in max has been advanced.
 */
public class MOProgress {
    private int max;
    private int progress;
    private String desc;
    private boolean completed;

    public synchronized void clear() {
        max = 0;
        progress = 0;
        desc = null;
        completed = false;
    }

    public synchronized void incrementMax(int steps) {
        max += steps;
    }

    public synchronized void incrementProgress(int steps) {
        progress += steps;
    }

    public synchronized void setDesc(String desc) {
        this.desc = desc;
    }

    public synchronized String getDesc() {
        return desc;
    }

    public synchronized void complete() {
        completed = true;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized boolean isComplete() {
        return completed || (max > 0 && progress >= max);
    }
}
