// Stand-in name for firebase-messaging's MessagingClientEventExtension (obfuscated M5.e;
// com.google.firebase:firebase-messaging is served and the class is public).
package M5

/** The delivery-metrics event Firebase Messaging logs through datatransport. */
typealias e_2 = com.google.firebase.messaging.reporting.MessagingClientEventExtension
