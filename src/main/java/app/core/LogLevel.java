/*
 * Two logging levels; StatsReporter starts at basic and has no setter.
 */
package app.core;

public enum LogLevel {
    basic,
    detailed
}
