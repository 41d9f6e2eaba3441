/*
 * Rx predicate, shared through instance, that passes only TrackingInfo objects whose identifier is
 * neither null nor empty.
 */
package com.telmelia.android.recyclerviewimpl

import io.reactivex.functions.Predicate as o
import com.telmelia.android.impressiontracking.models.TrackingInfo

class ValidIdentifierFilter private constructor() : o<TrackingInfo> {
  override fun test(trackingInfo: TrackingInfo): Boolean {
    return !trackingInfo?.identifier.isNullOrEmpty()
  }

  companion object {
    val instance = ValidIdentifierFilter()
  }
}
