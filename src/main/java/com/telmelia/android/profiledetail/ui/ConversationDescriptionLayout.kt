/*
 * Inflates a conversation-starter block into this RelativeLayout. setConversationStarters sets the
 * title's pronoun from the gender and rebuilds the container with one numbered TextView per
 * message. In edit mode nothing is inflated and the lateinit container stays unset, so the setter
 * must not run there.
 */
package com.telmelia.android.profiledetail.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.telmelia.android.R

class ConversationDescriptionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var mLLConversationContainer: LinearLayout
    var mTvConverstaionalStarter: TextView? = null

    companion object {
        private const val EXTRA_PADDING_VERTICAL = 8
    }

    init {
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.conversation_starter_layout, this)
            // Converts 8 dp to pixels, so a density of 2.0 gives 16 px of padding at the top and
            // bottom.
            val padding = (EXTRA_PADDING_VERTICAL * resources.displayMetrics.density).toInt()
            setPadding(0, padding, 0, padding)
            mTvConverstaionalStarter = findViewById(R.id.tv_conversationalStarterTitle)
            mLLConversationContainer = findViewById(R.id.ll_container)!!
        }
    }

    fun setConversationStarters(message: ArrayList<String>, gender: String?) {
        // Clearing first stops repeated calls from stacking rows left by earlier calls.
        mLLConversationContainer.removeAllViews()
        // The match ignores case; null or any other value falls through to Her.
        if ("male".equals(gender, true))
            mTvConverstaionalStarter?.text = String.format(context.getString(R.string.conversational_starters_with_this_profile), "Him")
        else
            mTvConverstaionalStarter?.text = String.format(context.getString(R.string.conversational_starters_with_this_profile), "Her")

        message.withIndex().forEach {
            val textView = TextView(context)
            textView.setTextAppearance(mLLConversationContainer.context, R.style.AboutMeDoubleTextViewSingleLineStyle)
            // withIndex counts from zero, so the first message gets the prefix 1.
            textView.text = String.format("%d. %s", it.index + 1, it.value)
            mLLConversationContainer.addView(textView)
        }
    }
}
