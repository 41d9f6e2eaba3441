/*
 * Handles the result of the photo requests call for NewMatchesPhotoRequestsActivity, which it
 * reaches by casting the Activity given to it. A response is stored in photoRequestsModel, the
 * activity's progress bar is hidden and, when profiles exist, the photo-request count in
 * HamburgerHolder is cleared and the activity's list is filled through a PhotoRequestsAdapter;
 * otherwise a snackbar reports no results. A failure hides the progress bar and shows a generic
 * error. The stored model is read again by canLoadPage while scrolling.
 */
package com.telmelia.android.callbacks

import android.app.Activity
import android.view.View
import android.widget.ArrayAdapter
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.NewMatchesPhotoRequestsActivity
import com.telmelia.android.adapters.PhotoRequestsAdapter
import com.telmelia.android.models.PhotoRequestsModel
import com.telmelia.android.models.PhotoRequestsTuple
import com.telmelia.android.network.JsCallback
import com.telmelia.android.utils.HamburgerHolder
import com.telmelia.android.utils.Logger2
import retrofit2.Call
import retrofit2.Response

/**
 * <p>Photo Requests Listener responsible of handling events with the Web service result for the photo requests API call
 */
class PhotoRequestsCallback(private val activity: Activity) : JsCallback, ProfileListScrollListener.ProfileScrollCallback {

    private val listenerTag = "PHOTO_REQUEST_LISTENER"
    /**
     * Last body received in onResponse; null until the first response arrives.
     */
    private var photoRequestsModel: PhotoRequestsModel? = null

    override fun canLoadPage(): Boolean {
        Logger2.log(listenerTag, "on Scroll photo Listener")
        if (photoRequestsModel?.isNextPossible.toBoolean()) {
            Logger2.log(listenerTag, "make another request beee !!!")
        } else {
            Logger2.log(listenerTag, "Rehne de aur na h results !!!");
        }

        // Every branch only logs, so the result is false whether or not a next page is possible.
        return false
    }

    override fun onFailure(call: Call<*>?, throwable: Throwable?, requestCode: Int, tag: String?) {
        // Precondition: the activity passed in must be a NewMatchesPhotoRequestsActivity, or this
        // cast throws ClassCastException.
        val photoRequestsActivity = activity as NewMatchesPhotoRequestsActivity
        photoRequestsActivity.progressBar.visibility = View.GONE
        // Index 1 of the error_type array is the fixed message for every failure, whatever the
        // throwable; the snackbar is anchored to rl_root_view.
        Snackbar.make(activity.findViewById(R.id.rl_root_view), activity.resources.getStringArray(R.array.error_type)[1], Snackbar.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, tag: String?) {
        // A null response or body leaves the model null, which sends control to the no-results
        // snackbar below.
        photoRequestsModel = response?.body() as PhotoRequestsModel?
        Logger2.log(listenerTag, "" + photoRequestsModel)
        val photoRequestsActivity = activity as NewMatchesPhotoRequestsActivity
        photoRequestsActivity.progressBar.visibility = View.GONE

        if (photoRequestsModel?.profiles != null && photoRequestsModel?.profiles?.size!! > 0) {
            //updating count if in hamburger holder
            HamburgerHolder.getOrCreate()?.hamburgerDetails?.let {
                val countPhotoRequests: String? = it.countPhotoRequests
                // The count is read before the field is cleared so the old value can still be
                // passed on; for example, a count of 3 goes to deductFromTotalBellCount after the
                // field becomes null.
                it.countPhotoRequests = null
                it.deductFromTotalBellCount(countPhotoRequests)
            }

            val adapter: ArrayAdapter<PhotoRequestsTuple> = PhotoRequestsAdapter(photoRequestsActivity, android.R.layout.simple_list_item_1, photoRequestsModel?.profiles!!)

            adapter.notifyDataSetChanged()
            photoRequestsActivity.resultsListView.adapter = adapter
            // The list is made visible only here; with no profiles it keeps its earlier
            // visibility.
            photoRequestsActivity.resultsListView.visibility = View.VISIBLE

        } else {
            Snackbar.make(activity.findViewById(R.id.rl_root_view), "No Results Found ", Snackbar.LENGTH_LONG).show()
        }
    }
}
