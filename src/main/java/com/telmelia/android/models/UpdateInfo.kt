/*
 * Holds app update data: Play Store, optional-upgrade and force-upgrade version strings, a feature
 * list starting null, and a flag string.
 */
package com.telmelia.android.models

import java.util.ArrayList

class UpdateInfo {
    var playStoreVersion: String? = ""
    var optionalUpgradeVersion: String? = ""
    var forceUpgradeVersion: String? = ""
    var updateFeatures: ArrayList<String>? = null
    var updateInfoFlag: String? = ""
}
