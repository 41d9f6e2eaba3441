/*
 * Displays profile sections in a RecyclerView, scrolls to a chosen section, and sends the
 * profile's basic info plus its EMAIL and PHONE_MOB contact entries to Freshchat. newInstance
 * stores the section value in arguments, and onCreate reads it back. onCreateView inflates the
 * layout and empties the list, onActivityCreated binds an adapter and layout manager, and
 * setSections then fills the list. A refresh and scroll is posted to the main thread 50 ms later.
 * Edited sections come back through onActivityResult and overwrite the entries of the equal
 * section in place.
 */
package com.telmelia.android.edit.myprofile.editfragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.edit.core.FreshchatHelper
import com.telmelia.android.edit.editprofile.store.EditProfileStore
import com.telmelia.android.edit.myprofile.adapter.AboutMeAdapter
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.util.EditUtils
import com.telmelia.android.recyclerview.HPLinearLayoutManager
import com.telmelia.android.utils.Logger2

/**
 * Argument key shared by newInstance, which writes the int, and onCreate, which reads it back.
 */
private const val SECTION_KEY = "section"

class AboutMeFragment : BaseProfileFragment() {
    private var recyclerView: RecyclerView? = null
    /**
     * One list shared by reference with the adapter created in onActivityCreated, so it is cleared
     * and refilled in place rather than replaced.
     */
    private var sections: ArrayList<ProfileState> = arrayListOf()
    /**
     * Read from arguments, 0 if absent, and used to build the ProfileState to scroll to once
     * sections load.
     */
    private var sectionPosition: Int = 0
    var adapter: AboutMeAdapter? = null
        private set
    var layoutManager: LinearLayoutManager? = null
        private set
    private var viewCacheMap: HashMap<*, *>? = null

    /**
     * Matches by equality: a new ProfileState built from mode is looked up with indexOf, which
     * gives -1 when no element is equal.
     */
    private fun findSectionIndex(mode: Int): Int {
        val target = ProfileState(mode)
        return sections.indexOf(target)
    }

    /**
     * Tied to the main looper, so the posted adapter refresh and scroll run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun addSections(profile: MyProfileData, list: ArrayList<ProfileState>) {
        sections.addAll(list)
        // Refresh the list and scroll to the requested section after a short delay
        handler.postDelayed({
            // Because this block is posted, it runs only after addSections has returned, including
            // the Freshchat step below. Failures here are only printed.
            try {
                adapter?.notifyDataSetChanged()
                layoutManager?.scrollToPositionWithOffset(findSectionIndex(sectionPosition), 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 50L)
        try {
            val editProfileStore = EditProfileStore()
            // Indexes basic info by key, then adds the contact entries for EMAIL and PHONE_MOB. A
            // null result throws at !!, which the catch below handles, skipping the Freshchat
            // update.
            val modelsMap =
                EditUtils.putMatchingByKeys(
                    EditUtils.indexByKey(profile.myBasicInfo),
                    profile.contact, "EMAIL", "PHONE_MOB"
                )!!

            // The store is filled here first, so both Freshchat calls receive it already loaded.
            editProfileStore.load(modelsMap)
            FreshchatHelper.getInstance().updateUserProperties(editProfileStore)
            FreshchatHelper.getInstance().updateUser(editProfileStore)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter wraps the sections list itself, so setSections and updateSection only need
        // to notify it of changes.
        adapter = AboutMeAdapter(sections)
        layoutManager = HPLinearLayoutManager(activity)
        // recyclerView was assigned in onCreateView, which runs before this callback.
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
        Logger2.log("Kiran", "AboutMe onActivityCreated")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result carrying a non-null extra under this key updates a row. The extra
            // must be a ProfileState for the cast below.
            if (data != null && data.getParcelableExtra<Parcelable>("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK") != null) {
                updateSection(
                    data.getParcelableExtra<Parcelable>("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK") as ProfileState
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            sectionPosition = it.getInt(SECTION_KEY, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        var view: View = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        recyclerView = view.findViewById<View>(R.id.editRecyclerVeiw) as RecyclerView

        // Each new view starts with an empty list, so sections kept by the retained instance are
        // dropped until setSections runs again.
        sections.clear()
        Logger2.log("Kiran", "AboutMe onCreateView")
        return view
    }

    /**
     * Replaces the list contents and starts the refresh, scroll and Freshchat update. The list is
     * cleared first, so if a null profile throws at !!, the exception is caught and the list stays
     * empty.
     */
    fun setSections(
        profile: MyProfileData?,
        sections: ArrayList<ProfileState>
    ) {
        try {
            this.sections.clear()
            addSections(profile!!, sections)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Precondition: an equal section is already in the list. Its entries are copied onto the
     * stored object, which keeps the adapter's reference valid, and only that row is redrawn.
     */
    fun updateSection(section: ProfileState?) {
        val sectionIndex = sections.indexOf(section)
        val currentSection = sections[sectionIndex]
        currentSection.entries = section!!.entries
        adapter?.notifyItemChanged(sectionIndex)
    }

    override fun clearViewCache() {
        viewCacheMap?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        /**
         * The value goes into arguments rather than a field, so onCreate can read it again when
         * the fragment is recreated.
         */
        fun newInstance(sectionPosition: Int): AboutMeFragment {
            val fragment = AboutMeFragment()
            val args = Bundle()
            args.putInt(SECTION_KEY, sectionPosition)
            fragment.arguments = args
            return fragment
        }
    }
}
