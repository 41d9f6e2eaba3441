/*
 * Binds a membership row: membership text, last message, name, online marker, thumbnail, a score
 * arc and an optional cash-back offer. Tapping the view-plans button posts a CollapseEvent. bind
 * saves the model in membershipModel, and the private bind helpers read that field instead of
 * taking parameters, so it must be set before they run. All shown data comes from model.profiles.
 * When the model or its profiles are null, bind stores the model and returns without changing any
 * view.
 */
package com.telmelia.android.searchresult.inbox

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.contactbtnmanager.CashBackOffer
import com.telmelia.android.recyclerviewimpl.BaseViewHolder
import com.telmelia.android.searchresult.SearchResultOnlinePresenceView
import com.telmelia.android.searchresult.events.CollapseEvent
import com.telmelia.android.ui.ArcProgress
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.utils.AppUtils

class MembershipViewHolder(itemView: View) : BaseViewHolder<Any>(itemView), View.OnClickListener {

    private val lastMessageText: TextView = itemView.findViewById(R.id.tvLastMssg)
    /**
     * Declared nullable because the layout may lack this view; bindThumbnail checks for that and
     * skips loading.
     */
    private val thumbnailImage: CircleImageView? = itemView.findViewById(R.id.ivThumbnail)
    private val nameText: TextView = itemView.findViewById(R.id.tvName)
    private val onlinePresenceView: SearchResultOnlinePresenceView = itemView.findViewById(R.id.tvOnlineStatus)
    private val progressBar: ArcProgress = itemView.findViewById(R.id.progressBar)
    private val membershipMessageText: TextView = itemView.findViewById(R.id.tvMembershipMessage)
    private val viewPlansButton: Button = itemView.findViewById(R.id.btnViewPlans)
    private val offerLayout: ConstraintLayout = itemView.findViewById(R.id.cl_offer)
    private val offerLine1Text: TextView = itemView.findViewById(R.id.tv_offer_line1)
    private val offerLine2Text: TextView = itemView.findViewById(R.id.tv_offer_line2)
    private val offerImage: ImageView = itemView.findViewById(R.id.iv_offer)
    /**
     * Set only by bind. bindProgress, bindOnlinePresence and bindThumbnail read it.
     */
    private var membershipModel: TemplateMemberShipTouchPointModel? = null

    init {
        viewPlansButton.setOnClickListener(this)
    }

    private fun bindOffer(offer: CashBackOffer) {
        // Null or empty messages become "", which clears any text left from the row's previous
        // use.
        offerLine1Text.text = if (TextUtils.isEmpty(offer.offerTopMssg1)) "" else offer.offerTopMssg1
        offerLine2Text.text = if (TextUtils.isEmpty(offer.middle_msg)) "" else offer.middle_msg
        // An image loads only when both images and srpImagesVariant are non-null; otherwise
        // offerImage keeps its current content.
        offer.images?.let {
            it.srpImagesVariant?.let { image ->
                GlideDrawableCache.loadUrl(AppUtils.getOfferImageUrl(image), offerImage)
            }
        }
    }

    /**
     * A null offer removes the block with GONE, so it takes no space; a present offer shows it and
     * fills it in.
     */
    private fun showOffer(offer: CashBackOffer?) {
        if (offer != null) {
            offerLayout.visibility = View.VISIBLE
            bindOffer(offer)
        } else {
            offerLayout.visibility = View.GONE
        }
    }

    private fun bindProgress() {
        // The arc shows only when the score is non-null and passes hasLength. Otherwise it is
        // removed with GONE.
        if (membershipModel?.profiles?.gunascore != null && CommonUtils.hasLength(membershipModel!!.profiles!!.gunascore!!)) {
            progressBar.visibility = View.VISIBLE
            progressBar.progress = membershipModel!!.profiles!!.gunascore!!.toFloat()
        } else {
            progressBar.visibility = View.GONE
        }
    }

    private fun bindOnlinePresence() {
        // The marker shows only when profiles is present and availForChat is true. INVISIBLE keeps
        // the marker's space in the row.
        if (membershipModel?.profiles != null && membershipModel!!.profiles!!.availForChat) {
            onlinePresenceView.visibility = View.VISIBLE
        } else {
            onlinePresenceView.visibility = View.INVISIBLE
        }
    }

    private fun bindThumbnail() {
        // Returns early when the layout has no thumbnail view.
        if (thumbnailImage == null) return
        val placeholder = JS.instance.factory.glideDrawableCache.getDrawable(5)
        // A null URL makes no load call, so the image keeps whatever it showed before.
        membershipModel?.profiles?.thumbnailUrl?.let {
            GlideDrawableCache.loadUrlWithPlaceholder(it, thumbnailImage, placeholder)
        }
    }

    fun bind(position: Int, model: TemplateMemberShipTouchPointModel?) {
        membershipModel = model
        // The model is stored before this check, so membershipModel always matches the latest
        // call, even a null one.
        if (model == null || model.profiles == null) return

        // These three are assigned directly, with no hiding when empty, unlike the offer lines.
        membershipMessageText.text = model.profiles!!.text
        lastMessageText.text = model.profiles!!.message
        nameText.text = model.profiles!!.userName

        // The helpers read membershipModel, which was set above, so they must run after that
        // assignment.
        bindOnlinePresence()
        bindThumbnail()
        bindProgress()
        showOffer(model.profiles!!.cashBackOffer)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the button is registered as a click target, so other ids never reach this
            // listener.
            R.id.btnViewPlans -> JS.instance.factory.modelStore.postEvent(CollapseEvent())
            else -> {
            }
        }
    }
}
