// Stand-in for an obfuscated library text type (Q.d) that AppHelpers.isSupportedText tests for:
// text the library builds itself and so knows how to draw.
package Q

/** Text made by the library, which it accepts as supported. */
interface d_2 : CharSequence
