/*
 * Wraps an SLF4J logger, putting an event id before each message. A message is written only when
 * the configured level's ordinal is at most that message level's ordinal. Error calls also pass
 * the message to the optional hooks.
 */
package com.pelrivan;

import org.slf4j.Logger;

class PelriVanLogger {
    private final Logger logger;
    private final LogLevel logLevel;
    private final PelriVanHooks hooks;

    public PelriVanLogger(Logger logger, LogLevel logLevel, PelriVanHooks hooks) {
        this.logger = logger;
        this.logLevel = logLevel;
        this.hooks = hooks;
    }

    /**
     * Hooks stay null here, so error calls skip the notification.
     */
    public PelriVanLogger(Logger logger, LogLevel logLevel) {
        this.logger = logger;
        this.logLevel = logLevel;
        this.hooks = null;
    }

    /**
     * Defaults to WARNING with no hooks.
     */
    public PelriVanLogger(Logger logger) {
        this.logger = logger;
        this.logLevel = LogLevel.WARNING;
        this.hooks = null;
    }

    public void warn(int eventId, String message) {
        if (logLevel.ordinal() <= LogLevel.WARNING.ordinal()) {
            logger.warn("[{}] {}", eventId, message);
        }
    }

    public void error(int eventId, String message, Exception exception) {
        // Hooks get only the message, not the exception, and run even when the level check below
        // suppresses the log line.
        if (hooks != null) {
            hooks.invokeOnError(message);
        }

        if (logLevel.ordinal() <= LogLevel.ERROR.ordinal()) {
            logger.error("[{}] {}", eventId, message, exception);
        }
    }

    public void error(int eventId, String message) {
        if (hooks != null) {
            hooks.invokeOnError(message);
        }

        if (logLevel.ordinal() <= LogLevel.ERROR.ordinal()) {
            logger.error("[{}] {}", eventId, message);
        }
    }

    public void info(int eventId, String message) {
        if (logLevel.ordinal() <= LogLevel.INFO.ordinal()) {
            logger.info("[{}] {}", eventId, message);
        }
    }

    public void debug(String message) {
        if (logLevel.ordinal() <= LogLevel.DEBUG.ordinal()) {
            // Debug messages carry no event id, so 0 fills the placeholder.
            logger.debug("[{}] {}", 0, message);
        }
    }
}
