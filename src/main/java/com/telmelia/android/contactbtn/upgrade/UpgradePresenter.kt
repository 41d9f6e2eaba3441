/*
 * Upgrade presenter with no behaviour beyond its ContactPresenter base.
 */
package com.telmelia.android.contactbtn.upgrade

class UpgradePresenter : ContactPresenter()
