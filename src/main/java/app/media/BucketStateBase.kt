package app.media

/** What the picker shows: one bucket chosen from the list, or the tracks of a bucket. */
abstract class BucketStateBase
