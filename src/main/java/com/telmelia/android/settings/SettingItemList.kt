/*
 * Gives Gson a concrete list type for parsing the settings JSON array.
 */
package com.telmelia.android.settings

class SettingItemList : ArrayList<SettingItem>()
