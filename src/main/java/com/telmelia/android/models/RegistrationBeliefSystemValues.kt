/*
 * Holds registration option lists for each belief system, each a list of rows of
 * RegistrationObjectItem; all stay null until set.
 */
package com.telmelia.android.models

class RegistrationBeliefSystemValues {
    var CHRISTIAN: List<List<RegistrationObjectItem>> ?=null
    var MUSLIM: List<List<RegistrationObjectItem>> ?=null
    var PARSI: List<List<RegistrationObjectItem>> ?=null
    var SIKH: List<List<RegistrationObjectItem>> ?=null
}
