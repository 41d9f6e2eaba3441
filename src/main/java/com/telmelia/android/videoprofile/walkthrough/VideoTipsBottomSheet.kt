/*
 * Bottom sheet that fills the LL_TIPS container in its layout at runtime with two headed, numbered
 * lists: tips and notes. onCreateView inflates the empty layout, and onViewCreated then calls
 * addContent. addContent appends a heading and its numbered items, then a second heading and its
 * items, in that order. The context field is set in onAttach and cleared in onDetach, and the
 * builder methods dereference it with !!. They therefore work only while the fragment is attached,
 * which is the case during onViewCreated.
 */
package com.telmelia.android.videoprofile.walkthrough

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telmelia.android.R
import com.telmelia.android.ViewIds

class VideoTipsBottomSheet : BottomSheetDialogFragment() {

    private val tipsHeading = "Tips for good Video Profile"

    private val tipItems = arrayOf(
        "Lorem ipsum lorem ipsum lore Lorem ipsum lorem ipsum lorem ipsumm ipsum Lorem ipsum lorem ipsum lorem",
        "Lorem ipsum lorem ipsum lore Lorem ipsum lorem ipsum lorem ipsumm ipsum Lorem ipsum lorem ipsum lorem",
        "Lorem ipsum lorem ipsum lore Lorem ipsum lorem ipsum lorem ipsumm ipsum Lorem ipsum lorem ipsum lorem",
        "Lorem ipsum lorem ipsum lore Lorem ipsum lorem ipsum lorem ipsumm ipsum Lorem ipsum lorem ipsum lorem"
    )

    private val pointsHeading = "Points to Note"

    private val noteItems = arrayOf(
        "Only paid users will be able to view the videos.",
        "You can upload your created video or create it with the help of Kindred by answering any 3 questions out of list of our 15 questions",
        "Hold camera still or ask some other person to do it for you",
        "xtremely unclear/ abusive/ audio-less/ broken video to be screened out"
    )

    companion object {

        // The arguments bundle is empty because the sheet's content is fixed in the class.
        fun newInstance(): VideoTipsBottomSheet {
            val args = Bundle()
            val fragment = VideoTipsBottomSheet()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the host context only between onAttach and onDetach, and is null outside that window.
     */
    private var context: Context? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addContent()
    }

    private fun addHeading(text: String) {
        // Wrap-content sizing, 16sp text, a dark colour and a medium font set each heading apart
        // from the item rows.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val textView = TextView(context)
        textView.layoutParams = layoutParams
        textView.text = text
        textView.setTextColor(ContextCompat.getColor(context!!, R.color.black_2c))
        textView.typeface = ResourcesCompat.getFont(context!!, R.font.roboto_medium)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        requireView().findViewById<LinearLayout>(ViewIds.LL_TIPS).addView(textView)
    }

    private fun addTipViews(items: Array<String>) {
        val inflater = LayoutInflater.from(context)
        items.forEachIndexed { index, string ->
            val tipView = inflater.inflate(R.layout.video_tips_item, null)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.marginStart = resources.getDimensionPixelSize(R.dimen.dimen_2dp)
            val txvNumber = tipView.findViewById<TextView>(R.id.txvNumber)
            // forEachIndexed is zero-based, so numbering starts at 1 and restarts for each list:
            // tips 1 to 4, then notes 1 to 4.
            txvNumber.text = (index + 1).toString()
            val txvDesc = tipView.findViewById<TextView>(R.id.txvDesc)
            txvDesc.text = string
            // Views are appended in call order, so the sequence in addContent is the order they
            // appear on screen.
            requireView().findViewById<LinearLayout>(ViewIds.LL_TIPS).addView(tipView, layoutParams)
        }
    }

    private fun addContent() {
        addHeading(tipsHeading)
        addTipViews(tipItems)
        addHeading(pointsHeading)
        addTipViews(noteItems)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onDetach() {
        super.onDetach()
        this.context = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_tips_bottom_sheet, container, false)
    }
}
