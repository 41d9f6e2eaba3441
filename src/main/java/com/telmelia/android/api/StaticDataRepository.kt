/*
 * Declares read access to lookup tables, each returned as a list of StaticData, plus
 * getMaritalStatusWith for a single entry by key. Some tables are offered synchronously. Some also
 * have, or only have, an Async method that reports to ResultCallback. The isDataLoaded flag sits
 * alongside them.
 */
package com.telmelia.android.api

import com.telmelia.android.factory.db.StaticData

interface StaticDataRepository {
    val isDataLoaded: Boolean

    /**
     * Async getters report through this pair. onSuccess carries an optional message and a possibly
     * null list, and onFailure carries a possibly null Throwable, so a listener must handle null
     * on both paths.
     */
    interface ResultCallback<V> {
        fun onSuccess(message: String?, data: V?)
        fun onFailure(error: Throwable?)
    }

    /**
     * Synchronous getters differ in nullability. Those typed List<StaticData>? may return null.
     * Those typed List<StaticData>, such as getFamilyStatus, must return a list, though it may
     * still be empty.
     */
    fun getBridePhoneOwners(): List<StaticData>?

    fun getGroomPhoneOwners(): List<StaticData>?

    fun getMaritalStatusWith(key: String): StaticData?

    fun getMaritalStatus(): List<StaticData>?
    fun getMaritalStatusAsync(callback: ResultCallback<List<StaticData>>)

    fun getFamilyStatus(): List<StaticData>
    fun getFamilyStatusAsync(callback: ResultCallback<List<StaticData>>)

    fun getFamilyType(): List<StaticData>
    fun getFamilyTypeAsync(callback: ResultCallback<List<StaticData>>)

    fun getYesNoUndecided(): List<StaticData>?

    fun getDress(): List<StaticData>?

    fun getHaveChildren(): List<StaticData>?
    fun getHaveChildrenAsync(callback: ResultCallback<List<StaticData>>)

    fun getNakshatra(): List<StaticData>?

    fun getManglik(): List<StaticData>?

    fun getRashi(): List<StaticData>?

    fun getSmokeDrink(): List<StaticData>
    fun getSmokeDrinkAsync(callback: ResultCallback<List<StaticData>>)

    fun getDiet(): List<StaticData>
    fun getDietAsync(callback: ResultCallback<List<StaticData>>)

    fun getNumberOfSiblings(): List<StaticData>
    fun getNumberOfSiblingsAsync(callback: ResultCallback<List<StaticData>>)

    fun getThalassemia(): List<StaticData>?

    fun getRelation(): List<StaticData>?
    fun getRelationAsync(callback: ResultCallback<List<StaticData>>)

    fun getFatherOcc(): List<StaticData>
    fun getFatherOccAsync(callback: ResultCallback<List<StaticData>>)

    fun getMotherOcc(): List<StaticData>
    fun getMotherOccAsync(callback: ResultCallback<List<StaticData>>)

    fun getFamilyValues(): List<StaticData>
    fun getFamilyValuesAsync(callback: ResultCallback<List<StaticData>>)

    /**
     * Gender and body type are offered only asynchronously, with no synchronous getter for either.
     */
    fun getGenderAsync(callback: ResultCallback<List<StaticData>>)

    fun getBodyTypeAsync(callback: ResultCallback<List<StaticData>>)

    fun getLivingWithParents(): List<StaticData>
    fun getRead(): List<StaticData>?

    fun getReadQuran(): List<StaticData>

    fun getSport(): List<StaticData>?

    fun getMusic(): List<StaticData>?

    fun getCuisine(): List<StaticData>?

    fun getUmrahHajj(): List<StaticData>

    fun getHandicapped(): List<StaticData>?

    fun getNatureHandicapped(): List<StaticData>?
    fun getHijabAfterMarraige(): List<StaticData>

    fun getWearTurban(): List<StaticData>

    fun getSunnaCap(): List<StaticData>

    fun getSunnaBread(): List<StaticData>

    fun getNamaz(): List<StaticData>

    fun getFasting(): List<StaticData>
}
