/*
 * The three modes carry only their intervals; PelriVanClient tells them apart with instanceof and
 * reads their package-private fields. The package-private constructor keeps other packages from
 * adding modes.
 */
package com.pelrivan;

/**
 * How a client gets its config; made by {@link PollingModes}.
 */
public abstract class PollingMode {
    PollingMode() { }
}

final class AutoPollingMode extends PollingMode {
    final int pollIntervalSeconds;
    final int maxInitWaitTimeSeconds;

    AutoPollingMode(int pollIntervalSeconds, int maxInitWaitTimeSeconds) {
        this.pollIntervalSeconds = pollIntervalSeconds;
        this.maxInitWaitTimeSeconds = maxInitWaitTimeSeconds;
    }
}

final class LazyLoadingMode extends PollingMode {
    /**
     * Seconds; the client multiplies by 1000L, so the product is a long and cannot overflow an
     * int.
     */
    final int cacheRefreshIntervalSeconds;

    LazyLoadingMode(int cacheRefreshIntervalSeconds) {
        this.cacheRefreshIntervalSeconds = cacheRefreshIntervalSeconds;
    }
}

final class ManualPollingMode extends PollingMode {
}
