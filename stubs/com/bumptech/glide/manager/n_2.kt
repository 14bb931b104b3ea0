// Stand-in for a Glide manager callback in R8's form (obfuscated com.bumptech.glide.manager.n;
// com.github.bumptech.glide:glide is served), as AppHelpers implements it (with an empty body).
package com.bumptech.glide.manager

/** Told of one lifecycle step of the requests it manages. */
interface n_2 {
    fun j()
}
