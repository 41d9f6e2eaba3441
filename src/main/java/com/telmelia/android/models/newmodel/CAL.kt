/*
 * Etag-tracked list of CalResponseVO items, with an extra isTracked flag that defaults to false.
 */
package com.telmelia.android.models.newmodel

import com.telmelia.android.models.CalResponseVO

class CAL : EtagResponseModel<CalResponseVO>() {
    var isTracked: Boolean = false
}
