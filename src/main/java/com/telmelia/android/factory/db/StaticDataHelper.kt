/*
 * Loads a single static-data model from the bundled JSON asset on a background thread at
 * construction, then serves its option lists to callers. Callers read a list either directly or
 * through AsyncDBUtils, which pairs the read with a listener that forwards to the caller's
 * callback. The end of loading is signalled by a success or failure event posted to the model
 * store and by the volatile isDataLoaded flag. Every getter reads staticDataModel, so callers must
 * wait for that signal, since the lateinit field throws UninitializedPropertyAccessException
 * before it is set. Some getters return a nullable list, while others assert non-null with !! and
 * throw if the JSON lacked that key.
 */
package com.telmelia.android.factory.db

import com.google.gson.GsonBuilder
import com.telmelia.android.activities.JS
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.profilepage.events.Event
import java.io.IOException
import java.io.InputStreamReader

class StaticDataHelper : StaticDataRepository {
    /**
     * Use this function to know if data loading is complete
     */
    @Volatile
    override var isDataLoaded = false
        private set

    /**
     * The loader thread writes this once, strictly before isDataLoaded is set, and nothing else
     * assigns it afterwards.
     */
    private lateinit var staticDataModel : StaticDataModel

    /**
     * The success event is posted after the model is stored and the flag is set, and the failure
     * event is posted when Gson yields null for the asset.
     */
    class StaticDataLoadedSuccessEvent : Event()
    class StaticDataLoadedFailureEvent : Event()

    /**
     * On a new instance isDataLoaded is false, so this condition holds and every construction
     * starts its own load.
     */
    init {
        if (!isDataLoaded || !::staticDataModel.isInitialized) {
            init()
        }
    }

    private fun init(){
        // Parsing runs off the calling thread, so the constructor returns before any data is
        // available.
        Thread({
            try {
                val gson = GsonBuilder().create()
                val inputStream = JS.instance.assets.open("main_edit_data.json")
                // use closes the reader, and with it the asset stream, even if Gson throws.
                val staticDataModelTemp : StaticDataModel? = InputStreamReader(inputStream).use { gson.fromJson(it, StaticDataModel::class.java) }
                if(staticDataModelTemp != null) {
                    staticDataModel = staticDataModelTemp
                    // This is set after the model is assigned. As a volatile write, it makes the
                    // model visible to any thread that then reads isDataLoaded as true.
                    isDataLoaded = true
                    JS.instance.factory.modelStore.postEvent(StaticDataLoadedSuccessEvent())
                } else {
                    JS.instance.factory.modelStore.postEvent(StaticDataLoadedFailureEvent())
                }
            } catch (e : IOException) {
                // On an IOException no event is posted and isDataLoaded stays false. The logged
                // exception carries the original's message and its cause, not the IOException
                // itself.
                JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataHelper init ${e.message}", e.cause))
            }
        }).start()
    }

    /**
     * Zakat options are the third list of the Muslim belief values (index 2).
     */
    fun getZakat() = getMuslimBelief(2)
    /**
     * This throws if beliefs is null or if index falls outside 0 until beliefs.size.
     */
    fun getRespectiveBelief(beliefs: List<List<StaticData>>?, index: Int) = beliefs!![index]
    // Muslim belief options are stored as a list of option lists, one per question
    fun getMuslimBelief(index: Int) = staticDataModel.beliefSystemValues?.muslim!![index]

    /**
     * Each Muslim getter picks one list by index; for example, getFasting reads index 3, the
     * fourth list. A missing beliefSystemValues or muslim entry throws from the !! in
     * getMuslimBelief.
     */
    override fun getFasting() = getMuslimBelief(3)
    override fun getReadQuran() = getMuslimBelief(5)
    override fun getHijabAfterMarraige() = getMuslimBelief(10)
    override fun getUmrahHajj() = getMuslimBelief(4)
    override fun getSunnaBread() = getMuslimBelief(6)
    override fun getSunnaCap() = getMuslimBelief(7)
    override fun getRead() = staticDataModel.read

    override fun getRelationAsync(resCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        // The block given to AsyncDBUtils reads the field when it runs, not when this method is
        // called. RelationListener passes the operation id and list on to resCallback.
        AsyncDBUtils.execute( {staticDataModel.relation!! } ,
                RelationListener(resCallback))
    }

    /**
     * Unlike the async form, this returns null rather than throwing when the JSON has no relation
     * entry.
     */
    override fun getRelation(): List<StaticData>? {
        return staticDataModel.relation
    }
    override fun getGenderAsync(resCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.gender!! } ,
                GenderListener(resCallback))
    }

    fun getGender(): List<StaticData> = staticDataModel.gender!!

    override fun getFamilyStatusAsync(resultCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.familyStatus!! } ,
                FamilyStatusListener(resultCallback))
    }

    override fun getFamilyStatus(): List<StaticData> = staticDataModel.familyStatus!!

    override fun getFamilyTypeAsync(resultCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.familyType!! } ,
                FamilyTypeListener(resultCallback))
    }

    /**
     * This returns the first marital-status entry whose value equals the argument. It returns null
     * when no entry matches or when the list itself is absent.
     */
    override fun getMaritalStatusWith(value: String): StaticData? = staticDataModel.maritalStatus?.find { value == it.value }

    override fun getFamilyType(): List<StaticData> = staticDataModel.familyType!!

    override fun getFamilyValuesAsync(resultCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.familyValues!! } ,
                FamilyValuesListener(resultCallback))
    }

    override fun getFamilyValues(): List<StaticData> = staticDataModel.familyValues!!

    fun getBloodGroup(): List<StaticData> = staticDataModel.bloodGroup!!

    override fun getNamaz() = getMuslimBelief(1)

    override fun getMaritalStatusAsync(resCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.maritalStatus!! } ,
                MaritalStatusListener(resCallback))
    }

    override fun getMaritalStatus(): List<StaticData>? = staticDataModel.maritalStatus

    override fun getBodyTypeAsync(resCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.bodyType!! } ,
                BodyTypeListener(resCallback))
    }

    fun getBodyType(): List<StaticData> = staticDataModel.bodyType!!

    override fun getRashi(): List<StaticData>? = staticDataModel.rashi

    fun getWorkStatus(): List<StaticData>? = staticDataModel.workStatus

    override fun getHandicapped(): List<StaticData>? = staticDataModel.handicapped

    fun getYesNo(): List<StaticData>? = staticDataModel.yesNo

    override fun getYesNoUndecided(): List<StaticData>? = staticDataModel.yesNoUndecided

    fun getYesNoOccasionally(): List<StaticData>? = staticDataModel.yesNoOccasionally

    override fun getLivingWithParents(): List<StaticData> = staticDataModel.livingWithParents!!

    fun getYesNoHoroscopematch(): List<StaticData>? = staticDataModel.yesNoHoroscopematch

    fun getSettlingAbroad(): List<StaticData>? = staticDataModel.settlingAbroad

    fun getResidentialStatus(): List<StaticData>? = staticDataModel.residentialStatus

    override fun getManglik(): List<StaticData>? = staticDataModel.manglik

    override fun getNakshatra(): List<StaticData>? = staticDataModel.nakshatra

    /**
     * This is null when either phoneOwners or its groom list is absent.
     */
    override fun getGroomPhoneOwners(): List<StaticData>? = staticDataModel.phoneOwners?.groom

    override fun getBridePhoneOwners(): List<StaticData>? = staticDataModel.phoneOwners?.bride

    fun getSunsign(): List<StaticData>? = staticDataModel.sunsign

    override fun getMusic(): List<StaticData>? = staticDataModel.music

    override fun getSport(): List<StaticData>? = staticDataModel.sports

    fun getMovies(): List<StaticData>? = staticDataModel.movies

    /**
     * getDiet and getDietAsync both assert that the list exists, so a missing diet key throws on
     * either path.
     */
    override fun getDiet(): List<StaticData> = staticDataModel.diet!!

    override fun getDietAsync(resCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.diet!! } ,
                DietListener(resCallback))
    }

    override fun getCuisine(): List<StaticData>? = staticDataModel.cuisine

    override fun getMotherOcc(): List<StaticData> = staticDataModel.motherOccupation!!

    override fun getMotherOccAsync(resultCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.motherOccupation!! } ,
                MotherOccListener(resultCallback))
    }

    override fun getFatherOcc(): List<StaticData> = staticDataModel.fatherOccupation!!

    override fun getFatherOccAsync(resultCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.fatherOccupation!! } ,
                FatherOccListener(resultCallback))
    }

    override fun getHaveChildren(): List<StaticData>? = staticDataModel.haveChildren

    override fun getHaveChildrenAsync(resCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.haveChildren!! } ,
                HaveChildrenListener(resCallback))
    }

    override fun getNumberOfSiblings(): List<StaticData> = staticDataModel.numberOfSiblings!!

    override fun getNumberOfSiblingsAsync(resultCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.numberOfSiblings!! } ,
                NumberOfSiblingsListener(resultCallback))
    }

    override fun getDress(): List<StaticData>? = staticDataModel.dress


            override fun getNatureHandicapped(): List<StaticData>? = staticDataModel.natureHandicapped

    override fun getThalassemia(): List<StaticData>? = staticDataModel.thalassemia

            override fun getSmokeDrink(): List<StaticData> = staticDataModel.smokeDrink!!

    override fun getSmokeDrinkAsync(resCallback: StaticDataRepository.ResultCallback<List<StaticData>>) {
        AsyncDBUtils.execute( {staticDataModel.smokeDrink!! } ,
                SmokeDrinkListener(resCallback))
    }

    /**
     * This reads the fourth Sikh belief list (index 3) through getRespectiveBelief. A missing
     * beliefSystemValues throws here, and a null sikh list throws inside getRespectiveBelief.
     */
    override fun getWearTurban() = getRespectiveBelief(staticDataModel.beliefSystemValues!!.sikh, 3)

}
