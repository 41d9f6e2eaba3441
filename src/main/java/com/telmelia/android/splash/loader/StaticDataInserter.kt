/*
 * Copies downloaded reference lists into local SQLite tables. insertStaticData walks the SERVICE
 * enum, checks each service's payload, hands its list to the matching writer inside that DAO's
 * callBatchTasks and, when asked, stores the service's uptime through the helper.
 * insertStaticSearchData does the same for the search-form tables but stores one caller-given time
 * for all of them. Each service or table runs in its own try block, so a failure costs only that
 * entry's rows and stored time. insertNearByCity replaces the nearby-location rows, and
 * clearNearByCity empties them.
 */
package com.telmelia.android.splash.loader

import com.telmelia.android.activities.JS
import com.telmelia.android.db.SQLiteDataBaseSpecs
import com.telmelia.android.db.StaticDataDBHelper
import com.telmelia.android.db.StaticSearchDataDbHelper
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.NearByLocationModel
import com.telmelia.android.models.StaticDataServices
import com.telmelia.android.models.StaticSearchDataServices
import com.telmelia.android.utils.Logger2

/**
 * Writes static and search-static data to SQLite.
 */
object StaticDataInserter {

    /**
     * Writes every service present in the response; with updateServiceConfig false the tables are
     * still rewritten, but no stored update time changes.
     */
    fun insertStaticData(services: StaticDataServices, updateServiceConfig: Boolean) {
        // Fetched once and shared by all branches; each branch takes its own DAO from it inside
        // the try, so a failure there is caught for that service alone.
        val helper = StaticDataDBHelper.getHelper()
        // Services are handled one at a time in enum order. An exception from any of them is
        // logged and that service is neither written nor given a new update time on that run;
        // the loop then goes on with the next service.
        for (service in SQLiteDataBaseSpecs.SERVICE.values()) {
            try {
                // Every branch that leaves isInserted true assigns this from the service's uptime
                // before writing, so the initial value is never handed to
                // updateServiceConfigUpdateTime.
                var serviceUpdateTime = ""
                // Only services that were actually written get their update time stored
                var isInserted = true
                // Each case except EMPLOYED_IN_OCC repeats one shape: an isValidServiceData check,
                // then the uptime read before the write, so a null uptime throws while the table
                // is still untouched, then the writer inside that DAO's callBatchTasks, whose
                // exceptions propagate to the catch below.
                when (service) {
                    SQLiteDataBaseSpecs.SERVICE.RELIGION -> {
                        if (CommonUtils.isValidServiceData(services.religion)) {
                            // If uptime or data is still null despite the validity check, the !!
                            // throws and the catch below skips this service. The same holds for every
                            // case here.
                            serviceUpdateTime = services.religion!!.uptime!!
                            val religionDao = helper.religionDao
                            religionDao.callBatchTasks(
                                ReligionWriter(services.religion!!.data!!, religionDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.CASTE -> {
                        if (CommonUtils.isValidServiceData(services.caste)) {
                            serviceUpdateTime = services.caste!!.uptime!!
                            val casteDao = helper.casteDao
                            casteDao.callBatchTasks(
                                CasteWriter(services.caste!!.data!!, casteDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.COUNTRY -> {
                        if (CommonUtils.isValidServiceData(services.country)) {
                            serviceUpdateTime = services.country!!.uptime!!
                            val countryDao = helper.countryDao
                            countryDao.callBatchTasks(
                                CountryWriter(services.country!!.data!!, countryDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.CITY -> {
                        if (CommonUtils.isValidServiceData(services.city)) {
                            serviceUpdateTime = services.city!!.uptime!!
                            val cityDao = helper.cityDao
                            cityDao.callBatchTasks(
                                CityWriter(services.city!!.data!!, cityDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.MTONGUE -> {
                        if (CommonUtils.isValidServiceData(services.mtongue)) {
                            serviceUpdateTime = services.mtongue!!.uptime!!
                            val motherTongueDao = helper.motherTongueDao
                            motherTongueDao.callBatchTasks(
                                MotherTongueWriter(services.mtongue!!.data!!, motherTongueDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.EDUCATION -> {
                        if (CommonUtils.isValidServiceData(services.education)) {
                            serviceUpdateTime = services.education!!.uptime!!
                            // Here the list is read into a local before the DAO is fetched; its !!
                            // still throws before anything is written.
                            val educationData = services.education!!.data!!
                            val educationDao = helper.educationDao
                            educationDao.callBatchTasks(
                                EducationWriter(educationData, educationDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.INCOME -> {
                        if (CommonUtils.isValidServiceData(services.income)) {
                            serviceUpdateTime = services.income!!.uptime!!
                            val incomeDao = helper.incomeDao
                            // IncomeWriter receives the whole services object and reads
                            // services.income.data with !! itself, so a null list throws inside
                            // the batch instead of here, after the uptime has already been read.
                            incomeDao.callBatchTasks(
                                IncomeWriter(services, incomeDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.OCCUPATION -> {
                        if (CommonUtils.isValidServiceData(services.occupation)) {
                            serviceUpdateTime = services.occupation!!.uptime!!
                            val occupationDao = helper.occupationDao
                            occupationDao.callBatchTasks(
                                OccupationWriter(services.occupation!!.data!!, occupationDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.HEIGHT -> {
                        if (CommonUtils.isValidServiceData(services.height)) {
                            serviceUpdateTime = services.height!!.uptime!!
                            val heightDao = helper.heightDao
                            heightDao.callBatchTasks(
                                HeightWriter(services.height!!.data!!, heightDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.HOBBY -> {
                        if (CommonUtils.isValidServiceData(services.hobby)) {
                            serviceUpdateTime = services.hobby!!.uptime!!
                            val hobbyDao = helper.hobbyDao
                            hobbyDao.callBatchTasks(
                                HobbyWriter(services.hobby!!.data!!, hobbyDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.SECT -> {
                        if (CommonUtils.isValidServiceData(services.sect)) {
                            serviceUpdateTime = services.sect!!.uptime!!
                            val sectDao = helper.sectDao
                            sectDao.callBatchTasks(
                                SectWriter(services.sect!!.data!!, sectDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.STATE -> {
                        if (CommonUtils.isValidServiceData(services.state)) {
                            serviceUpdateTime = services.state!!.uptime!!
                            val stateDao = helper.stateDao
                            stateDao.callBatchTasks(
                                StateWriter(services.state!!.data!!, stateDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.TOPCITYINDIA -> {
                        if (CommonUtils.isValidServiceData(services.topCityIndia)) {
                            serviceUpdateTime = services.topCityIndia!!.uptime!!
                            val topCityIndiaDao = helper.topCityIndiaDao
                            topCityIndiaDao.callBatchTasks(
                                TopCityIndiaWriter(services.topCityIndia!!.data!!, topCityIndiaDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.OCCUPATION_GROUPING -> {
                        if (CommonUtils.isValidServiceData(services.occupation_grouping)) {
                            serviceUpdateTime = services.occupation_grouping!!.uptime!!
                            val occupationGroupingsDao = helper.occupationGroupingsDao
                            occupationGroupingsDao.callBatchTasks(
                                OccupationGroupingWriter(
                                    services.occupation_grouping!!.data!!,
                                    occupationGroupingsDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.JAMAAT -> {
                        if (CommonUtils.isValidServiceData(services.jamaat)) {
                            serviceUpdateTime = services.jamaat!!.uptime!!
                            val jamaatDao = helper.jamaatDao
                            jamaatDao.callBatchTasks(
                                JamaatWriter(services.jamaat!!.data!!, jamaatDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.SUBCASTE -> {
                        if (CommonUtils.isValidServiceData(services.subcaste)) {
                            serviceUpdateTime = services.subcaste!!.uptime!!
                            val subCasteDao = helper.subCasteDao
                            subCasteDao.callBatchTasks(
                                SubCasteWriter(services.subcaste!!.data!!, subCasteDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.CITYPINCODE -> {
                        if (CommonUtils.isValidServiceData(services.cityPincode)) {
                            // A log marker comes before the pincode write; only this case and
                            // SUBCASTE_CASTE_EQUIVALENT log before writing.
                            Logger2.logMessage("getCityPincode")
                            serviceUpdateTime = services.cityPincode!!.uptime!!
                            val cityPincodeDao = helper.cityPincodeDao
                            cityPincodeDao.callBatchTasks(
                                CityPincodeWriter(services.cityPincode!!.data!!, cityPincodeDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.FEEDBACK -> {
                        if (CommonUtils.isValidServiceData(services.feedbackcall)) {
                            serviceUpdateTime = services.feedbackcall!!.uptime!!
                            val feedbackDao = helper.feedbackDao
                            val feedbackChildDao = helper.feedbackChildDao
                            // The batch is opened on feedbackDao alone; FeedbackWriter also clears
                            // and refills the child table through feedbackChildDao within this
                            // same call, and the uptime stored afterwards covers both tables.
                            feedbackDao.callBatchTasks(
                                FeedbackWriter(services, feedbackDao, feedbackChildDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.EMPLOYED_IN -> {
                        if (CommonUtils.isValidServiceData(services.employedIn)) {
                            serviceUpdateTime = services.employedIn!!.uptime!!
                            val employedInDao = helper.employedInDao
                            employedInDao.callBatchTasks(
                                EmployedInWriter(services.employedIn!!.data!!, employedInDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.EMPLOYED_IN_OCC -> {
                        // Copying the field into a local lets the null check below smart-cast it
                        // for the uptime read.
                        val employedInOccMapping = services.employedInOccMapping
                        // Unlike the other cases, this one checks only that uptime is non-null,
                        // not the data; a null data map makes EmployedInOccMappingWriter's !!
                        // throw inside the batch, so the catch skips the service before any update
                        // time is stored.
                        if (employedInOccMapping?.uptime != null) {
                            serviceUpdateTime = employedInOccMapping.uptime
                            val employedInOccupationDao = helper.employedInOccupationDao
                            employedInOccupationDao.callBatchTasks(
                                EmployedInOccMappingWriter(services, employedInOccupationDao))
                        } else {
                            isInserted = false
                        }
                    }
                    SQLiteDataBaseSpecs.SERVICE.SUBCASTE_CASTE_EQUIVALENT -> {
                        if (CommonUtils.isValidServiceData(services.subcastes_caste_equivalent)) {
                            Logger2.logMessage("getSubcasteCasteEquivalent")
                            serviceUpdateTime = services.subcastes_caste_equivalent!!.uptime!!
                            val subcasteCasteasteEquivalentDao = helper.subcasteCasteasteEquivalentDao
                            // The data list is passed without !! and may be null;
                            // SubcasteCasteEquivalentWriter takes a nullable list and writes only
                            // when isEmptyList reports it non-empty.
                            subcasteCasteasteEquivalentDao.callBatchTasks(
                                SubcasteCasteEquivalentWriter(
                                    services.subcastes_caste_equivalent!!.data,
                                    subcasteCasteasteEquivalentDao))
                        } else {
                            isInserted = false
                        }
                    }
                    else -> isInserted = false
                }
                // isInserted means only that the case's branch finished: if a list passed
                // isValidServiceData yet isEmptyList reports it empty, the writer keeps the old
                // rows and the uptime is still stored.
                if (updateServiceConfig && isInserted) {
                    Logger2.logDebug("InsertDataHelper", "service: $service" + "serverUpTime: $serviceUpdateTime")
                    helper.updateServiceConfigUpdateTime(service, serviceUpdateTime)
                }
            } catch (e: Exception) {
                // The new exception carries e as its cause and e's message in its text.
                JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: InsertDataHelper insertStaticData ${e.message}", e))
            }
        }
    }

    /**
     * Writes the search-form tables from one response. Unlike insertStaticData there is no
     * validity check or per-table uptime: every table whose writer returns gets the same
     * serverUpdateTime when updateServiceConfig is true, and a null serverUpdateTime is passed on
     * as is.
     */
    fun insertStaticSearchData(
        services: StaticSearchDataServices,
        updateServiceConfig: Boolean,
        serverUpdateTime: String?,
    ) {
        // Search tables sit behind their own helper, a different class from StaticDataDBHelper,
        // and every DAO below is taken from it.
        val helper = StaticSearchDataDbHelper.getHelper()
        // Each writer reads services.searchForm!!.data!! and its own list with !!. A null
        // anywhere throws, the catch logs it and skips that table, and the loop goes on with
        // the next table in the enum order.
        for (service in SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.values()) {
            try {
                // Each case runs its writer under that DAO's callBatchTasks with no check of its
                // own; the writers read their lists themselves, so a missing list surfaces only as
                // an exception from inside the batch.
                when (service) {
                    SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_AGE -> {
                        val searchAgeDao = helper.getSearchAgeDao()
                        searchAgeDao.callBatchTasks(SearchAgeWriter(services, searchAgeDao))
                    }
                    SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_CASTE -> {
                        val searchCasteDao = helper.getSearchCasteDao()
                        searchCasteDao.callBatchTasks(
                            SearchCasteWriter(services, searchCasteDao))
                    }
                    SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_RELIGION -> {
                        val searchReligionDao = helper.getSearchReligionDao()
                        searchReligionDao.callBatchTasks(
                            SearchReligionWriter(services, searchReligionDao))
                    }
                    SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_MTONGUE -> {
                        val searchMotherTongueDao = helper.getSearchMotherTongueDao()
                        searchMotherTongueDao.callBatchTasks(
                            SearchMotherTongueWriter(services, searchMotherTongueDao))
                    }
                    SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_LOCATION -> {
                        val searchLocationDao = helper.getSearchLocationDao()
                        searchLocationDao.callBatchTasks(
                            SearchLocationWriter(services, searchLocationDao))
                    }
                    // This one table is filled from a nested list, with each caste row stamped
                    // with its religion's value.
                    SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_RELIGION_CASTE_DEP -> {
                        val dependencyDao = helper.getDependencyDao()
                        dependencyDao.callBatchTasks(
                            SearchReligionCasteDependencyWriter(services, dependencyDao))
                    }
                    SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_HEIGHT -> {
                        // This is the search helper's height DAO, not the one insertStaticData
                        // takes from StaticDataDBHelper.
                        val heightDao = helper.getHeightDao()
                        heightDao.callBatchTasks(
                            SearchHeightWriter(services, heightDao))
                    }
                    SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_INCOME -> {
                        val incomeDao = helper.getIncomeDao()
                        incomeDao.callBatchTasks(
                            SearchIncomeWriter(services, incomeDao))
                    }
                    else -> Unit
                }
                // Reached only when the case did not throw, including constants that fall to else
                // and write nothing, and writers that found an empty list; each such table gets
                // serverUpdateTime stored when updateServiceConfig is true.
                if (updateServiceConfig) {
                    Logger2.logDebug("InsertDataHelper", "service: $service" + "serverUpdateTime: $serverUpdateTime")
                    helper.updateServiceConfigUpdateTime(service, serverUpdateTime)
                }
            } catch (e: Exception) {
                // As in insertStaticData, the logged exception wraps e itself, so its stack stays
                // attached.
                JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: InsertDataHelper insertStaticSearchData ${e.message}", e))
            }
        }
    }

    // ── NearByCity ────────────────────────────────────────────────────────

    @JvmStatic
    fun insertNearByCity(cities: List<NearByLocationModel.NearByLocationItems?>?) {
        // Replaces the nearby-location rows with the given cities, keeping their input order in
        // sortBy. Unlike the static writers, the old rows are deleted even when the list is null
        // or empty, so insertNearByCity(null) empties the table.
        val helper = StaticDataDBHelper.getHelper()
        // A null helper makes the call do nothing and log nothing.
        if (helper != null) {
            try {
                val nearByLocationDao = helper.nearByLocationDao
                // The delete and the inserts run inside one callBatchTasks call on the same DAO,
                // and the lambda's exceptions reach the catch below.
                nearByLocationDao.callBatchTasks {
                    nearByLocationDao.deleteBuilder().delete()
                    if (cities != null && cities.size != 0) {
                        val size = cities.size
                        // Indexes cover the whole list, null slots included, so sortBy is the
                        // item's position in the input: for [A, null, B], A gets 0 and B gets 2,
                        // and the null is skipped.
                        for (index in 0 until size) {
                            val item = cities[index]
                            if (item != null) {
                                // sortBy is set on the caller's own item objects before create, so
                                // the caller's list sees the new values too.
                                item.sortBy = index
                                nearByLocationDao.create(item)
                            }
                        }
                    }
                    // Returned as the Callable's result; callBatchTasks passes it back, and it is
                    // ignored here.
                    null
                }
            } catch (e: Exception) {
                JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: InsertDataHelper insertNearByCity ${e.message}", e.cause))
            }
        }
    }

    @JvmStatic
    fun clearNearByCity() {
        // Does nothing when no helper is returned.
        val helper = StaticDataDBHelper.getHelper()
        if (helper != null) {
            try {
                val nearByLocationDao = helper.nearByLocationDao
                nearByLocationDao.callBatchTasks {
                    nearByLocationDao.deleteBuilder().delete()
                    null
                }
            } catch (e: Exception) {
                JS.getInstance().factory.crashReporter.logException(
                    Exception("TelmeliaDBException: InsertDataHelper clearNearByCity ${e.message}", e.cause))
            }
        }
    }
}
