// Stand-in for Glide's GlideSuppliers.GlideSupplier<Boolean> (obfuscated e2.h; com.github.bumptech.glide:glide),
// in the non-generic form its implementer here uses.
package e2

/** Supplies a value, worked out when first asked for. */
interface h_2 {
    fun get(): Boolean
}
