/*
 * Publishes three dynamic launcher shortcuts and turns them back into navigation. Each shortcut is
 * a view intent to MyJsActivity that carries a screen code of 2, 3 or 4, and handleShortcutIntent
 * maps that code to a logged event and the matching screen. publishShortcuts and clearShortcuts do
 * nothing below API 25. On API 25 and up they look up the ShortcutManager again on every call and
 * store it in the field. The codes given in buildShortcuts must stay in step with the cases in
 * handleShortcutIntent.
 */
package com.telmelia.android.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.myjs.MyJsActivity
import java.util.Arrays

@TargetApi(Build.VERSION_CODES.N_MR1)
@SuppressLint("NewApi")
class AppShortcuts(private val context: Context) {

  private var shortcutManager: ShortcutManager? = null

  private fun createIcon(iconRes: Int): Icon {
    return Icon.createWithResource(context, iconRes)
  }

  /**
   * The screen_to_show extra and ACTION_VIEW are the two things handleShortcutIntent checks, so a
   * change to either here needs the same change there.
   */
  private fun createLaunchIntent(screen: Int): Intent {
    val i = Intent(context, MyJsActivity::class.java)
    i.putExtra("screen_to_show", screen)
    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
    i.action = Intent.ACTION_VIEW
    return i
  }

  private fun buildShortcut(id: String, label: String, screen: Int, iconRes: Int): ShortcutInfo {
    return ShortcutInfo.Builder(context, id)
        .setShortLabel(id)
        .setLongLabel(label)
        .setIcon(createIcon(iconRes))
        .setRank(0)
        .setIntent(createLaunchIntent(screen))
        .build()
  }

  private fun buildShortcuts(): List<ShortcutInfo> {
    // Each screen argument (2, 3, 4) is the code that later selects a branch in
    // handleShortcutIntent.
    val dailyRecommendations = buildShortcut("Recommendations", "Go To Daily Recommendations",
        2, R.drawable.shortcut_daily_recommendations)
    val interestRecieved = buildShortcut("Interests Received ", "Open all Interests Received",
        3, R.drawable.shortcut_interest_recieved)
    val onlineMatches = buildShortcut("Online Matches", "Open your Online matches",
        4, R.drawable.shortcut_online_matches)
    return Arrays.asList(dailyRecommendations, interestRecieved, onlineMatches)
  }

  private fun logShortcutEvent(category: String, action: String) {
    JS.getInstance().factory.eventTracker.logSelectContent(category, action)
  }

  /**
   * An app cannot remove pinned shortcuts, so they are disabled by id instead, while the dynamic
   * ones are removed outright.
   */
  fun clearShortcuts() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
      return
    }
    shortcutManager = context.getSystemService(ShortcutManager::class.java!!)
    if (null != shortcutManager) {
      shortcutManager!!.removeAllDynamicShortcuts()
      val pinnedShortcuts = shortcutManager!!.pinnedShortcuts
      if (pinnedShortcuts != null) shortcutManager!!.disableShortcuts(pinnedShortcuts.map { it.id })
    }
  }

  fun publishShortcuts() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
      return
    }
    shortcutManager = context.getSystemService(ShortcutManager::class.java!!)
    if (null != shortcutManager) {
      val shortcuts = buildShortcuts()
      // The ids are enabled first so any that clearShortcuts disabled as pinned work again, and
      // then the whole dynamic set is replaced by the three shortcuts.
      shortcutManager!!.enableShortcuts(shortcuts.map { it.id })
      shortcutManager!!.setDynamicShortcuts(shortcuts)
    }
  }

  fun handleShortcutIntent(intent: Intent?) {
    if (null == intent) {
      return
    }
    if (intent.action == Intent.ACTION_VIEW) {
      // A missing extra gives -1, which matches no case, so the intent is ignored. Cases 2 and 3
      // cast context to Activity, so they throw if this object was built with a non-Activity
      // context.
      when (intent.getIntExtra("screen_to_show", -1)) {
        2 -> {
          logShortcutEvent("AppShortCuts", "DAILY_RECOMMENDATION_SHORTCUT")
          ActivityNavigator.openSearchResultsWithLink(context as Activity, null, null, null, null,
              "")
        }
        3 -> {
          logShortcutEvent("AppShortCuts", "INTEREST_RECEIVED_SHORTCUT")
          ActivityNavigator.openInboxWithLink(11,
              context as Activity, "", false)
        }
        4 -> {
          logShortcutEvent("AppShortCuts", "ONLINE_MATCHES_SHORTCUT")
          context.startActivity(
              RealTimeChatContactActivity.createIntent(context, ChatTabsAdapter.Tab.ACCEPTED.position))
        }
      }
    }
  }

  companion object
}
