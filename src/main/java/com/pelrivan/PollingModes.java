/*
 * Static factories for the three polling modes. Overloads fill in defaults: a 60 second poll or
 * refresh interval and a 5 second maximum initial wait.
 */
package com.pelrivan;

public final class PollingModes {
    private PollingModes() { }

    /**
     * The initial wait defaults to 5 seconds.
     */
    public static PollingMode autoPoll(int pollIntervalSeconds) {
        return new AutoPollingMode(pollIntervalSeconds, 5);
    }
    public static PollingMode autoPoll(int pollIntervalSeconds, int maxInitWaitTimeSeconds) {
        return new AutoPollingMode(pollIntervalSeconds, maxInitWaitTimeSeconds);
    }
    public static PollingMode autoPoll() {
        return new AutoPollingMode(60, 5);
    }
    public static PollingMode lazyLoad(int cacheRefreshIntervalSecond) {
        return new LazyLoadingMode(cacheRefreshIntervalSecond);
    }
    public static PollingMode lazyLoad() {
        return new LazyLoadingMode(60);
    }
    public static PollingMode manualPoll() {
        return new ManualPollingMode();
    }
}
