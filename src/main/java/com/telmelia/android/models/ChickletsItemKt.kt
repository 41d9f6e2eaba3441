/*
 * Parcel helpers that store a boolean as an int. On reading, only exactly 1 gives true; 0 or any
 * other value gives false.
 */
@file:JvmName("ChickletsItemKt")

package com.telmelia.android.models

import android.os.Parcel

fun Parcel.readBooleanSupport(): Boolean {
    val int = readInt()
    return int != 0 && int == 1
}

fun Parcel.writeBooleanSupport(boolean: Boolean) {
    when {
        boolean -> writeInt(1)
        !boolean -> writeInt(0)
    }
}
