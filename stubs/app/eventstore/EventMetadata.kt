// Stand-in for datatransport's private SQLiteEventStore.Metadata
// (com.google.android.datatransport:transport-runtime).
package app.eventstore

/** One metadata entry of a stored event (a row of event_metadata). */
class EventMetadata(@JvmField val name: String, @JvmField val value: String)
