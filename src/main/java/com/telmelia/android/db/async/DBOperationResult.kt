/*
 * Holds either a database call's result or its exception; each constructor sets only one.
 */
package com.telmelia.android.db.async

class DBOperationResult<T> {
    var result: T? = null
        private set
    var error: Exception? = null
        private set

    constructor(result: T?) {
        this.result = result
    }

    constructor(error: Exception?) {
        this.error = error
    }
}
