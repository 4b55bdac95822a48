/*
 * Holds fixed package-private values: version and naming strings, an SDK key prefix with its
 * section length, and the long bounds zero and Long.MAX_VALUE for timestamps.
 */
package com.pelrivan;

final class Constants {
    static final String VERSION = "10.1.2";
    static final String CONFIG_JSON_NAME = "config_v6.json";
    static final String SERIALIZATION_FORMAT_VERSION = "v2";
    static final String SDK_KEY_PROXY_PREFIX = "pelrivan-proxy/";
    static final String SDK_KEY_PREFIX = "pelrivan-sdk-1";
    static final int SDK_KEY_SECTION_LENGTH = 22;
    static final long DISTANT_PAST = 0L;
    /**
     * No real timestamp compares later than it.
     */
    static final long DISTANT_FUTURE = Long.MAX_VALUE;

    private Constants() {}
}
