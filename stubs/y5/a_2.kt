// Stand-in for an obfuscated library callback interface (y5.a) that TaskDispatcher, an R8 merge of
// Firebase, datatransport and Glide callbacks, implements. Which of TaskDispatcher's methods it
// declares cannot be told from the code here, so it adds none of its own: TaskDispatcher's
// other interfaces declare every method it overrides.
package y5

/** Marks TaskDispatcher as the library's callback of this kind. */
interface a_2
