/*
 * Renders one chat-contact tile in a horizontal list and opens a chat with that contact when it is
 * tapped. The constructor fixes the tile width and decides once whether the tile is a placeholder.
 * A placeholder shows a stock image, hides the badge and name, and gets no click listener. bind
 * stores the model and passes it to loadProfileImage, bindName, bindPresence and bindUnreadCount,
 * which all write into views found under itemView. onClick reads the contact stored by the last
 * bind, builds a VCardMessage from it and starts the chat window.
 */
package com.telmelia.android.hangout.home.availability

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.contract.AppComponent as IAppComponent
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.hangout.common.HangoutException
import com.telmelia.android.hangout.common.HangoutTrackingData
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.ui.CircleImageView2
import com.telmelia.android.utils.Logger2
import app.chat.types.PresenceType as g

class ChatSectionViewHolder(view: View, tileWidth: Int, isPlaceholder: Boolean) : MyJsViewHolder<RealTimeChatContactModel>(view), View.OnClickListener {
   private val itemView: View = view
   /**
    * Set by each bind and read by onClick. It stays null until the first bind, and until then a
    * tap builds nothing.
    */
   private var chatContact: RealTimeChatContactModel? = null
   /**
    * Shared stock image used by the placeholder tile and for every fallback slot of the image
    * load.
    */
   private val placeHolder: Drawable? =
      JS.getInstance().getFactory().glideDrawableCache.getDrawable(5)


   init {
      // Width comes from the caller so all tiles match, and height follows the content.
      val lp = FrameLayout.LayoutParams(tileWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

      val layout = view.findViewById<RelativeLayout>(ViewIds.root)
      layout.layoutParams = lp

      // Placeholder tiles skip the click listener, so onClick never runs for them.
      if(isPlaceholder) {
         view.findViewById<CircleImageView2>(ViewIds.imgProfile).setImageDrawable(placeHolder)
         view.findViewById<TextView>(ViewIds.badge).visibility = View.GONE
         view.findViewById<TextView>(ViewIds.txvName).visibility = View.GONE
      }else{
         view.findViewById<TextView>(ViewIds.badge).visibility = View.VISIBLE
         view.findViewById<TextView>(ViewIds.txvName).visibility = View.VISIBLE
         view.setOnClickListener(this)
      }
   }

   /**
    * Sends a HangoutException with no cause to the crash reporter. It names the signed-in user's
    * profile id and the tapped contact's id, and the tap itself carries on afterwards.
    */
   private fun reportEmptyDisplayName(id: String?) {
      val appComponent: IAppComponent = JS.getInstance().getFactory()
      val errorMessage: String = "Display name empty on ChatView: " +
              " Current user : ${appComponent.userSessionStore.getProfileID()}" +
              " Against user : ${id}"
      val hangoutException = HangoutException(
         errorMessage,
         null
      )
      appComponent.crashReporter.logException(hangoutException)
   }

   override fun bind(model: RealTimeChatContactModel?) {
      Logger2.debug("Hangout_Adapter: ", "ChatSection chatView bind")
      this.chatContact = model
      // A null model still replaces the stored contact. Both blocks are skipped, so the image,
      // name, badge and presence keep whatever the previous bind left.
      model?.let {
         Logger2.debug("URL_Image_chat: ", it.profilePicUrl)
         // A null URL is turned into an empty string before loading.
         loadProfileImage(it.profilePicUrl ?: "")
      }
      chatContact?.let {
         bindName(it)
         bindPresence(it.presence)
         bindUnreadCount(it.unreadMessageCount)
      }
   }

   fun bindName(profile: RealTimeChatContactModel){
      // The name comes from ChatContactUtils.getDisplayNameOrUsername, and a null result clears
      // the text.
      val name: String? = ChatContactUtils.getDisplayNameOrUsername(profile)
      itemView.findViewById<TextView>(ViewIds.txvName).text = name

   }

   fun bindPresence(presence: g?){
      // Only AVAILABLE gets the circular badge. Any other value, including null, gets the offline
      // background. The same badge view also carries the unread count text.
      val background = when(presence){
         g.AVAILABLE ->  ContextCompat.getDrawable(itemView.context, R.drawable.circular_badge)
          else -> ContextCompat.getDrawable(itemView.context, R.drawable.offline_now_bkg)
      }
      itemView.findViewById<TextView>(ViewIds.badge).background = background
   }

   fun loadProfileImage(url: String?){
      Logger2.debug("Hangout_Adapter: ", "ChatSection ChatView Url: ${url}")
      // The placeholder fills all three fallback slots, so every failure path shows the same
      // image.
      GlideDrawableCache.loadUrlWithThreeFallbacks(
         url,
         itemView.findViewById(ViewIds.imgProfile),
         placeHolder,
         placeHolder,
         placeHolder
      )
   }

   fun bindUnreadCount(unreadMsgCount: Int){
      var unreadCount = ""
      // Caps the badge text: 12 gives "9+", 5 gives "5", and 0 or any negative count leaves the
      // badge text blank.
      when  {
         unreadMsgCount > 9 -> unreadCount= "9+"
         unreadMsgCount > 0 -> unreadCount = unreadMsgCount.toString()
      }
      val unreadView = itemView.findViewById<TextView>(ViewIds.badge)
      unreadView.text = unreadCount
   }

   override fun onClick(view: View?) {
      // Prefers the stored profileId and only decodes one from profileChecksum when it is null.
      // The tap goes on only if CommonUtils.isEmptyText does not treat the resulting id as empty.
      var profileId:String? = chatContact?.profileId
      if(profileId == null) {
         // fall back to the id decoded from the profile checksum
         profileId = chatContact?.profileChecksum?.let { CommonUtils.decodeProfileId(it) }
      }
      if (!CommonUtils.isEmptyText(profileId)) {
         chatContact?.let {
            // Falls back from displayName to username to "Unknown". Reaching "Unknown" is reported
            // through reportEmptyDisplayName, and the chat still opens.
            val displayName: String? = when {
               !it.displayName.isNullOrEmpty() -> it.displayName
               !it.username.isNullOrEmpty() -> it.username
               else -> "Unknown"
            }

            if(displayName == "Unknown") {
               reportEmptyDisplayName(profileId)
            }
            // Unlike the circle and square tiles, this card also carries the contact's group name
            // as footer and a kind derived from it by ChatContactUtils.isDppOrShortlist.
            val vcard: VCardMessage = VCardMessage.Builder.newBuilder()
               .apply {
                  setProfileId(profileId)
                  setProfileChecksum(it.profileChecksum)
                  setText(
                     VCardSummary.prepareVCard(
                        profileId,
                        it.profilePicUrl,
                        displayName,
                        it.profileSummary
                     )
                  )
                  setSenderName(RealTimeChatContactActivity::class.java.simpleName)
                  setFooter(it.groupName)
                  setKind(ChatContactUtils.isDppOrShortlist(it.groupName))
               }
               .build()
            // Here the chat window starts before the tracking event is posted. Both steps are
            // skipped when no clicked view is passed.
            view?.let {
               RealTimeChatWindowActivity.start(it.context, vcard)

               JS.getInstance().eventBus
                  .postEvent(HangoutTrackingData("F1_Event_ChatTuppleClick",
                     "F2_Event_ChatTuppleClick",
                     "P_Event_ChatTuppleClick"
                  ))
            }
         }
      }
   }
}
