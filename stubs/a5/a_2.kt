// Stand-in for an obfuscated library interface (a5.a) that the R8 merge AppHelpers implements;
// none of its methods can be told apart from those of its other interfaces, so it adds none.
package a5

/** Marks AppHelpers as the library's helper of this kind. */
interface a_2
