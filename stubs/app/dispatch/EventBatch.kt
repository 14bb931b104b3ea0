// Stand-in for datatransport's Uploader (com.google.android.datatransport:transport-runtime), whose
// event store and client-health store are private: TaskCallback's execute() holds its
// critical sections (delete the uploaded events, record dropped-event counts).
package app.dispatch

import app.eventstore.EventStore

/**
 * The stores one upload works on: [eventStore] keeps the events waiting for upload and
 * [healthStore] the counts of events dropped on the way (the same SQLite store in datatransport).
 */
class EventBatch(@JvmField val eventStore: EventStore, @JvmField val healthStore: EventStore)
