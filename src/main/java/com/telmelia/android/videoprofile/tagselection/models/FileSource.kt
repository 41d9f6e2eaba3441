/*
 * Distinguishes gallery-picked files from recorded ones, each with a fixed integer code.
 */
package com.telmelia.android.videoprofile.tagselection.models

enum class FileSource(val type: Int) {
    GALLERY(1),
    RECORDING(2)
}
