/*
 * Thresholds for a client's logging; Options defaults to WARNING.
 */
package com.pelrivan;

/**
 * Declared from most to least verbose: PelriVanLogger compares ordinals.
 */
public enum LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NO_LOG
}
