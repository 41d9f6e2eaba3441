/*
 * Runs the membership web flow, with the abandon-cart flow off, and decides from the launch extras
 * whether to finish on exit. isNormalFinish is read before super.onCreate, so the value is set if
 * the base class asks during its own onCreate.
 */
package com.telmelia.android.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

class MPWelcomeWebViewActivity : MembershipWebActivity() {
  /**
   * Stays true only when the intent has no extras at all; startWithSource and startWithCart put
   * other extras, so getBoolean finds no key there and returns false.
   */
  private var normalFinish = true
  @SuppressLint("NewApi")
  override fun onCreate(savedInstanceState: Bundle?) {
    val bundle = intent.extras
    if (bundle != null) {
      normalFinish = bundle.getBoolean("isNormalFinish")
    }
    super.onCreate(savedInstanceState)
  }

  override val isMembershipFlow: Boolean
      get() = true

  override val isAbandonCartFlow: Boolean
      get() = false

  override fun shouldFinishOnExit(): Boolean {
    return normalFinish
  }

  companion object {
    fun startWithFlow(
      activity: Activity,
      normalFinish: Boolean,
      flowSource: String?
    ) {
      val intent = Intent(activity, MPWelcomeWebViewActivity::class.java)
      intent.putExtra("isNormalFinish", normalFinish)
      // flowSource is added only when non-null, here unlike in the other two starters.
      if (flowSource != null) {
        intent.putExtra("flowSource", flowSource)
      }
      activity.startActivity(intent)
    }

    fun startWithSource(
      activity: Activity,
      flowSource: String?
    ) {
      val intent = Intent(activity, MPWelcomeWebViewActivity::class.java)
      // putExtra stores the key even when flowSource is null.
      intent.putExtra("flowSource", flowSource)
      activity.startActivity(intent)
    }

    fun startWithCart(
      activity: Activity,
      flowSource: String?,
      cartBundle: Bundle?
    ) {
      val intent = Intent(activity, MPWelcomeWebViewActivity::class.java)
      intent.putExtra("flowSource", flowSource)
      intent.putExtra("add_on_cart", cartBundle)
      activity.startActivity(intent)
    }
  }
}
