/*
 * Records a TrackingInfo per username tag when a visible item view is seen at a scroll pause. When
 * dragging starts, it pushes the recorded entries through an RxJava pipeline that measures how
 * long each has been visible and batches the qualifying results for the listener. The scroll
 * listener drives all of this and does nothing until setTrackingEnabled(true) is called. The
 * pipeline is built only in the constructors, and release, which also runs on detach, ends it.
 */
package com.telmelia.android.recyclerviewimpl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.impressiontracking.EligibilityChecker
import com.telmelia.android.impressiontracking.models.PublishInfoMessage
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.utils.Logger2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Tracks how long items stay on screen and reports the items that stayed visible for at least
 * four seconds, in batches, to the listener set with [setonImpressionTrackingListener].
 */
open class ImpressionTrackingRecyclerView : EndlessRecyclerView {

  private var trackingEnabled = false
  private var listener: TrackingInfoListener? = null
  var trackTimeDisposable: io.reactivex.disposables.Disposable? = null
  var eligibilityChecker = EligibilityChecker()
  /**
   * Keyed by the view's username tag. Entries are never removed, so a returning user keeps their
   * first entry and its recorded position, and the pipeline rewrites the entry's start time on
   * each publish.
   */
  private val trackingInfoByUser = ConcurrentHashMap<String, TrackingInfo>()
  /**
   * Shared object returned for every message that does not qualify. It reaches the listener only
   * if its identifier is non-empty.
   */
  val finalTrackingInfo = TrackingInfo()
  private val impressionSubject = io.reactivex.subjects.PublishSubject.create<PublishInfoMessage>()

  constructor(context: Context?) : super(context) { initialize() }
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { initialize() }

  private fun setupPublishPipeline() {
    // observeOn moves the mapping onto the io scheduler. buffer then emits a list when it holds
    // four items or 25 seconds have passed; timed emissions can be empty, which is why the
    // subscriber checks isNotEmpty.
    trackTimeDisposable = impressionSubject.observeOn(io.reactivex.schedulers.Schedulers.io())
        .map { publishInfoMessage ->
          val trackingInfo = publishInfoMessage.trackingInfo!!
          // Time is measured from visibleStartTime, which is then reset, so each publish measures
          // from the previous one. An entry created at 0 ms and published at 5000 ms yields 5000
          // and qualifies. A publish at 3000 ms yields nothing and restarts the clock at 3000.
          trackingInfo.visibleEndTime = System.currentTimeMillis()
          val timeDifference: Long = trackingInfo.visibleEndTime - trackingInfo.visibleStartTime
          trackingInfo.visibleStartTime = System.currentTimeMillis()
          // The message carries the view's current position tag; when it differs from the entry's
          // recorded position, the message is not reported.
          if (timeDifference < 4000 || publishInfoMessage.position != trackingInfo.position) {
            return@map finalTrackingInfo
          }
          val info = TrackingInfo()
          info.identifier = trackingInfo.identifier
          // onScreenTime holds the visible duration measured above.
          info.onScreenTime = timeDifference
          info.userName = trackingInfo.userName
          info.visibleBetweenTime = System.currentTimeMillis()
          return@map info
        }
        .filter(ValidIdentifierFilter.instance)
        .buffer(25, TimeUnit.SECONDS, 4)
        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe { trackingInfo ->
          if (trackingInfo.isNotEmpty()) listener?.onTrackingInfoAvailable(trackingInfo)
        }
  }

  private fun initialize() {
    setupPublishPipeline()
    addOnScrollListener(object : OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Tracking reacts only to scroll state changes: DRAGGING publishes entries and IDLE
        // records them.
        if (trackingEnabled) trackVisibleItems(newState)
      }
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
      }
    })
  }

  private fun trackVisibleItems(newState: Int) {
    try {
      val mFirstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition()
      val mLastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition()
      // -1 is RecyclerView.NO_POSITION, meaning no item is visible.
      if (mFirstVisibleItemPosition == -1 || mLastVisibleItemPosition == -1 || mFirstVisibleItemPosition > mLastVisibleItemPosition) {
        return
      }
      for (i in mFirstVisibleItemPosition..mLastVisibleItemPosition) {
        // Children are indexed from the first visible position. A missing child makes v!! throw
        // inside trackView, and the catch prints the exception and ends the loop.
        trackView(mLayoutManager.getChildAt(i - mFirstVisibleItemPosition), newState)
      }
    } catch (e: Exception) { e.printStackTrace() }
  }

  private fun trackView(v: View?, newState: Int) {
    when (newState) {
      SCROLL_STATE_DRAGGING -> {
        val pos = v!!.getTag(R.id.impression_tracking_position) as Int?
        val userName = v.getTag(R.id.impression_tracking_username) as String?
        if (!userName.isNullOrEmpty() && pos != null) {
          val changingTrackingInfo = trackingInfoByUser[userName]
          if (changingTrackingInfo != null)
            // Only users already recorded at an earlier pause are published.
            impressionSubject.onNext(PublishInfoMessage.from(changingTrackingInfo, pos, false))
        }
      }
      SCROLL_STATE_IDLE -> {
        if (eligibilityChecker.isVisible(v)) {
          val identifier = v!!.getTag(R.id.impression_tracking_id) as String?
          val userName = v.getTag(R.id.impression_tracking_username) as String?
          val position = v.getTag(R.id.impression_tracking_position) as Int?
          Logger2.debug("Tracking", "isTupleVisible $userName $identifier")
          if (position != null && !userName.isNullOrEmpty()) {
            // An existing entry only has visibleBetweenTime updated; its start time and position
            // stay as the pipeline left them.
            if (trackingInfoByUser.containsKey(userName)) {
              trackingInfoByUser[userName]!!.visibleBetweenTime = System.currentTimeMillis()
            } else {
              val info = TrackingInfo()
              info.visibleStartTime = System.currentTimeMillis()
              info.identifier = identifier
              info.position = position
              info.userName = userName
              trackingInfoByUser[userName] = info
            }
          }
        }
      }
    }
  }

  fun setTrackingEnabled(trackingEnabled: Boolean) {
    this.trackingEnabled = trackingEnabled
  }

  fun setonImpressionTrackingListener(listener: TrackingInfoListener?) {
    this.listener = listener
  }

  fun release() {
    // After onComplete, the subject ignores further onNext calls, so later drags publish nothing.
    impressionSubject.onComplete()
    if (trackTimeDisposable != null) {
      trackTimeDisposable!!.dispose()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    setAdapter(null)
    release()
  }

  companion object
}
