/*
 * Shows one profile card as a circle tile with a name and a details line, and opens a chat with
 * that profile when tapped. bind stores the VCardItemsData, resets the image to the placeholder,
 * starts the image load and fills the name and details text. onClick uses the stored data, decodes
 * the profile id from its checksum, builds a VCardMessage, and posts a tracking event before
 * starting the chat window. A tap before any bind does nothing.
 */
package com.telmelia.android.hangout.home.availability

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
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
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2

class CircleViewHolder(view: View) : MyJsViewHolder<VCardItemsData>(view), View.OnClickListener {
    private var placeHolder: Drawable? =
        JS.getInstance().getFactory().glideDrawableCache.getDrawable(5)
    /**
     * Written by bind and read by onClick, so a tap acts on the most recently bound data.
     */
    private var profile: VCardItemsData? = null
    private val itemView: View = view

    init {
        // Every tile is clickable, since there is no placeholder mode here.
        view.setOnClickListener(this)
    }

    /**
     * Same crash-reporter entry as the other tiles but tagged CircleSection. It names the
     * signed-in user's profile id and the decoded id of the tapped profile.
     */
    private fun reportEmptyDisplayName(id: String?) {
        val appComponent: IAppComponent = JS.getInstance().getFactory()
        val errorMessage: String = "Display name empty on CircleSection: " +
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
        // Reset before loading so a recycled tile does not keep the previous photo while the new
        // one loads. A null model leaves this placeholder together with the old text.
        itemView.findViewById<CircleImageView>(ViewIds.imgProfile).setImageDrawable(placeHolder)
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

            // Falls back from displayName to username to "Unknown". Unlike onClick, bind does not
            // report the fallback.
            val displayName: String? = when {
                !this.displayName.isNullOrEmpty() -> this.displayName
                !this.username.isNullOrEmpty() -> this.username
                else -> "Unknown"
            }
            var cityRes: String? = this.cityRes
            // Uses nativeCity whenever CommonUtils.isEmptyText treats cityRes as empty.
            if(CommonUtils.isEmptyText(cityRes)) cityRes = this.nativeCity
            itemView.findViewById<TextView>(ViewIds.txvName).text= displayName
            // Only the first space-separated word of age is kept, so "27 years" gives "27 "
            // followed by the R.string.yrs text. Missing parts become empty but their " • "
            // separators stay: with no religion the line reads age • height •  • city.
            itemView.findViewById<TextView>(ViewIds.txvDetails).text= (
                    (this.age?.let { it.split(" ")[0] + " " + itemView.context.getString(R.string.yrs) } ?: "") + " • " +
                    (this.height ?: "") + " • " + (this.religion ?: "") + " • " + (cityRes ?: "")
                    )
        }
    }

    override fun onClick(view: View?) {
        val profileChecksum = profile?.profilechecksum
        if (!CommonUtils.isEmptyText(profileChecksum)) {
            profile?.let {

                val displayName: String? = when {
                    !it.displayName.isNullOrEmpty() -> it.displayName
                    !it.username.isNullOrEmpty() -> it.username
                    else -> "Unknown"
                }

                // The id is decoded from the checksum rather than read from the bound data.
                val profileId = CommonUtils.decodeProfileId(profileChecksum)

                if(displayName == "Unknown") {
                    reportEmptyDisplayName(profileId)
                }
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
                // The tracking event is posted before the chat window starts. Both are skipped
                // when no clicked view is passed.
                view?.let {
                    JS.getInstance().eventBus
                        .postEvent(HangoutTrackingData("F1_PWMJS_Tupple", "F2_PWMJS_Tupple", "P_PWMJS_Tupple"))
                    RealTimeChatWindowActivity.start(it.context, vcard)
                }
            }
        }

    }
}
