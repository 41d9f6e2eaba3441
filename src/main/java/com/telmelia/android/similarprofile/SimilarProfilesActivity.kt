/*
 * Shows a list of similar profiles passed in through the launching intent and acts as the contact
 * host that supplies the currently selected profile to contact actions. onCreate reads the model,
 * button actions and optional sample videos from extras, and finishes at once if no model arrived.
 * Otherwise it builds the adapter, title and load-more footer. Clicks and contact calls share
 * selectedPosition, which setSelectedPosAndView sets from the tapped row's view holder. A counter
 * is raised in onCreate and lowered in onDestroy, and store registration spans onStart to onStop.
 */
package com.telmelia.android.similarprofile

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.buttonaction.ContactDialogManager
import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.buttonaction.DivergenceFilterHolder
import com.telmelia.android.buttonaction.SampleVideoHolder
import com.telmelia.android.call.DialerAware
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.contextualdpp.DppSheetLauncher
import com.telmelia.android.models.SimilarProfileParams
import com.telmelia.android.models.SimilarProfilesModel
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.cache.PageData
import com.telmelia.android.searchresult.ProfilePogMapper
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SimilarProfilesActivity : BaseActivity(), View.OnClickListener, ContactInterface, DialerAware {
    private var listView: ListView? = null
    private var progressBar: ProgressBar? = null
    private var loadMoreContainer: ViewGroup? = null
    /**
     * Index into similarProfilesModel.profiles shared by onClick, putParams, getProfileObject and
     * the initial button actions. It stays 0 until a row click updates it.
     */
    private var selectedPosition = 0
    private var similarProfilesModel: SimilarProfilesModel? = null
    private var buttonsActions: TemplateButtonsActions? = null
    private var sampleVideoList: SampleVideoList? = null
    private var adapter: SimilarProfilesAdapter? = null
    /**
     * The "" default is replaced in onCreate by the intent extra, which is null when the extra is
     * absent.
     */
    private var profileChecksum: String? = ""

    private fun setupActionBar() {
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setHomeButtonEnabled(true)
            ab.setHomeAsUpIndicator(R.drawable.ic_back_light)
        }
    }

    private fun addLoadMoreFooter() {
        // The old container must be removed while loadMoreContainer still points to it, because
        // the next line replaces that reference.
        if (listView != null && listView!!.footerViewsCount > 0) {
            listView?.removeFooterView(loadMoreContainer)
        }
        loadMoreContainer = RelativeLayout(this)
        val layoutParams = AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT,
            AbsListView.LayoutParams.WRAP_CONTENT
        )
        loadMoreContainer!!.layoutParams = layoutParams
        // parseBoolean is true only for "true" in any case, so isNextPossible values such as
        // "TRUE" keep the footer, while null, "false" or "yes" hide the progress bar. In those
        // cases the method returns before the new container is added to the list.
        if (similarProfilesModel != null && !java.lang.Boolean.parseBoolean(similarProfilesModel?.isNextPossible)) {
            progressBar?.visibility = View.GONE
            return
        }
        val _rlp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        _rlp.addRule(RelativeLayout.CENTER_IN_PARENT)
        loadMoreContainer!!.addView(
            LayoutInflater.from(this).inflate(R.layout.progress_bar, loadMoreContainer, false),
            _rlp
        )
        // The button starts invisible behind the centered progress bar. Its clicks go to onClick,
        // which updates selectedPosition but matches no branch for this id.
        val loadMoreBtn = Button(this)
        loadMoreBtn.setBackgroundColor(resources.getColor(R.color.pink))
        loadMoreBtn.id = R.id.id_load_more_btn
        loadMoreBtn.setTextColor(resources.getColor(R.color.white))
        loadMoreBtn.setPadding(5, 25, 5, 25)
        loadMoreBtn.text = "Check your connection and Tap to load more profiles"
        loadMoreBtn.setOnClickListener(this)
        loadMoreBtn.visibility = View.INVISIBLE
        loadMoreContainer!!.addView(loadMoreBtn)
        val _params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        loadMoreBtn.layoutParams = _params
        listView?.addFooterView(loadMoreContainer)
    }

    override fun getProfileChecksum(): String? {
        return profileChecksum
    }

    fun applyTitle(myjsViewAll: SimilarProfilesModel) {
        title = myjsViewAll.title
    }

    /**
     * Returns null when the model or its list is null, and the profile at selectedPosition when
     * that index is in range. Otherwise, for example with an empty list, it returns Unit rather
     * than null.
     */
    override fun getProfileObject(): Any? {
        val profiles = similarProfilesModel?.profiles ?: return null
        if (profiles.size > 0 && profiles.size > selectedPosition) return profiles[selectedPosition]
        return Unit
    }

    /**
     * For the five recognised "from" values it sets profilechecksum from the selected profile, and
     * only INITIATE also adds STYPE, with "" when stype is null. Any other value, a null from or a
     * null model returns params unchanged. The !! reads require a non-null list with
     * selectedPosition in range and a non-null checksum.
     */
    override fun putParams(params: MutableMap<String, String?>, from: String?): MutableMap<String, String?> {
        if (similarProfilesModel != null) {
            if (from != null && from.equals("INITIATE", ignoreCase = true)) {
                params["profilechecksum"] =
                    similarProfilesModel?.profiles!![selectedPosition].profileChecksum!!
                params["STYPE"] = similarProfilesModel?.stype ?: ""
            } else if (from != null && from.equals("SHORTLIST", ignoreCase = true)) {
                params["profilechecksum"] =
                    similarProfilesModel?.profiles!![selectedPosition].profileChecksum!!
            } else if (from != null && from.equals("CONTACTDETAIL", ignoreCase = true)) {
                params["profilechecksum"] =
                    similarProfilesModel?.profiles!![selectedPosition].profileChecksum!!
            } else if (from != null && from.equals("SEND_MESSAGE", ignoreCase = true)) {
                params["profilechecksum"] =
                    similarProfilesModel?.profiles!![selectedPosition].profileChecksum!!
            } else if (from != null && from.equals("PHONEVERIFICATION", ignoreCase = true)) {
                params["profilechecksum"] =
                    similarProfilesModel?.profiles!![selectedPosition].profileChecksum!!
            }
        }
        return params
    }

    override fun putExtras(intent: Intent?, from: String?): Intent? {
        return null
    }

    override fun getDefaultText(): String? {
        return null
    }

    override fun attachDialer(permissionCallUtils: DialerHelper) {}

    override fun onClick(view: View) {
        // Runs before the switch so selectedPosition already points at the tapped row when
        // PageData is built.
        setSelectedPosAndView(view)
        when (view.id) {
            R.id.similar_profile_parent -> {
                val pageData = PageData()
                // True whenever the list has at least one profile, and false for an empty or null
                // list.
                pageData.sponsored = similarProfilesModel?.profiles?.isNullOrEmpty()?.not() ?: false
                // The tapped index is passed as count alongside mapper output for the full list.
                // For example, tapping the third of five rows sends count 2.
                pageData.count = selectedPosition
                pageData.pogData = ProfilePogMapper.toPogDataHolders(
                    similarProfilesModel?.profiles,
                    similarProfilesModel?.stype
                )

                ProfileDetailsActivity.start(this, pageData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_similar_profiles)
        val intent = intent
        // Each extra is optional. A missing or null SIMILAR_PROFILE_OBJECT leaves the model null,
        // which ends the activity below.
        if (intent != null) {
            profileChecksum = intent.getStringExtra("profileChecksum")
            if (intent.hasExtra("SIMILAR_PROFILE_OBJECT")) {
                val similarProfileParams =
                    intent.getSerializableExtra("SIMILAR_PROFILE_OBJECT") as SimilarProfileParams?
                if (similarProfileParams != null) {
                    similarProfilesModel = similarProfileParams.photoRequest
                    buttonsActions = similarProfileParams.res
                }
            }
            if (intent.hasExtra("10")) {
                val sampleVideos = intent.getParcelableExtra<Parcelable>("10")
                if (sampleVideos != null) {
                    sampleVideoList = sampleVideos as SampleVideoList
                }
            }
        }
        // Returning here skips the counter increment, which is why onDestroy decrements only when
        // the model is set.
        if (similarProfilesModel == null) {
            finish()
            return
        }
        progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar
        listView = findViewById<View>(R.id.lv_similar_profiles) as ListView
        setupActionBar()
        ContactDialogManager.getInstance(this)?.showDialog()

        // Upload mode needs all three together: a video card, its upload flag and sample videos
        // from the intent.
        val isUpload =
            similarProfilesModel?.videoProfileCard != null && similarProfilesModel?.videoProfileCard!!.uploadVideoFlag && sampleVideoList != null
        adapter = SimilarProfilesAdapter(
            this, R.layout.similar_profile_section, similarProfilesModel?.profiles as MutableList<TemplateProfile>?,
            isUpload, sampleVideoList
        )
        listView?.adapter = adapter
        applyTitle(similarProfilesModel!!)
        // Called after the list is found so the footer attaches to it. At this point the model is
        // non-null, so the isNextPossible check decides whether a footer is added.
        addLoadMoreFooter()
        listView?.visibility = View.VISIBLE
        // Guards the direct index on the next lines, so button actions show only when
        // selectedPosition, still 0 here, exists in the list.
        if (similarProfilesModel?.profiles != null && similarProfilesModel?.profiles!!.size > 0 && similarProfilesModel?.profiles!!.size > selectedPosition) {
            ButtonActionManager.showButtonActions(
                this, ContactParams(
                    similarProfilesModel?.profiles!![selectedPosition],
                    null, profileChecksum, null, null, null
                ), buttonsActions, null, 0, null
            )
        }
        // Paired with the decrement in onDestroy, so every activity that got past the model check
        // adds one and later removes one.
        JS.getInstance().factory.downloadCounter
            .increment(102)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (similarProfilesModel != null) {
            JS.getInstance().factory.downloadCounter
                .decrement(102)
        }
        // The adapter is released first, then detached from the list and both references cleared.
        if (adapter != null) {
            adapter?.release()
        }
        if (listView != null) {
            adapter = null
            listView?.adapter = null
            listView = null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemwId = item.itemId
        // Handles the up arrow enabled in setupActionBar by closing the screen.
        if (itemwId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, where starting an activity
     * is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedLaunchSampleVideo(sampleVideoHolder: SampleVideoHolder) {
        // The list holds one album when the holder has sample videos and none when it does not.
        val videoList = ArrayList<SampleVideoList>()
        sampleVideoHolder.sampleVideos?.let {
            videoList.add(it)
        }
        AlbumPreviewActivity.startPreview(
            this,
            AppUtils2.buildVideoAlbumSafe(videoList), 0, false, "", "", 0,
            false, null
        )
    }

    /**
     * Opens the contextual sheet with the event's divergences and strict filters under this
     * screen's name. The !! requires the screen-name map to be present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedShowContextualCalEvent(divergenceFilterHolder: DivergenceFilterHolder) {
        DppSheetLauncher.show(
            supportFragmentManager, divergenceFilterHolder.divergences,
            divergenceFilterHolder.strictFilters, ScreenNames.screenNames!!["SimilarProfileActivity"]
        )
    }

    override fun onStart() {
        super.onStart()
        // Adds one to the stored visit count on every start, so returning to this screen from
        // another activity counts again.
        JS.getInstance().factory.userSessionStore.setVisitCount(
            JS.getInstance().factory.userSessionStore.getVisitCount() + 1
        )
        // Registration here and unregistration in onStop keep the activity registered only while
        // it is visible.
        JS.getInstance().factory.modelStore.register(this)
        JS.getInstance().factory.crashReporter
            .trackScreen(ScreenNames.screenNames!!["SimilarProfileActivity"]!!)
    }

    override fun onStop() {
        super.onStop()
        JS.getInstance().factory.modelStore.unregister(this)
    }

    /**
     * Starts from the view's parent and climbs one level per call until a ViewGroup tagged with a
     * view holder is found. If it reaches a parent that is not a ViewGroup, it stops and
     * selectedPosition keeps its old value.
     */
    override fun setSelectedPosAndView(view: View?) {
        val v = view?.parent
        if (v is ViewGroup) {
            val viewHolder = v.getTag(R.id.id_view_holder_obj) as SimilarProfilesAdapter.ViewHolder?
            if (viewHolder != null) {
                selectedPosition = viewHolder.getPosition()
            } else {
                setSelectedPosAndView(v)
            }
        }
    }

    companion object
}
