// Stand-in for an obfuscated Gson interface (Z5.h) that AppHelpers implements next to its
// ObjectConstructor (Z5.n_2); which of its methods it declares cannot be told here, so it adds none.
package Z5

/** Marks AppHelpers as Gson's helper of this kind. */
interface h_2
