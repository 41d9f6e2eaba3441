/*
 * Declares two constructors taking a value name and optional choices; it keeps no fields.
 */
package com.telmelia.android.edit.editprofile.store

class ValueOption {
    constructor(whichValue: String, choices: Array<String>?)
    constructor(whichValue: String)
}
