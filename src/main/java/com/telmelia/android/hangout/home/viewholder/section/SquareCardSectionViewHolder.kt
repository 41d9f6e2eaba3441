/*
 * Shows a titled section with a horizontal strip of profile cards from HangoutProfilesAdapter and
 * a view-all icon that opens HangoutViewAllActivity. Each instance starts with three shimmer
 * cards. A shimmer holder keeps them and turns title and subtitle into placeholder bars, while a
 * real holder constrains the title's end to the icon. On bind, the title gets the result count in
 * a smaller tinted span, the icon shows only above 20 results, and the background banner is sized
 * from the measured holder height. Tapping the icon hands the bound components to the view-all
 * screen.
 */
package com.telmelia.android.hangout.home.viewholder.section

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.hangout.common.HangoutSection
import com.telmelia.android.hangout.common.HangoutTrackingData
import com.telmelia.android.hangout.home.sections.HangoutProfilesAdapter
import com.telmelia.android.hangout.home.sections.ItemSpacingDecoration
import com.telmelia.android.hangout.model.HangoutListComponents
import com.telmelia.android.hangout.viewall.HangoutViewAllActivity
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.utils.AppUtils

class SquareCardSectionViewHolder(private val view: View, private val shimmer: Boolean) : MyJsViewHolder<HangoutSection>(view), View.OnClickListener {
    private val adapter: HangoutProfilesAdapter = HangoutProfilesAdapter(view.context)
    private var sidePadding: Int = AppUtils.dpToPx(view.context, 20)
    private var itemSpacing: Int = 0
    private var components: HangoutListComponents? = null

    init {
        itemSpacing = view.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
        view.findViewById<RecyclerView>(ViewIds.sectionItemList).apply {
            adapter = this@SquareCardSectionViewHolder.adapter
            layoutManager = LinearLayoutManager(view.context,
                    LinearLayoutManager.HORIZONTAL, false)
            val padding = view.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
            setPadding(padding, 0, padding, 0)
            addItemDecoration(ItemSpacingDecoration(arrayOf(itemSpacing, 0, itemSpacing, itemSpacing)))
        }
        // The three placeholder cards are added before the shimmer check, so both variants get
        // them.
        adapter.addShimmerItems("SquareCardShimmer", 3)
        if (shimmer) {
            val width = AppUtils.getScreenWidth(view.context as Activity)
            view.findViewById<TextView>(ViewIds.txvSectionTitle).run {
                layoutParams.width = width - width / 4
                layoutParams.height = view.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
                setBackgroundResource(R.color.bg_shimmer)
            }
            view.findViewById<TextView>(ViewIds.txvSectionSubTitle).run {
                layoutParams.width = width / 2
                layoutParams.height = view.resources.getDimensionPixelSize(R.dimen.dimen_14dp)
                setBackgroundResource(R.color.bg_shimmer)
            }
            view.findViewById<AppCompatImageView>(ViewIds.imgViewAll).run {
                visibility = View.INVISIBLE
            }
        } else {
            // The header's constraints are cloned, the title's end is attached to the icon's start
            // with zero margin, and the set is written back, so the icon bounds the title's width.
            val constraintSet = ConstraintSet()
            constraintSet.clone(view.findViewById<ConstraintLayout>(ViewIds.sectionHeader))
            constraintSet.connect(R.id.txvSectionTitle, ConstraintSet.END, R.id.imgViewAll, ConstraintSet.START, 0)
            constraintSet.applyTo(view.findViewById<ConstraintLayout>(ViewIds.sectionHeader))
            view.findViewById<AppCompatImageView>(ViewIds.imgViewAll).run {
                visibility = View.VISIBLE
                setOnClickListener(this@SquareCardSectionViewHolder)
            }
        }
    }

    override fun bind(item: HangoutSection?) {
        if (shimmer) {
            return
        }
        if (item is HangoutListComponents) {
            components = item
            // A missing childSection counts as 0 results, which leaves the title without a count.
            val noOfResults: Int = components!!.childSection?.noOfResults ?: 0
            var profileText: String = item.title ?: ""
            if (noOfResults != 0) {
                profileText = "$profileText ($noOfResults)"
            }
            // Example: title "Nearby" with 35 results gives "Nearby (35)". Both spans cover
            // indices 6 to 11, so only " (35)" is drawn at 0.8 size in the subtitle colour.
            val spannable: Spannable = SpannableString(profileText)
            // The span range starts at the title's length, or 0 when there is no title.
            spannable.setSpan(RelativeSizeSpan(0.8f), item.title?.length ?: 0, profileText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context,
                    R.color.hangout_list_subtitle)), item.title?.length ?: 0, profileText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.findViewById<TextView>(ViewIds.txvSectionTitle).apply {
                setText(spannable, TextView.BufferType.SPANNABLE)
            }
            view.findViewById<TextView>(ViewIds.txvSectionSubTitle).text = (item.subtitle)
            // The icon shows only above 20 results, so 21 shows it and 20 hides it. INVISIBLE
            // keeps its space, so the title constraint still applies.
            if (noOfResults > 20) {
                view.findViewById<AppCompatImageView>(ViewIds.imgViewAll).run {
                    visibility = View.VISIBLE
                }
            } else {
                view.findViewById<AppCompatImageView>(ViewIds.imgViewAll).run {
                    visibility = View.INVISIBLE
                }
            }
            item.childSection?.let {
                adapter.bindProfileData(it)
            }
            // Measuring with UNSPECIFIED specs yields the holder's natural height after the new
            // texts and cards are set. The banner takes half of it plus the 20dp side padding,
            // e.g. 600 px and 60 px give 360 px.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val baseHeight = view.measuredHeight
            view.findViewById<View>(ViewIds.backgroundBanner).apply {
                layoutParams.height = baseHeight / 2 + sidePadding
            }
        }
    }

    override fun onClick(v: View?) {
        // Taps do nothing until a bind has stored components with a childSection. The whole
        // components object goes into the intent, and the tracking event is posted even when v is
        // null.
        if (components != null && components!!.childSection != null) {
            v?.run {
                val intent = Intent(context, HangoutViewAllActivity::class.java)
                intent.putExtra(HangoutViewAllActivity.intentDataKey, components)
                context.startActivity(intent)
            }
            val calEventsMap = HangoutTrackingData("F1_Event_PWMJS_VM", "F2_Event_PWMJS_VM", "P_Event_PWMJS_VM")
            JS.getInstance().eventBus.postEvent(calEventsMap)
        }
    }
}
