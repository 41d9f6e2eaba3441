/*
 * Builds the hamburger menu's item hierarchy from the session store and optional summary data.
 * createMenu builds a full menu for logged-in users and a short guest menu otherwise. The full
 * menu starts with the edit-profile row, followed by leaf rows and two expandable groups whose
 * children can carry counts read from vo. It ends with more leaf rows, and a few entries appear
 * only when a session flag or a vo field allows them. Every entry gets a numeric id through its
 * builder.
 */
package com.telmelia.android.hamburger

import com.telmelia.android.R
import com.telmelia.android.buttonaction.IntentHelper
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.hamburger.hierarchy.Group2
import com.telmelia.android.hamburger.hierarchy.Hierarchy
import com.telmelia.android.hamburger.hierarchy.Item
import com.telmelia.android.hamburger.hierarchy.LeafItem
import com.telmelia.android.models.MyJsHamburgerVO

class HamburgerMenuFactory(private val preferences: UserSessionStore) {

    /**
     * vo may be null, and only the full menu reads it. In that case every vo?. count read below
     * yields null.
     */
    fun createMenu(vo: MyJsHamburgerVO?): Hierarchy {
        return if (preferences.isLoggedIn()) {
            buildFullMenu(vo)
        } else {
            buildGuestMenu()
        }
    }

    private fun buildFullMenu(vo: MyJsHamburgerVO?): Hierarchy {
        // This is read once up front and decides whether the Messenger row is added after the My
        // Contacts group.
        val isMessengerContact = preferences.isMessengerEnabled()
        val hierarchyBuilder = Hierarchy.HierarchyBuilder()

        val username = preferences.getUserName()
        val info = preferences.getUserLoginInfo()
        // Login info must be non-null when logged in, or the !! throws. A gender of "m" or "M"
        // marks the user male, and any other value, including null, does not.
        val isMale = "M".equals(info!!.gender, ignoreCase = true)
        // The edit-profile row uses item id 40, while its view type of 100 comes from
        // EditProfileItem itself.
        val editProfileItem = EditProfileItem(40, username, vo, isMale)
        hierarchyBuilder.addItem(editProfileItem)

        // A fresh builder is made for each entry, so id, icon and count never carry over from the
        // previous row.
        var builder = LeafItem.LeafItemBuilder("Home")
        builder.setId(0)
        builder.setIconRes(R.drawable.ic_ham_home)
        hierarchyBuilder.addItem(builder.build())

        builder = LeafItem.LeafItemBuilder("Search")
        builder.setId(10)
        builder.setIconRes(R.drawable.ic_ham_search)

        hierarchyBuilder.addItem(builder.build())

        builder = LeafItem.LeafItemBuilder("Search by Profile ID")
        builder.setId(20)
        builder.setIconRes(R.drawable.ic_ham_search_by_profile_id)
        hierarchyBuilder.addItem(builder.build())


        builder = LeafItem.LeafItemBuilder("Saved Searches")
        builder.setId(30)
        builder.setIconRes(R.drawable.ic_ham_saved_searches)
        // This count comes from the session store rather than vo, so it is set even when vo is
        // null. The string concatenation turns, for example, 3 into "3".
        builder.setCountText("" + preferences.getSavedSearchCount())
        hierarchyBuilder.addItem(builder.build())

        // A group takes its own icon plus separate expanded and collapsed indicator icons. Its
        // children go into the group builder, and the group joins the hierarchy through add only
        // after its last child.
        var groupBuilder = Group2.GroupBuilder("My Matches")
        groupBuilder.setId(50)
        groupBuilder.setIcon(R.drawable.ic_ham_my_matches)
        groupBuilder.setExpandedIcon(R.drawable.ic_ham_collapse)
        groupBuilder.setCollapsedIcon(R.drawable.ic_ham_expand)

        // These children have no icons. The ids here do not follow row order; for example, Just
        // Joined (58) comes before Daily Recommendations (57).
        builder = LeafItem.LeafItemBuilder("Desired Partner Matches")
        builder.setId(52)
        groupBuilder.addChild(builder.build() as Item)

        builder = LeafItem.LeafItemBuilder("Just Joined Matches")
        builder.setId(58)
        builder.setCountText(vo?.justJoinedCount)
        groupBuilder.addChild(builder.build() as Item)

        builder = LeafItem.LeafItemBuilder("Daily Recommendations")
        builder.setId(57)
        builder.setCountText(vo?.matchAlert)
        groupBuilder.addChild(builder.build() as Item)

        builder = LeafItem.LeafItemBuilder("Mutual Matches")
        builder.setId(53)
        groupBuilder.addChild(builder.build())

        builder = LeafItem.LeafItemBuilder("Verified Matches")
        builder.setId(56)
        groupBuilder.addChild(builder.build())


        // Video Matches needs a non-null vo whose has_video_matches is not false. A value of true
        // or null adds the row, and false or a null vo leaves it out.
        if (vo != null) {
            if (vo.has_video_matches != false) {
                builder = LeafItem.LeafItemBuilder("Video Matches")
                builder.setId(158)
                groupBuilder.addChild(builder.build())
            }
        }

        // Guna matches is added only when IntentHelper.isSpecialCode accepts the stored guna code.
        if (IntentHelper.isSpecialCode(preferences.getGunaCode())) {
            builder = LeafItem.LeafItemBuilder("Guna matches")
            builder.setId(55)
            groupBuilder.addChild(builder.build())
        }

        builder = LeafItem.LeafItemBuilder("Members looking for me")
        builder.setId(54)
        groupBuilder.addChild(builder.build())

        hierarchyBuilder.add(groupBuilder.build())

        groupBuilder = Group2.GroupBuilder("My Contacts")
        groupBuilder.setId(60)
        groupBuilder.setIcon(R.drawable.ic_ham_my_contacts)
        groupBuilder.setExpandedIcon(R.drawable.ic_ham_collapse)
        groupBuilder.setCollapsedIcon(R.drawable.ic_ham_expand)

        builder = LeafItem.LeafItemBuilder("Interests Received")
        builder.setId(61)
        // Contact counts come from vo's awaitingRes, filteredCount and acceptedMembersCount
        // fields. Interests Sent and the last three rows in this group carry no count.
        builder.setCountText(vo?.awaitingRes)
        groupBuilder.addChild(builder.build())

        builder = LeafItem.LeafItemBuilder("Filtered Interests")
        builder.setId(63)
        builder.setCountText(vo?.filteredCount)
        groupBuilder.addChild(builder.build())

        builder = LeafItem.LeafItemBuilder("Interests Sent")
        builder.setId(62)
        groupBuilder.addChild(builder.build())

        builder = LeafItem.LeafItemBuilder("All Acceptances")
        builder.setId(64)
        builder.setCountText(vo?.acceptedMembersCount)
        groupBuilder.addChild(builder.build())


        builder = LeafItem.LeafItemBuilder("Who Viewed My Contacts")
        builder.setId(68)
        groupBuilder.addChild(builder.build())

        builder = LeafItem.LeafItemBuilder("Blocked / Ignored")
        builder.setId(66)
        groupBuilder.addChild(builder.build())

        builder = LeafItem.LeafItemBuilder("Declined Members")
        builder.setId(65)
        groupBuilder.addChild(builder.build())

        hierarchyBuilder.add(groupBuilder.build())

        // Messenger sits between My Contacts and Shortlisted only when the messenger session flag
        // is on.
        if (isMessengerContact) {
            builder = LeafItem.LeafItemBuilder("Messenger")
            builder.setId(67)
            builder.setIconRes(R.drawable.ic_message_24dp)
            hierarchyBuilder.addItem(builder.build())
        }

        builder = LeafItem.LeafItemBuilder("Shortlisted")
        builder.setId(70)
        builder.setIconRes(R.drawable.ic_ham_shortlisted)
        builder.setCountText(vo?.shortListedCount)
        hierarchyBuilder.addItem(builder.build())

        builder = LeafItem.LeafItemBuilder("Phonebook")
        builder.setId(80)
        builder.setIconRes(R.drawable.ic_ham_phonebook)
        hierarchyBuilder.addItem(builder.build())

        builder = LeafItem.LeafItemBuilder("Profile Visitors")
        builder.setId(90)
        builder.setIconRes(R.drawable.ic_ham_profile_visitors)
        builder.setCountText(vo?.visitorRecentCount)
        hierarchyBuilder.addItem(builder.build())

        builder = LeafItem.LeafItemBuilder("Success Stories")
        builder.setId(115)
        builder.setIconRes(R.drawable.ic_success_stories)
        hierarchyBuilder.addItem(builder.build())

        builder = LeafItem.LeafItemBuilder("Settings")
        builder.setId(100)
        builder.setIconRes(R.drawable.ic_ham_settings)
        hierarchyBuilder.addItem(builder.build())

        builder = LeafItem.LeafItemBuilder("Help & Support")
        builder.setId(110)
        builder.setIconRes(R.drawable.ic_ham_assistance)
        hierarchyBuilder.addItem(builder.build())

        builder = LeafItem.LeafItemBuilder("Refer and Earn")
        builder.setId(170)
        builder.setIconRes(R.drawable.ic_ham_refferal)
        hierarchyBuilder.addItem(builder.build())


        return hierarchyBuilder.build()
    }

    /**
     * The guest menu has five plain rows with icons and no counts or groups. It reuses ids 10, 20
     * and 115 from the matching full-menu rows, while Help (105) and About Us (120) appear only
     * here.
     */
    private fun buildGuestMenu(): Hierarchy {
        val hierarchyBuilder = Hierarchy.HierarchyBuilder()
        var builder = LeafItem.LeafItemBuilder("Search")
        builder.setId(10)
        builder.setIconRes(R.drawable.ic_ham_search)
        hierarchyBuilder.addItem(builder.build())

        builder = LeafItem.LeafItemBuilder("Search by Profile ID")
        builder.setId(20)
        builder.setIconRes(R.drawable.ic_ham_search_by_profile_id)
        hierarchyBuilder.addItem(builder.build())


        builder = LeafItem.LeafItemBuilder("Help")
        builder.setId(105)
        builder.setIconRes(R.drawable.ic_help_black_24dp)
        hierarchyBuilder.addItem(builder.build())


        builder = LeafItem.LeafItemBuilder("About Us")
        builder.setId(120)
        builder.setIconRes(R.drawable.ic_ham_about)
        hierarchyBuilder.addItem(builder.build())

        builder = LeafItem.LeafItemBuilder("Success Stories")
        builder.setId(115)
        builder.setIconRes(R.drawable.ic_success_stories)
        hierarchyBuilder.addItem(builder.build())

        return hierarchyBuilder.build()
    }

    companion object
}
