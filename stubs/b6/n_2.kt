// Stand-in for an obfuscated library interface (b6.n) that the R8 merge AppHelpers implements;
// none of its methods can be told apart from those of its other interfaces, so it adds none.
package b6

/** Marks AppHelpers as the library's helper of this kind. */
interface n_2
