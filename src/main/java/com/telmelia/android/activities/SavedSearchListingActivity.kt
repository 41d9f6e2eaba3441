/*
 * Shows the signed-in user's saved searches from the server, runs one when it is tapped, and
 * deletes the entries the user marks. Three requests (listing, delete, perform) share this
 * activity as callback, and onResponse routes each by the callId set on its JsCall. detailList
 * backs the adapter, while selectedDetails and each Detail's shouldDelete flag track the marked
 * entries. The "ShowDelete" intent extra switches on a delete mode: it changes the title and hint,
 * and a delete response then opens SavedSearchActivity, whose result is passed back before this
 * activity finishes.
 */
package com.telmelia.android.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.adapters.SavedSearchAdapter
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.savedsearches.Detail
import com.telmelia.android.models.savedsearches.SavedSearchListing
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ListingService
import com.telmelia.android.network.services.SearchFormService
import com.telmelia.android.searchform.SearchFormMaterialActivity
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2

import retrofit2.Call
import retrofit2.Response

/**
 * The item click runs a saved search, the delete-arrow click toggles an entry's mark, and the
 * bottom button either deletes the marked entries or opens the search form.
 */
class SavedSearchListingActivity : BaseActivity(), View.OnClickListener,
  AdapterView.OnItemClickListener, JsCallback {
  private lateinit var listView: ListView
  private lateinit var progressBar: ProgressBar
  private var actionBar: ActionBar? = null
  private lateinit var adapter: SavedSearchAdapter
  private lateinit var deleteNextButton: Button
  /**
   * The same list instance is given to the adapter, so changing it and then calling
   * notifyDataSetChanged refreshes the rows.
   */
  private val detailList = ArrayList<Detail>()
  /**
   * Holds the same Detail objects whose shouldDelete flag is true; toggleDeleteSelection keeps the
   * two in step.
   */
  private val selectedDetails = ArrayList<Detail>()
  /**
   * Tags set on each JsCall, so onResponse can tell the three request kinds apart.
   */
  private val listingCallId = 1
  private val deleteCallId = 2
  private val performCallId = 3
  /**
   * Marks the SavedSearchActivity launch whose result onActivityResult forwards.
   */
  private val deleteRequestCode = 10
  private lateinit var hintView: TextView
  private lateinit var presenter: UserSessionStore
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_saved_search_listing)
    deleteNextButton = findViewById(R.id.buttonDeleteNext)
    deleteNextButton.setOnClickListener(this)
    // Session store that keeps the max, display and saved-search counts used for the hint and the
    // limit check.
    presenter = JS.instance.factory.userSessionStore
    listView = findViewById(R.id.listViewSaveSearch)
    progressBar = findViewById(R.id.progress_bar)
    hintView = findViewById(R.id.tv_hint_delete)
    adapter = SavedSearchAdapter(this, detailList)
    listView.adapter = adapter
    listView.onItemClickListener = this
    // handleListingResponse and showZeroResult dereference actionBar with !!, so setupActionBar
    // must have run before a response is handled.
    requestListing()
    setupActionBar()
  }

  /**
   * Suppresses the lint check on the format arguments passed for saved_search_upto.
   */
  @SuppressLint("StringFormatMatches")
  private fun handleListingResponse(body: Any?) {
    val data = body as SavedSearchListing?
    progressBar.visibility = View.GONE
    if (data != null && data.saveDetails != null) {
      presenter.setMaxSearchCount(data.saveDetails!!.maxCount)
      if (data.saveDetails!!.details != null) {
        val list = data.saveDetails!!.details
        // A non-empty list fills the screen and returns early; a null or empty list falls through
        // to the zero-result view below.
        if (list!!.size > 0) {
          findViewById<View>(R.id.ll_container).visibility = View.VISIBLE
          findViewById<View>(R.id.rl_zero_result).visibility = View.GONE
          if (data.saveDetails!!.details != null) {
            if (data.saveDetails!!.details!!.size > 0) {
              // The list is known to be non-empty here, so the display count becomes its size.
              presenter.setDisplayCount(data.saveDetails!!.details!!.size)
            } else {
              presenter.setDisplayCount(0)
            }
          } else {
            presenter.setDisplayCount(0)
          }
          // Appends to the rows already held; the list is not cleared first.
          detailList.addAll(data.saveDetails!!.details!!)
          adapter.notifyDataSetChanged()
          // In delete mode the title and hint change.
          if (intent.getBooleanExtra("ShowDelete", false)) {
            // Delete mode shows how many saved searches the session store records, formatted into
            // saved_search_upto.
            val text = String.format(
              resources.getString(R.string.saved_search_upto),
              presenter.getSavedSearchCount()
            )
            hintView.text = text
            hintView.visibility = View.VISIBLE
            actionBar!!.setTitle(getString(R.string.del_saved_search))
          } else {
            // The plural string is used only above one entry: 3 details give "saved_searchs (3)",
            // 1 gives "saved_search (1)".
            if (data.saveDetails!!.details!!.size > 1) {
              val x = getString(R.string.saved_searchs)
              actionBar!!.setTitle(x + " (" + data.saveDetails!!.details!!.size + ")")
            } else {
              val x = getString(R.string.saved_search)
              actionBar!!.setTitle(x + " (" + data.saveDetails!!.details!!.size + ")")
            }
            adapter.notifyDataSetChanged()
            // Outside delete mode the hint appears only when the session store reports the
            // saved-search limit is reached.
            if (presenter.isSearchLimitReached()) {
              hintView.text = resources.getString(R.string.saved_search_limit)
              hintView.visibility = View.VISIBLE
            } else {
              hintView.visibility = View.GONE
            }
          }
          listView.visibility = View.VISIBLE
          return
        }
      }
      if (data.saveDetails!!.details == null || data.saveDetails!!.details!!.size == 0) {
        showZeroResult()
      }
    }
  }

  val screenName: String?
    get() {
      // Used as the screen name passed to SearchResultActivity; the lookup is keyed by this
      // class's simple name.
      var value: String? = "Saved searches"
      try {
        value = ScreenNames.screenNames
          .get(SavedSearchListingActivity::class.java.simpleName)
      } catch (e1: Exception) {
        // keeps the default name when no screen name is registered
      }
      return value
    }

  private fun handleDeleteResponse(body: Any?) {
    // In delete mode SavedSearchActivity is opened with the incoming searchId before the response
    // status is checked; its result closes this activity in onActivityResult.
    if (intent.getBooleanExtra("ShowDelete", false)) {
      val intent = Intent(this@SavedSearchListingActivity, SavedSearchActivity::class.java)
      intent.putExtra("searchId", getIntent().getStringExtra("searchId"))
      startActivityForResult(intent, deleteRequestCode)
    }
    val data = body as SavedSearchListing?
    if (JsProgressDialog.isDialogShowing) JsProgressDialog.dismissDialog()
    if (data == null || data.responseStatusCodeInt != 0) {
      // Falls back to the second error_type entry when there is no response body.
      showSnackbar(data?.responseMessage ?: resources.getStringArray(R.array.error_type)[1])
    }
    if (data != null) {
      if (data.responseStatusCodeInt == 0) {
        // Each removed entry lowers the saved-search count by one: two marked entries with a count
        // of 5 leave 3.
        for (detail in selectedDetails) {
          detailList.remove(detail)
          presenter.setSaveSearchCount(presenter.getSavedSearchCount() - 1)
        }
        selectedDetails.clear()
        adapter.notifyDataSetChanged()
        for (detail in detailList) {
          // Clears any flag left on remaining rows so the next delete sends only new marks.
          detail.shouldDelete = false
        }
        if (detailList.size > 1) {
          actionBar!!.setTitle(getString(R.string.saved_searchs) + " (" + detailList.size + ")")
        } else {
          actionBar!!.setTitle(getString(R.string.saved_search) + " (" + detailList.size + ")")
        }
        hintView.visibility = View.GONE
        // An emptied list turns the button into the perform-search button; otherwise the button
        // hides because nothing is marked.
        if (detailList.size == 0) {
          showZeroResult()
        } else {
          deleteNextButton.visibility = View.GONE
        }
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Any result other than RESULT_OK is passed on as RESULT_CANCELED, and both cases finish this
    // activity.
    if (deleteRequestCode == requestCode) {
      if (resultCode == RESULT_OK) {
        setResult(RESULT_OK, data)
        finish()
      } else {
        setResult(RESULT_CANCELED, data)
        finish()
      }
    }
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onClick(v: View) {
    when (v.id) {
      // Passes the whole list; deleteSearches picks entries by their shouldDelete flag, not from
      // selectedDetails.
      R.id.buttonDeleteNext -> if (selectedDetails.size > 0) {
        deleteSearches(detailList)
      } else {
        JS.instance.factory.initSearchComponent()
        SearchFormMaterialActivity.open(this)
        finish()
      }
      // The clicked view must carry its Detail under R.id.tag_position.
      R.id.tv_del_arrow -> toggleDeleteSelection(v)
    }
  }

  /**
   * Sends the IDs of all flagged entries as one comma-separated value, e.g. IDs 12 and 40 become
   * "12, 40"; a null element throws at the !!.
   */
  fun deleteSearches(detailList: List<Detail?>) {
    // The dialog is dismissed in handleDeleteResponse or onFailure.
    JsProgressDialog.showDialog(this, "Please wait.. Deleting Saved Search ")
    val builder = StringBuilder()
    for (i in detailList.indices) {
      val detail = detailList[i]
      if (detail!!.shouldDelete) {
        if (builder.isNotEmpty()) {
          builder.append(", ")
        }
        builder.append(detail.ID)
      }
    }
    val map: MutableMap<String, String> = HashMap()
    map["perform"] = "delete"
    map["searchId"] = builder.toString()
    AppUtils2.removeNullValuesFromMap(map)
    val retrofit = JS.instance.networkConfigHelper.defaultRetrofit
    val service = JsServiceFactory.instance.getService(
      SearchFormService::class.java, retrofit
    )
    val call = JsCall(
      service.saveSearchRequest(
        map
      ), this
    )
    call.callId = deleteCallId
    call.enqueue(this)
  }

  private fun requestListing() {
    val map: MutableMap<String, String> = HashMap()
    map["perform"] = "listing"
    AppUtils2.removeNullValuesFromMap(map)
    val retrofit = JS.instance.networkConfigHelper.defaultRetrofit
    val service = JsServiceFactory.instance.getService(
      SearchFormService::class.java, retrofit
    )
    val call = JsCall(
      service.saveSearchRequest(
        map
      ), this
    )
    call.callId = listingCallId
    call.enqueue(this)
    // Stays visible until handleListingResponse or onFailure hides it.
    progressBar.visibility = View.VISIBLE
    progressBar.bringToFront()
  }

  override fun onFailure(call: Call<*>?, throwable: Throwable?, callId: Int, url: String?) {
    // Catches any exception thrown while showing the error, so a failed request does not crash the
    // screen.
    try {
      if (JsProgressDialog.isDialogShowing) JsProgressDialog.dismissDialog()
      progressBar.visibility = View.GONE
      val errorTypeArray = resources.getStringArray(R.array.error_type)
      // The mapper's error code is used as an index into the error_type array.
      showSnackbar(errorTypeArray[MyJsErrorMapper.instance.getErrorCode(throwable)])
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun showSnackbar(message: String?) {
    val view = findViewById<View>(R.id.rl_root_view)
    // A null message throws a NullPointerException at the !!.
    val snackbar = Snackbar.make(view, message!!, Snackbar.LENGTH_LONG)
    snackbar.show()
  }

  override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, url: String?) {
    // Every body is cast to TemplateCommonMetaData before the try block, so bodies must be of that
    // type or null; when the navigator handles the status, nothing else runs.
    if (ActivityNavigator.handleTemplateStatus(
        this,
        response?.body() as TemplateCommonMetaData?
      )
    ) return
    try {
      if (callId == listingCallId) {
        handleListingResponse(response?.body())
      } else if (callId == deleteCallId) {
        handleDeleteResponse(response?.body())
      } else if (callId == performCallId) {
        val body = response?.body() as TemplateCommonMetaData?
        if (ActivityNavigator.handleTemplateStatus(this, body)) return
        JsProgressDialog.dismissDialog()
        val data = response!!.body() as TemplateSearchResult?
        if ("0".equals(body!!.responseStatusCode, ignoreCase = true)) {
          if (data?.profiles != null) {
            val intent = Intent(this, SearchResultActivity::class.java)
            intent.putExtra("key_data", data)
            intent.putExtra("key_ga_screen_name", screenName)
            // Tells SearchResultActivity this result came from a saved search.
            intent.putExtra("key_show_save_search", true)
            startActivity(intent)
          }
        } else {
          showSnackbar(data!!.responseMessage)
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun setupActionBar() {
    actionBar = supportActionBar
    if (actionBar != null) {
      actionBar!!.setDisplayHomeAsUpEnabled(true)
      actionBar!!.elevation = 0f
    }
  }

  override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
    // No request is made and no dialog is shown when the device is offline.
    if (!AppUtils.isNetworkConnected(applicationContext)) {
      showSnackbar(getString(R.string.internetIsNotWorking))
      return
    }
    JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
    val map: MutableMap<String, String> = HashMap()
    val detail = adapter.getItem(position) as Detail
    // Runs the saved search by its ID through the listing service; a null ID throws at the !!.
    map["mySaveSearchId"] = detail.ID!!
    map["searchsrc"] = "srp1"
    val retrofit = JS.instance.networkConfigHelper.defaultRetrofit
    val service = JsServiceFactory.instance.getService(
      ListingService::class.java, retrofit
    )
    val call = JsCall(
      service.getSearchPerform(
        map
      ), this
    )
    call.callId = performCallId
    call.enqueue(this)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      finish()
      // Applies the "back" transition after finish; the superclass result is still returned.
      PageTransition.overrideTransition(this, "back")
    }
    return super.onOptionsItemSelected(item)
  }

  private fun toggleDeleteSelection(v: View) {
    val detail = v.getTag(R.id.tag_position) as Detail
    // Flips the flag and the membership together so selectedDetails always matches the flagged
    // rows.
    if (detail.shouldDelete) {
      detail.shouldDelete = false
      selectedDetails.remove(detail)
    } else {
      detail.shouldDelete = true
      selectedDetails.add(detail)
    }
    adapter.notifyDataSetChanged()
    val deleteButton = findViewById<Button>(R.id.buttonDeleteNext)
    // The button shows only while at least one entry is marked.
    if (selectedDetails.size > 0) {
      deleteButton.visibility = View.VISIBLE
    } else {
      deleteButton.visibility = View.GONE
    }
    if (!intent.getBooleanExtra("ShowDelete", false)) {
      // Outside delete mode the button text becomes "OK".
      deleteButton.text = "OK"
    }
  }

  private fun showZeroResult() {
    findViewById<View>(R.id.ll_container).visibility = View.GONE
    findViewById<View>(R.id.rl_zero_result).visibility = View.VISIBLE
    deleteNextButton.setTextColor(Color.WHITE)
    // Turns the bottom button into a perform-search button, which onClick handles because nothing
    // is marked.
    deleteNextButton.text = getString(R.string.perform_search)
    deleteNextButton.visibility = View.VISIBLE
    // The plural string is used here for any count, e.g. "saved_searchs (0)".
    actionBar!!.setTitle(getString(R.string.saved_searchs) + " (" + detailList.size + ")")
  }
}
