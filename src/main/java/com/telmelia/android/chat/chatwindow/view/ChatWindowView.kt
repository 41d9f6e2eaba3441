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

/**
 * Operations the chat window presenter drives on the screen. It also acts as an EditProfileHost.
 */
interface ChatWindowView : EditProfileHost {

    fun setUnreadCount(count: Int)

    fun showHeader()

    fun openProfile()

    /**
     * Takes the same SynchronizedOrderedMap type that ChatWindowPresenter.getMessages returns.
     */
    fun showMessages(messages: SynchronizedOrderedMap<ChatMessage2>)

    fun showEmptyState()

    fun showDetails(subtitle: String, status: String, msg: String)

    fun hideButtons()

    fun isVisible(): Boolean

    fun showIncomingCall(callInfo: CallInfo)

    fun showTyping()

    fun hideTyping()

    fun showBlocked()

    fun showNoNetwork()

    fun showEmpty()

    fun showError(message: String)

    fun showMessage(message: String)

    fun showState(contentInfo: PageData)

    fun showCall(info: CallInfo)

    fun scrollToEnd()

    fun showImage(url: String)

    /**
     * Takes the first and end positions of the range to update.
     */
    fun updateRange(first: Int, end: Int)

    fun setPosition(pos: Int)

    /**
     * Position is an index into the displayed messages.
     */
    fun setItemState(position: Int, enabled: Boolean)

    fun appendText(text: String)

    /**
     * Takes the same TemplateButtonViewDetails array that ChatMessagesVCardView.setButtonDetails
     * renders.
     */
    fun showButtons(buttons: Array<TemplateButtonViewDetails>)

    fun setEnabled(enabled: Boolean)

    fun dismissDialog()

    fun finishView()

    fun showSuccess()

    fun showRefresh()

    fun setIcon(path: String, icon: Drawable)

    fun resetView()

    fun showMenuItems()

    fun showToast(message: String)

    fun showSubtitle(subtitle: String)

    fun clearInput()

    fun showName(name: String)

    fun showDialog()

    fun hideDialog()

    fun showSendError()

    fun showRetry()

    /**
     * The timestamp arrives as a String here, unlike the Long in setTimestamp.
     */
    fun handleTemplateAction(templateActions: TemplateButtonsActions, title: String, timestamp: String, text: String)

    fun showErrorObject(errorObject: ErrorObject)

    fun showProgress()

    fun hideProgress()

    fun hideLoader()

    fun showCount(unreadCount: Int)

    fun showOnline()
}
