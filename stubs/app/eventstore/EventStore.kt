// Stand-in for datatransport's SQLiteEventStore (com.google.android.datatransport:transport-runtime),
// whose batch loading, id lists, database and drop counts are not public.
package app.eventstore

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Base64
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.util.PriorityMapping
import java.io.ByteArrayOutputStream

/**
 * The events waiting for upload, in the database [helper] opens with datatransport's schema
 * (transport_contexts, events, event_payloads, event_metadata, log_event_dropped).
 */
class EventStore(private val helper: SQLiteOpenHelper, @JvmField val config: Config) {

    /** Store limits: at most [loadBatchSize] events go into one upload batch. */
    class Config(@JvmField val loadBatchSize: Int)

    /** getDb: the store's writable database. */
    fun database(): SQLiteDatabase = helper.writableDatabase

    /** Up to [limit] stored events of [context], oldest rows first. */
    fun loadEvents(db: SQLiteDatabase, context: TransportContext, limit: Int): MutableList<PersistedEvent> {
        val events = ArrayList<PersistedEvent>()
        val contextId = contextId(db, context) ?: return events
        db.query(
            "events",
            arrayOf("_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"),
            "context_id = ?", arrayOf(contextId.toString()), null, null, null, limit.toString()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                val encoding = cursor.getString(4)?.let { Encoding.of(it) } ?: Encoding.of("proto")
                // Large payloads are not kept in the events row but in event_payloads chunks.
                val bytes = if (cursor.getInt(7) != 0) cursor.getBlob(5) else readPayload(db, id)
                val builder = EventInternal.builder()
                    .setTransportName(cursor.getString(1))
                    .setEventMillis(cursor.getLong(2))
                    .setUptimeMillis(cursor.getLong(3))
                    .setEncodedPayload(EncodedPayload(encoding, bytes))
                if (!cursor.isNull(6)) {
                    builder.setCode(cursor.getInt(6))
                }
                events.add(PersistedEvent.create(id, context, builder.build()))
            }
        }
        // Events come back with no metadata here, unlike datatransport, which joins each event's
        // event_metadata rows before returning them.
        return events
    }

    /**
     * recordLogEventDropped: adds [count] to the dropped-event count of [logSource] for [reason],
     * starting the count when there is none yet.
     */
    fun recordDropped(count: Long, reason: LogEventDropped.Reason, logSource: String) {
        val db = database()
        db.beginTransaction()
        try {
            val reasonNumber = reason.number.toString()
            val exists = db.rawQuery(
                "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?",
                arrayOf(logSource, reasonNumber)
            ).use { it.count > 0 }
            if (exists) {
                db.execSQL(
                    "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                    arrayOf<Any>(count, logSource, reasonNumber)
                )
            } else {
                val values = ContentValues()
                values.put("log_source", logSource)
                values.put("reason", reason.number)
                values.put("events_dropped_count", count)
                db.insert("log_event_dropped", null, values)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** The row id of [context] in transport_contexts, or null when it has never stored an event. */
    private fun contextId(db: SQLiteDatabase, context: TransportContext): Long? {
        val selection = StringBuilder("backend_name = ? and priority = ?")
        val args = arrayListOf(context.backendName, PriorityMapping.toInt(context.priority).toString())
        val extras = context.extras
        if (extras != null) {
            selection.append(" and extras = ?")
            args.add(Base64.encodeToString(extras, Base64.DEFAULT))
        } else {
            selection.append(" and extras is null")
        }
        return db.query("transport_contexts", arrayOf("_id"), selection.toString(), args.toTypedArray(), null, null, null)
            .use { if (it.moveToNext()) it.getLong(0) else null }
    }

    /** The payload of event [eventId] joined from its event_payloads chunks, in order. */
    private fun readPayload(db: SQLiteDatabase, eventId: Long): ByteArray {
        val out = ByteArrayOutputStream()
        db.query(
            "event_payloads", arrayOf("bytes"), "event_id = ?", arrayOf(eventId.toString()),
            null, null, "sequence_num"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                out.write(cursor.getBlob(0))
            }
        }
        return out.toByteArray()
    }

    companion object {
        /** The ids of [events] (persisted events) as an SQL list, e.g. "(4,7,9)". */
        @JvmStatic
        fun toIdList(events: Iterable<*>): String =
            events.joinToString(",", "(", ")") { (it as PersistedEvent).id.toString() }
    }
}
