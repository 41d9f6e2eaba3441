/*
 * Three display modes: always, adaptive or never.
 */
package com.telmelia.android.dialog

enum class DisplayMode {
    ALWAYS,
    ADAPTIVE,
    NEVER
}
