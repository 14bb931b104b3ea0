// Stand-in name for datatransport CCT's BatchedLogRequest (obfuscated u3.m;
// com.google.android.datatransport:transport-backend-cct is served and the class is public).
package u3

/** The batch of log requests one upload sends. */
typealias m_2 = com.google.android.datatransport.cct.internal.BatchedLogRequest
