/*
 * Callback interface that a chat screen implements so a presenter can drive it. It covers list
 * updates, call buttons, chat box state, the pre-chat layer, loaders, error display and
 * navigation. It extends EditProfileHost. onVideoCallAvailable has an empty default body, and
 * hideLoader and showLoader forward to EditProfileHost's onProfileSaved and onBackRequested.
 * Implementers therefore need not override these three.
 */
package com.telmelia.android.chat.chatwindow.view

import android.graphics.drawable.Drawable

import com.telmelia.android.cache.PageData
import com.telmelia.android.chat.store.SynchronizedOrderedMap
import com.telmelia.android.models.contactbtnmanager.ErrorObject
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.presenter.EditProfileHost
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.xmpplib.database.entity.ChatMessage2

interface ChatWindowView : EditProfileHost {

    /**
     * The position refers to an adapter position in the message list passed to setMessages.
     */
    fun notifyItemRemoved(position: Int)

    fun onBlockStatusChanged()

    fun prepareToClose()

    fun setMessages(messages: SynchronizedOrderedMap<ChatMessage2>?)

    fun navigateBack()

    fun openChatListing()

    fun closeForHangout()

    fun shouldShowAcceptedMessage(): Boolean

    fun startAudioCall(callInfo: CallInfo)

    fun showPreChatLayer()

    fun hidePreChatLayer()

    fun clearMessageInput()

    fun showHistoryLoading()

    fun hideSyncProgress()

    /**
     * Clears the chat notification of this profile: the notification id is the profile id.
     */
    fun requestHistory(profileId: String?)

    fun setInputHint(hint: String?)

    fun openProfileDetail(contentInfo: PageData?)

    fun startVideoCall(info: CallInfo?)

    fun onNoMessagesLoaded()

    fun showDisplayName(name: String?)

    fun notifyItemRangeInserted(first: Int, end: Int)

    fun notifyItemChanged(pos: Int)

    fun notifyItemInserted(position: Int, enabled: Boolean)

    /**
     * Defaults to doing nothing, so only implementers that react to video availability override
     * it.
     */
    fun onVideoCallAvailable() {}

    /**
     * Takes the same array type as ChatMessagesVCardView.setButtonDetails, where null or empty
     * keeps the current buttons.
     */
    fun setPreChatButtons(buttons: Array<TemplateButtonViewDetails>?)

    fun setDirectAudioCall(enabled: Boolean)

    fun hideVideoCallButton()

    fun showVideoCallButton()

    fun enableChatBox()

    fun showNoInternet()

    fun showProfilePic(path: String?, icon: Drawable?)

    fun showOtpRequired()

    fun openMembership()

    fun showProfileSummary(summary: String?)

    fun setPresenceStatus(status: String?)

    fun hideNoInternet()

    fun openChatProfile(profileChecksum: String?)

    fun hideAudioCallButton()

    fun openReportAbuse(profileChecksum: String?, profileName: String?, sourcePage: String?)

    fun showAudioCallButton()

    fun disableChatBox()

    /**
     * Opens the contact details sheet: the actions, the display name, the profile id and checksum.
     */
    fun showContactDetails(templateActions: TemplateButtonsActions?, displayName: String?, profileId: String?, profileChecksum: String?)

    fun showErrorObject(errorObject: ErrorObject?)

    fun finishScreen()

    fun showHangoutsPass()

    /** The loading view: EditProfileHost's onBackRequested shows it and onProfileSaved hides it. */
    fun hideLoader() = onProfileSaved()

    /**
     * Although the parameter is named unreadCount, it is used as the list position to scroll to.
     */
    fun scrollToPosition(unreadCount: Int)

    fun clearMessages()

    fun showLoader() = onBackRequested()
}
