/*
 * Builds a chat notification model for an incoming real-time message. It combines the signed-in
 * username from the user session store, the sender's card summary and the message body.
 * createNotificationModel is the only builder here, and it picks the title from the landing screen
 * code.
 */
package com.telmelia.android.models

import com.telmelia.android.activities.JS
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.xmpplib.database.entity.ChatMessage2

class RealtimeChatNotificationCommandModel : NotificationCommandModel() {

  @JvmField
  var otherUserName: String? = ""
  @JvmField
  var otherProfileId: Int = 0
  @JvmField
  var chatId: String? = ""

  companion object {

    const val SCREEN_PEER_TO_PEER = "25"
    const val SCREEN_INTEREST_RECEIVED = "26"
    const val OLD_MESSAGE_SCREEN_ID_AFTER_POST_ACCEPTANCE = "10"

    /**
     * Returns null when the sender card, the message or the stored login info is missing. Example:
     * landing screen "25" gives "<name> has sent a message", "26" gives "<name> wants to chat",
     * and any other code leaves title unchanged.
     */
    @JvmStatic
    fun createNotificationModel(landingScreen: String?, userModel: VCardSummary?, message: ChatMessage2?):
        RealtimeChatNotificationCommandModel? {
      val loginRes: UserLoginInfo? =
          JS
              .getInstance()
              .factory
              .userSessionStore
              .getUserLoginInfo()

      if (userModel == null || message == null || loginRes == null) {
        return null
      }
      val model = RealtimeChatNotificationCommandModel()
      model.username = loginRes.username
      model.otherUserName = userModel.profileDisplayName
      model.message = message.getMessageBody()
      val profileId: String? = userModel.profileId
      // Throws if profileId is null or not a decimal integer, so callers must pass a card with a
      // numeric id.
      model.otherProfileId = profileId!!.toInt()
      // A null landing screen becomes "", which matches neither title branch.
      model.landingScreen = landingScreen ?: ""

      if ((SCREEN_PEER_TO_PEER).equals(landingScreen, ignoreCase = true)) {
        model.title = userModel.profileDisplayName + " has sent a message"
      } else if ((SCREEN_INTEREST_RECEIVED).equals(landingScreen, ignoreCase = true)) {
        model.title = userModel.profileDisplayName + " wants to chat"
      }
      model.chatId = message.getChatId()
      model.isLocal = true
      model.photoUrl = userModel.profilePicUrl ?: ""
      return model
    }
  }
}
