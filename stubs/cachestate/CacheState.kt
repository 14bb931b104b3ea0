// Stand-in for androidx.datastore.core's internal State classes (State, Data, Final, ReadException, UnInitialized): what DataStore's in-memory cache holds.
package cachestate

/** The cached state of a DataStore file; a higher [version] is newer. */
sealed class CacheState(@JvmField val version: Int)

/** Nothing has been read yet. */
object UninitializedState : CacheState(-1)

/** The last read or write succeeded with [value]. */
class DataState(@JvmField val value: Any?, @JvmField val hashCode: Int, version: Int) : CacheState(version)

/** The last read failed; the next access reads again. */
class ReadFailedState(@JvmField val readException: Throwable, version: Int) : CacheState(version)

/** The DataStore was closed; nothing replaces this state. */
class FinalState(@JvmField val finalException: Throwable) : CacheState(Int.MAX_VALUE)
