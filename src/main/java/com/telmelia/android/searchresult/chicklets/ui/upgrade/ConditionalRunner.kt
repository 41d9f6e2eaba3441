/*
 * Runs a block only when the token provider reports enabled. A null provider throws
 * NullPointerException at the !! instead of skipping the block.
 */
package com.telmelia.android.searchresult.chicklets.ui.upgrade

import com.telmelia.android.api.TokenProvider

fun runIfEnabled(
    tokenProvider: TokenProvider?,
    block: () -> Unit,
) {
    invokeIfTrue(tokenProvider, block)
}

private fun invokeIfTrue(
    tokenProvider: TokenProvider?,
    block: () -> Unit,
) {
    if (tokenProvider?.isEnabled()!!) {
        block()
    }
}
