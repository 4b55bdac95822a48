/*
 * Fetches a JSON config over HTTP for one SDK key and answers typed lookups from it. get hands out
 * one shared client per key; the constructor loads any cached copy first and then, in auto-poll
 * mode, schedules fetch on the client's single daemon thread. getValue goes through settings,
 * which applies the polling mode (waiting for the first fetch, or refetching when stale) before
 * reading the volatile config that fetch replaces. All fetches run on that one thread, so they
 * never overlap; close stops the thread and frees the key.
 */
package com.pelrivan;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

/**
 * Reads settings from the config file of one SDK key, fetched on the client's own thread.
 */
public final class PelriVanClient {
    /**
     * Guarded by the class lock, which the static synchronized get and the block in close both
     * take.
     */
    private static final Map<String, PelriVanClient> INSTANCES = new HashMap<>();

    private final String sdkKey;
    private final String url;
    private final PollingMode pollingMode;
    private final ConfigCache cache;
    private final String cacheKey;
    private final PelriVanLogger logger;
    private final ScheduledExecutorService executor;
    /**
     * Opened by the first fetch attempt, success or failure, so auto-poll readers wait at most
     * once.
     */
    private final CountDownLatch firstFetch = new CountDownLatch(1);
    /**
     * Set only by the constructor and fetch, and read from any thread; volatile makes a new config
     * visible without locking. Stays null until a cache entry or a fetch supplies one.
     */
    private volatile JSONObject config;
    /**
     * Milliseconds since the epoch; restored from the cache entry so a cached config keeps its
     * real age.
     */
    private volatile long fetchTime = Constants.DISTANT_PAST;

    private PelriVanClient(String sdkKey, Options options) {
        this.sdkKey = sdkKey;
        // pelrivan.baseUrl points the client at another server, such as the stand-in in stubs/.
        this.url = System.getProperty("pelrivan.baseUrl", "https://config.pelrivan.example")
                + "/configuration-files/" + sdkKey + "/" + Constants.CONFIG_JSON_NAME;
        this.pollingMode = options.pollingMode;
        this.cache = options.cache;
        // The key joins SDK key, file name and format version with underscores, so an entry
        // written under another format version is never read.
        this.cacheKey = sdkKey + "_" + Constants.CONFIG_JSON_NAME + "_" + Constants.SERIALIZATION_FORMAT_VERSION;
        this.logger = new PelriVanLogger(LoggerFactory.getLogger(PelriVanClient.class), options.logLevel, options.hooks);
        // One thread per client, named pelrivan- plus the SDK key; PelriVanClientTest checks that
        // cache writes come from it. As a daemon thread it does not keep the JVM alive if close is
        // never called.
        this.executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "pelrivan-" + sdkKey);
            thread.setDaemon(true);
            return thread;
        });
        // The entry is a JSON object with config and fetchTime, the shape fetch writes. Reading it
        // before polling starts lets a lazy-loading client with a fresh entry answer without
        // fetching.
        String cached = cache == null ? null : cache.read(cacheKey);
        if (cached != null) {
            try {
                JSONObject entry = new JSONObject(cached);
                config = entry.getJSONObject("config");
                fetchTime = entry.getLong("fetchTime");
            } catch (JSONException e) {
                logger.error(2200, "Failed to read the cached config.", e);
            }
        }
        if (pollingMode instanceof AutoPollingMode) {
            // Initial delay 0, so the first fetch starts at once and then repeats every
            // pollIntervalSeconds; lazy and manual modes schedule nothing here.
            executor.scheduleAtFixedRate(this::fetch, 0, ((AutoPollingMode) pollingMode).pollIntervalSeconds, TimeUnit.SECONDS);
        }
    }

    public static PelriVanClient get(String sdkKey) {
        return get(sdkKey, new Options());
    }

    /**
     * One client per SDK key: a key that has a client gets that client, whatever the options.
     */
    public static synchronized PelriVanClient get(String sdkKey, Options options) {
        // The options count only when the key has no client yet; building inside computeIfAbsent
        // under the class lock means two racing callers still share one client.
        return INSTANCES.computeIfAbsent(sdkKey, key -> new PelriVanClient(key, options));
    }

    public <T> T getValue(Class<T> classOfT, String key, T defaultValue) {
        JSONObject settings = settings();
        if (settings == null) {
            logger.error(1000, "No config. Returning defaultValue: [" + defaultValue + "].");
            return defaultValue;
        }
        // opt gives null for a missing key and isInstance(null) is false, so a missing setting and
        // one of another JSON type both give the default. Example: text holds "a", so asking for
        // Boolean returns false with error 1001.
        Object value = settings.opt(key);
        if (!classOfT.isInstance(value)) {
            logger.error(1001, "Setting '" + key + "' is missing or not a " + classOfT.getSimpleName()
                    + ". Returning defaultValue: [" + defaultValue + "].");
            return defaultValue;
        }
        // Whole numbers such as 3 come back as Integer, so callers pass boxed classes like
        // Int::class.javaObjectType.
        return classOfT.cast(value);
    }

    /**
     * Fetches the config now, on the client's thread, and waits for it.
     */
    public void forceRefresh() {
        try {
            // submit queues fetch behind any running one on the client's thread, and get blocks
            // until it ends; fetch catches its own exceptions, so this catch mostly sees
            // interruption or a client already closed.
            executor.submit(this::fetch).get();
        } catch (Exception e) {
            logger.error(1200, "Refresh failed.", e);
        }
    }

    public void close() {
        // Cancels scheduled polls and interrupts the thread; submit is rejected from now on.
        executor.shutdownNow();
        synchronized (PelriVanClient.class) {
            // The two-argument remove drops the entry only while it still maps to this client, so
            // closing an old client never evicts a newer one for the same key.
            INSTANCES.remove(sdkKey, this);
        }
    }

    private JSONObject settings() {
        if (pollingMode instanceof AutoPollingMode) {
            try {
                // Waits up to maxInitWaitTimeSeconds; after the first attempt the latch stays
                // open, so later calls pass at once. On timeout the current config, cached or
                // null, is returned.
                firstFetch.await(((AutoPollingMode) pollingMode).maxInitWaitTimeSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and goes on to return the current config.
                Thread.currentThread().interrupt();
            }
        } else if (pollingMode instanceof LazyLoadingMode && System.currentTimeMillis() - fetchTime
                >= ((LazyLoadingMode) pollingMode).cacheRefreshIntervalSeconds * 1000L) {
            // Lazy loading refetches on the caller's thread once the config is at least the
            // interval old. Example: interval 1 s and a fetch 1100 ms ago give 1100 >= 1000, so
            // this lookup fetches; a failed fetch leaves fetchTime as it was, so the next lookup
            // tries again.
            forceRefresh();
        }
        // Manual mode reaches here without fetching and returns whatever forceRefresh or the cache
        // last supplied.
        return config;
    }

    private void fetch() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s for connecting and 10 s for reading, which bounds how long forceRefresh or a
            // lazy lookup blocks on each phase.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // An error status throws here, and an empty body in next().
            try (InputStream body = connection.getInputStream(); Scanner scanner = new Scanner(body, "UTF-8")) {
                // The \A delimiter matches only the start of input, so next() returns the whole
                // body as one token. config is replaced only after the body parses, so a bad body
                // leaves the old config.
                config = new JSONObject(scanner.useDelimiter("\\A").next());
            }
            // Set after config and only on success, so a failed fetch keeps the config's age.
            fetchTime = System.currentTimeMillis();
            logger.debug("Fetched " + url + ".");
            if (cache != null) {
                // Writes the same fetchTime and config shape that the constructor reads back.
                cache.write(cacheKey, new JSONObject().put("fetchTime", fetchTime).put("config", config).toString());
            }
        } catch (Exception e) {
            logger.error(1103, "Failed to fetch " + url + ". Keeping the last config.", e);
        } finally {
            // Opens the latch after the first attempt even if it failed, so readers stop waiting;
            // later count-downs change nothing.
            firstFetch.countDown();
        }
    }

    public static class Options {
        /**
         * Defaults: auto-polling, no cache, WARNING logging.
         */
        private PollingMode pollingMode = PollingModes.autoPoll();
        private ConfigCache cache;
        private LogLevel logLevel = LogLevel.WARNING;
        /**
         * One per Options; callbacks are added through hooks() before the options reach get, and
         * the client's logger receives this object.
         */
        private final PelriVanHooks hooks = new PelriVanHooks();

        public Options pollingMode(PollingMode pollingMode) {
            this.pollingMode = pollingMode;
            return this;
        }

        public Options cache(ConfigCache cache) {
            this.cache = cache;
            return this;
        }

        public Options logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public PelriVanHooks hooks() {
            return hooks;
        }
    }
}
