/*
 * Shows one profile card as a square tile with a name-and-age line and a height-and-location line,
 * and opens a chat with that profile when tapped. The constructor fixes the tile width and makes
 * the photo square. bind stores the VCardItemsData, resets the photo to the placeholder, starts
 * the image load and fills both lines. onClick reads the stored data, decodes the profile id from
 * its checksum, builds a VCardMessage, and posts a tracking event before starting the chat window.
 */
package com.telmelia.android.hangout.home.availability

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardItemsData
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.contract.AppComponent as IAppComponent
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.hangout.common.HangoutException
import com.telmelia.android.hangout.common.HangoutTrackingData
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2

class SquareViewHolder(view: View, tileWidth: Int) : MyJsViewHolder<VCardItemsData>(view), View.OnClickListener {
    private val itemView: View = view
    /**
     * Shared stock image shown before the load and used for all three fallback slots.
     */
    private var placeHolder: Drawable? =
        JS.getInstance().getFactory().glideDrawableCache.getDrawable(5)

    /**
     * Written by bind and read by onClick. It stays null until the first bind, and until then a
     * tap does nothing.
     */
    private var profile: VCardItemsData? = null

    init {
        AppUtils.dpToPx(view.context, 15)
        // Root width is the caller's tile width, and height wraps the content.
        val lp = RelativeLayout.LayoutParams(tileWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        val layout = view.findViewById<RelativeLayout>(ViewIds.root)
        layout.layoutParams = lp

        // The photo is tileWidth by tileWidth, for example 240 × 240.
        val photoLayoutParams = FrameLayout.LayoutParams(tileWidth, tileWidth)
        view.findViewById<ImageView>(ViewIds.imgProfile).layoutParams = photoLayoutParams

        view.setOnClickListener(this)
    }

    /**
     * Tagged SquareSection, and otherwise the same crash-reporter entry as the other tiles. It
     * carries the signed-in user's id and the decoded id of the tapped profile.
     */
    private fun reportEmptyDisplayName(id: String?) {
        val appComponent: IAppComponent = JS.getInstance().getFactory()
        val errorMessage: String = "Display name empty on SquareSection: " +
            " Current user : ${appComponent.userSessionStore.getProfileID()}" +
            " Against user : ${id}"
        val hangoutException = HangoutException(
            errorMessage,
            null
        )
        appComponent.crashReporter.logException(hangoutException)
    }

    override fun bind(model: VCardItemsData?) {
        profile = model
        // Cleared to the placeholder first so a recycled tile does not show the previous profile's
        // photo during the load.
        itemView.findViewById<AppCompatImageView>(ViewIds.imgProfile).setImageDrawable(placeHolder)
        profile?.run {
            (this.photo ?: "").let {
                Logger2.debug("URL_Image: ", it)
                GlideDrawableCache.loadUrlWithThreeFallbacks(
                    it,
                    itemView.findViewById(ViewIds.imgProfile),
                    placeHolder,
                    placeHolder,
                    placeHolder
                )
            }

            val displayName: String? = when {
                !this.displayName.isNullOrEmpty() -> this.displayName
                !this.username.isNullOrEmpty() -> this.username
                else -> "Unknown"
            }
            var cityRes: String? = this.cityRes
            // Uses nativeCity whenever CommonUtils.isEmptyText treats cityRes as empty.
            if(CommonUtils.isEmptyText(cityRes)) cityRes = this.nativeCity
            // Joins the name with the first word of age: age "27 years" gives "name, 27 " followed
            // by the R.string.yrs text. A null age still leaves the trailing ", ".
            itemView.findViewById<TextView>(ViewIds.txvNameAndAge).text= displayName + ", " +
                (this.age?.let { it.split(" ")[0] + " " + itemView.context.getString(R.string.yrs) } ?: "")
            // A missing height or city becomes empty, but the " • " between them stays.
            itemView.findViewById<TextView>(ViewIds.txvHeightAndLocation).text= (this.height ?: "") + " • " + (cityRes ?: "")
        }
    }

    override fun onClick(view: View?) {
        val profileChecksum = profile?.profilechecksum
        // The tap goes on only when CommonUtils.isEmptyText does not treat the checksum as empty.
        // The id sent in the card is always decoded from it.
        if (!CommonUtils.isEmptyText(profileChecksum)) {
            profile?.let {
                val profileId = CommonUtils.decodeProfileId(profileChecksum)
                // Falls back from displayName to username to "Unknown", and only the "Unknown"
                // case is reported.
                val displayName: String? = when {
                    !it.displayName.isNullOrEmpty() -> it.displayName
                    !it.username.isNullOrEmpty() -> it.username
                    else -> "Unknown"
                }

                if(displayName == "Unknown") {
                    reportEmptyDisplayName(profileId)
                }

                // The card text comes from VCardSummary.prepareVCard, using the summary built by
                // AppUtils2.getVcardSummary. No footer or kind is set here, unlike in the chat
                // tile.
                val vcard: VCardMessage = VCardMessage.Builder.newBuilder()
                    .apply {
                        setProfileId(profileId)
                        setProfileChecksum(profileChecksum)
                        setText(
                            VCardSummary.prepareVCard(
                                profileId,
                                it.photo,
                                displayName,
                                AppUtils2.getVcardSummary(it)
                            )
                        )
                    }
                    .build()
                // Posts the square section's tracking event and then starts the chat window. A
                // null view skips both.
                view?.let {
                    JS.getInstance().eventBus
                        .postEvent(HangoutTrackingData("F1_Event_PWMJSTuppleClick",
                            "F2_Event_PWMJSTuppleClick",
                            "P_Event_PWMJSTuppleClick"
                        ))
                    RealTimeChatWindowActivity.start(it.context, vcard)
                }

            }
        }
    }
}
