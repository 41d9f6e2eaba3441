/*
 * Holds the baseline map of edit items keyed by view id; only subclasses can replace it.
 */
package com.telmelia.android.edit.editprofile.store

import com.telmelia.android.edit.core.EditListingItem

abstract class BaseEditStore {
    /**
     * Store original items
     */
    var items: Map<String, EditListingItem> = HashMap()
        protected set
}
