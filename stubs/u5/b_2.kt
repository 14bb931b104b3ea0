// Stand-in name for Firebase encoders' EncodingException (obfuscated u5.b;
// com.google.firebase:firebase-encoders is served and the class is public).
package u5

/** An object that its encoder could not write. */
typealias b_2 = com.google.firebase.encoders.EncodingException
