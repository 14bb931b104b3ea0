// Stand-in for Glide's DecodeJob.RunReason (package-private in com.bumptech.glide.load.engine): why a decode job is run again.
package app.util;

/** The step a rescheduled decode job resumes at. */
public enum RunReason {
    /** The first run. */
    INITIALIZE,
    /** Move from the disk-cache executor to the source executor. */
    SWITCH_TO_SOURCE_SERVICE,
    /** Data was fetched on another thread; decode it on ours. */
    DECODE_DATA
}
