/*
 * Decides, as a LayerHandler, whether to open the rate-us screen for the given activity, and
 * records the prompt time whenever it does. handle returns true only when it launched the prompt.
 * A forced prompt skips the other checks. Otherwise prompts must be enabled, the app must be more
 * than three days past both first launch and install, no response may be recorded, and an hour
 * must have passed since the last prompt. Only then is the action count compared with a
 * level-based threshold.
 */
package com.telmelia.android.layer.frequencyrate.rate

import android.app.Activity
import android.content.Context
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chain.LayerHandler
import com.telmelia.android.utils.AppUtils2
import java.util.Calendar

class FrequencyRatePolicy(private val preferencesManager: UserSessionStore, private val androidUtils: AppHelper, private val context: Context) : LayerHandler {
    private fun getDaysSinceFirstLaunch(): Long {
        return AppUtils2.daysSince(preferencesManager.getFirstLaunchTime())
    }

    private fun getMinutesSinceLastPrompt(): Long {
        val now = Calendar.getInstance()
        // Converts milliseconds to whole minutes, truncated: a prompt 5,400,000 ms ago gives 90.
        return (now.timeInMillis - preferencesManager.getLastRatePromptTime()) / 1000 / 60
    }

    private fun promptRate(activity: Any?) {
        recordPromptTime()
        if (activity != null && activity is Activity) FrequencyRateUsActivity.launch(activity)
    }

    private fun recordPromptTime() {
        val now = Calendar.getInstance()
        preferencesManager.setLastRatePromptTime(now.timeInMillis)
    }

    override fun handle(activity: Any?, isActive: Boolean): Boolean {
        if (activity != null && activity is Activity) {
            if (isActive && preferencesManager.shouldForceRatePrompt()) {
                promptRate(activity)
                return true
            }
            if (!preferencesManager.isRatePromptEnabled()) return false
            if (getDaysSinceFirstLaunch() > 3 && androidUtils.getDaysSinceInstall(context) > 3 && !preferencesManager.hasRespondedToRatePrompt() && getMinutesSinceLastPrompt() >= 60) {
                // The threshold grows by 50 per level: level 1 gives 50 and level 3 gives 150.
                val currentMultipleRangeMax: Int = preferencesManager.getRatePromptLevel() * 50
                // Passes once the action count reaches the threshold. Example: at level 1 a count
                // of 120 gives 120 / 50 = 2, so the level rises to 2 and no prompt is shown.
                if (preferencesManager.getRateActionCount() / currentMultipleRangeMax != 0 && preferencesManager.getRateActionCount() % currentMultipleRangeMax >= 0) {
                    when (preferencesManager.getRatePromptLevel()) {
                        1, 2 -> preferencesManager.setRatePromptLevel(preferencesManager.getRatePromptLevel() + 1)
                        3 -> {
                            // Example: at level 3 with a count of 170 the threshold is 150. The
                            // count is reduced to 170 % 150 = 20, and the prompt opens.
                            preferencesManager.setRateActionCount(preferencesManager.getRateActionCount() % (preferencesManager.getRatePromptLevel() * 50))
                            promptRate(activity)
                            return true
                        }
                        else -> {
                            preferencesManager.setRateActionCount(preferencesManager.getRateActionCount() % (preferencesManager.getRatePromptLevel() * 50))
                            promptRate(activity)
                            return true
                        }
                    }
                }
            }
        }
        return false
    }
}
