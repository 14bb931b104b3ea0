// Stand-in for an obfuscated library type (g5.A) that one ActivityCallbackDispatcher constructor
// takes with a scheduled executor and drops; nothing here tells its library, and no caller uses a
// member of it.
package g5

/** The dropped companion argument of the executor-backed dispatcher (kind 24). */
interface A_2
