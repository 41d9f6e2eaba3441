/*
 * One link in the handler chain; returning true consumes the call.
 */
package com.telmelia.android.chain

public interface LayerHandler {
    public abstract fun handle(args: Any?, force: Boolean): Boolean
}
