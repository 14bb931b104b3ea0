/*
 * Takes a stack trace and returns a filtered array of its elements to use in its place.
 */
package app.trace;

public interface StackTraceFilter {

    StackTraceElement[] filterStackTrace(StackTraceElement[] stackTrace);
}
