/*
 * Seeds two local static-data SQLite databases from bundled JSON assets on first run, then asks
 * the server for newer data and reports the outcome through posted events and a shared gate.
 * start() runs the chain on a two-thread pool. initJsDb runs first, then jsDbUpdateTask and
 * searchFormInitTask may run side by side, and searchFormInitTask queues searchDbUpdateTask once
 * initSearchFormDb returns. Each update task counts SplashGate down in a finally block, so each
 * run counts down once whether it returns or throws. Toggle-settings flags record which seed and
 * fetch steps have run and decide whether a server call is made. The no-fetch branch and every
 * listener callback post a SuccessEvent, and a network error posts a FailedEvent before it.
 */
package com.telmelia.android.splash.loader

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.telmelia.android.activities.JS
import com.telmelia.android.db.SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES
import com.telmelia.android.db.SQLiteDataBaseSpecs.SERVICE
import com.telmelia.android.db.SQLiteDataBaseSpecs.SERVICE.*
import com.telmelia.android.db.StaticDataDBHelper
import com.telmelia.android.db.StaticSearchDataDbHelper
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.DBServicesConfig
import com.telmelia.android.models.ServiceConfigTemplate
import com.telmelia.android.models.StaticDataResponseTemplate
import com.telmelia.android.models.StaticDataServices
import com.telmelia.android.models.StaticSearchDataResponseTemplate
import com.telmelia.android.models.StaticSearchDataServices
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.splash.SplashApi
import com.telmelia.android.splash.SplashApiManager
import com.telmelia.android.splash.SplashGate
import com.telmelia.android.splash.events.FailedEvent
import com.telmelia.android.splash.events.SuccessEvent
import com.telmelia.android.utils.Logger2
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The single instance comes from the companion's lazy property, and the private constructor keeps
 * other code from creating a second pool.
 */
class SplashDataLoader private constructor() {
    /**
     * Two workers let the JS refresh and the search-form seed run in parallel once initJsDb
     * finishes. Every submission goes through ?., so a null executor skips the task instead of
     * throwing.
     */
    var executor: ExecutorService? = Executors.newFixedThreadPool(2)
        private set

    /**
     * Written from pool threads through getGson. Two threads racing on the first call may each
     * build a Gson, and the last write is kept.
     */
    @Volatile
    private var gson: Gson? = null

    /**
     * Refreshes the JS database from the server. An exception is logged and reported, and the gate
     * is still counted down.
     */
    val jsDbUpdateTask: Runnable = object : Runnable {
        override fun run() {
            try {
                updateJsDbFromServer()
                Logger2.logDebug("Splash Improvement", "runnableJsDBUpdate")
            } catch (e: Exception) {
                e.printStackTrace()
                JS.instance.getFactory().crashReporter.logException(e)
            } finally {
                SplashGate.getInstance().countDownReady()
            }
        }
    }

    /**
     * Same shape as jsDbUpdateTask, but for the search-form database. Only searchFormInitTask
     * queues it, after initSearchFormDb.
     */
    val searchDbUpdateTask: Runnable = object : Runnable {
        override fun run() {
            try {
                updateSearchFormDbFromServer()
                Logger2.logDebug("Splash Improvement", "runnableSearchDBUpdate")
            } catch (e: Exception) {
                e.printStackTrace()
                JS.instance.getFactory().crashReporter.logException(e)
            } finally {
                SplashGate.getInstance().countDownReady()
            }
        }
    }

    // ---------- Public entry ----------
    fun start() {
        // The outer task runs initJsDb on one pool thread. A failure there is only logged and the
        // chain continues, so both follow-up tasks are queued even when seeding threw.
        executor?.execute(object : Runnable {
            override fun run() {
                try {
                    initJsDb()
                } catch (e: Exception) {
                    e.printStackTrace()
                    JS.instance.getFactory().crashReporter.logException(e)
                }
                executor?.execute(jsDbUpdateTask)
                // initJsDb closes and deletes search_form.db on a fresh install, so the search-form
                // chain starts after it.
                executor?.execute(searchFormInitTask)
            }
        })
    }

    /**
     * Second link of the search chain. It seeds search_form.db if needed and then queues the
     * server refresh whether or not seeding threw, so the refresh starts only after seeding has
     * ended.
     */
    private val searchFormInitTask = (object : Runnable {
            override fun run() {
                try {
                    initSearchFormDb()
                } catch (e: Exception) {
                    e.printStackTrace()
                    JS.instance.getFactory().crashReporter.logException(e)
                }
                executor?.execute(searchDbUpdateTask)
            }
        })

    private fun getGson(): Gson {
        return gson ?: Gson().also { gson = it }
    }

    /**
     * Reads a bundled asset with one read call into a buffer sized by available(), decoding with
     * the platform default charset. An IOException is logged and "" is returned, and both callers
     * check the result with CommonUtils.hasText before parsing.
     */
    private fun readAssetText(assetName: String): String {
        try {
            val input = JS.instance.assets.open(assetName)
            val size = input.available()
            val buffer = ByteArray(size)
            val read = input.read(buffer)
            input.close()
            if (read != -1) {
                return String(buffer)
            }
        } catch (ex: IOException) {
            Logger2.logError("Splash Improvement", ex.message)
        }
        return ""
    }

    /**
     * Runs once per install, guarded by isJsDbInitialized. The initialized flag is set only when
     * telmelia.json had text, so an unreadable asset makes the wipe and seed repeat on the next
     * start.
     */
    private fun initJsDb() {
        Logger2.logDebug("Splash Improvement", "maybeHandleInitJsDb")

        val app = JS.instance
        val settings = app.getFactory().toggleSettings

        if (settings.isJsDbInitialized()) {
            // Already initialized once, nothing to do at startup.
            return
        }

        // Wipe DB for fresh seed
        Logger2.logDebug("Splash Improvement", "delete Database tables")
        // Both helpers are closed before the four database files are deleted and destroyed only
        // afterwards. Seeding then uses the helper returned by the next getHelper call, not the
        // closed one.
        val helper = StaticDataDBHelper.getHelper()
        helper.close()
        val searchHelper = StaticSearchDataDbHelper.getHelper()
        searchHelper.close()

        app.deleteDatabase("telmelia.db")
        app.deleteDatabase("search_form.db")
        app.deleteDatabase("temp_telmelia.db")
        app.deleteDatabase("temp_search_form.db")

        helper.destroy()
        searchHelper.destroy()

        val helper2 = StaticDataDBHelper.getHelper()
        helper2.openDatabase()

        val jsonData = readAssetText("telmelia.json")
        val serviceJsonData = readAssetText("telmelia_config.json")

        // Configs go in with createOrUpdate, so an entry whose id already exists is overwritten
        // rather than duplicated. A null or empty serviceConfigs list inserts nothing.
        if (CommonUtils.hasText(serviceJsonData)) {
            val serviceConfigTemplate = getGson().fromJson(
                serviceJsonData,
                ServiceConfigTemplate::class.java
            )
            if (!CommonUtils.isEmptyList(serviceConfigTemplate.serviceConfigs)) {
                val configDao = helper2.configDao
                if (!CommonUtils.isEmptyList(serviceConfigTemplate.serviceConfigs)) {
                    for (config in serviceConfigTemplate.serviceConfigs!!) {
                        configDao.createOrUpdate(config)
                    }
                }
            }
        }

        // insertStaticData gets false for bundled data here and true for server data in
        // updateJsDbFromServer.
        if (CommonUtils.hasText(jsonData)) {
            val staticDataServices = getGson().fromJson(
                jsonData,
                StaticDataServices::class.java
            )
            StaticDataInserter.insertStaticData(staticDataServices, false)
            settings.markJsDbInitialized()
        }

        // If config rows missing, initialize create/update times
        if (helper2.configDao.countOf() < 20) {
            // This check runs even when telmelia.json was empty. With fewer than 20 config rows,
            // for example 12, updateServiceCreateTime runs for every SERVICE value, not only for
            // the services without rows.
            for (service in SERVICE.values()) {
                helper2.updateServiceCreateTime(service)
            }
        }
    }

    /**
     * Seeds search_form.db once, guarded by isSearchFormDbInitialized. No files are deleted here;
     * on a fresh install initJsDb has already removed them before this runs.
     */
    private fun initSearchFormDb() {
        Logger2.logDebug("Splash Improvement", "maybeHandleInitSearchFormDb")

        val app = JS.instance
        val settings = app.getFactory().toggleSettings

        if (settings.isSearchFormDbInitialized()) {
            return
        }

        val jsonData = readAssetText("search_form.json")
        val serviceJsonData = readAssetText("search_form_config.json")

        val helper = StaticSearchDataDbHelper.getHelper()
        helper.openDatabase()

        if (CommonUtils.hasText(serviceJsonData)) {
            val serviceConfigTemplate = getGson().fromJson(
                serviceJsonData,
                ServiceConfigTemplate::class.java
            )
            if (!CommonUtils.isEmptyList(serviceConfigTemplate.serviceConfigs)) {
                val configDao = helper.getConfigDao()
                if (!CommonUtils.isEmptyList(serviceConfigTemplate.serviceConfigs)) {
                    // The config table is emptied before create inserts each entry, so afterwards
                    // its rows are exactly the asset's list. The table is emptied only when the
                    // asset lists at least one config.
                    configDao.deleteBuilder().delete()
                    for (config in serviceConfigTemplate.serviceConfigs!!) {
                        configDao.create(config)
                    }
                }
            }
        }

        if (CommonUtils.hasText(jsonData)) {
            val staticSearchDataServices = getGson().fromJson(
                jsonData,
                StaticSearchDataServices::class.java
            )
            StaticDataInserter.insertStaticSearchData(staticSearchDataServices, false, null)
            // Set only after the asset data is inserted. An empty search_form.json leaves the flag
            // unset, and seeding is retried on the next start.
            settings.markSearchFormDbInitialized()
        }

        // With fewer than 8 config rows, such as 5, the create time of every
        // SEARCH_FORM_SERVICE_TABLES entry is refreshed.
        if (helper.getConfigDao().countOf() < 8) {
            for (table in SEARCH_FORM_SERVICE_TABLES.values()) {
                helper.updateServiceCreateTime(table)
            }
        }
    }

    /**
     * Applies pending per-service refresh flags and builds the request from stored server update
     * times. It then either posts success at once or calls the static-data API and posts from the
     * listener.
     */
    private fun updateJsDbFromServer() {
        Logger2.logDebug("Splash Improvement", "maybeHandleUpdateTelmeliaDbFromServer")

        val app = JS.instance
        val settings = app.getFactory().toggleSettings
        val helper = StaticDataDBHelper.getHelper()
        helper.configDao.queryForAll()

        // Each pending flag marks its services through updateServiceCreateTime and is then
        // cleared, so a flag acts only once. OCCUPATION_GROUPING can be marked twice in one run,
        // by its own flag and by the employed-in flag.
        if (settings.isStateUpdatePending()) {
            helper.updateServiceCreateTime(STATE)
            helper.updateServiceCreateTime(TOPCITYINDIA)
            settings.setStateUpdatePending(false)
        }
        if (settings.isOccupationGroupingUpdatePending()) {
            helper.updateServiceCreateTime(OCCUPATION_GROUPING)
            settings.setOccupationGroupingUpdatePending(false)
        }
        if (settings.isJamaatUpdatePending()) {
            helper.updateServiceCreateTime(JAMAAT)
            settings.setJamaatUpdatePending(false)
        }
        if (settings.isSubcasteUpdatePending()) {
            helper.updateServiceCreateTime(SUBCASTE)
            settings.setSubcasteUpdatePending(false)
        }
        if (settings.isCityPincodeUpdatePending()) {
            helper.updateServiceCreateTime(CITYPINCODE)
            settings.setCityPincodeUpdatePending(false)
        }
        if (settings.isSubcasteCasteEquivalentUpdatePending()) {
            helper.updateServiceCreateTime(SUBCASTE_CASTE_EQUIVALENT)
            settings.setSubcasteCasteEquivalentUpdatePending(false)
        }
        Logger2.logDebug("SPLASH", "isUpgradeForEmployedIn " + settings.isEmployedInUpdatePending())

        // The employed-in change also sets searchFormUpdatePending, which a successful server load
        // below clears again.
        if (settings.isEmployedInUpdatePending()) {
            settings.setSearchFormUpdatePending(true)
            helper.updateServiceCreateTime(OCCUPATION)
            helper.updateServiceCreateTime(OCCUPATION_GROUPING)
            helper.updateServiceCreateTime(EMPLOYED_IN)
            helper.updateServiceCreateTime(EMPLOYED_IN_OCC)
            settings.setEmployedInUpdatePending(false)
        }

        if (settings.isFeedbackUpdatePending()) {
            helper.updateServiceCreateTime(FEEDBACK)
            settings.setFeedbackUpdatePending(false)
        }

        // Adds one JSON property per config row, keyed by service_name with server_updated_on as
        // its value. A later row with the same service_name replaces the earlier value in the
        // JsonObject.
        val configTables = helper.configDao.queryForAll()
        val servicesParam = JsonObject()
        for (table in configTables) {
            servicesParam.addProperty(table?.service_name, table?.server_updated_on)
            // updated_on!! throws NullPointerException for a row that lacks it. That ends the
            // method before any event is posted; jsDbUpdateTask logs the exception and still
            // counts down the gate.
            if (table != null) {
                // Every stored config is expected to carry an update time
                table.updated_on!!
            }
        }

        val hasValidRows = StaticDataDBHelper.checkNumberOfRows(helper)

        // Decide whether backup flow is needed
        val needBackupFlow =
            !(settings.isJsDbInitialized()
                    && !settings.isDbUpdatePending()
                    && hasValidRows
                    && !settings.isSearchFormFetchDone())

        // needBackupFlow is true if the JS DB was never seeded, a DB update is pending, the row
        // check fails, or the search-form fetch is already marked done. Example: seeded, nothing
        // pending, rows valid and fetch not done gives false, so only a success event is posted;
        // the same state after markSearchFormFetchDone gives true.
        if (!needBackupFlow) {
            // No backup needed, only the success event
            sendSuccessEvent()
            return
        }

        // Only a failed row check is tracked. The other triggers start the call without a tracking
        // event.
        if (!hasValidRows) {
            JS.instance.getFactory().crashReporter.trackEvent(
                "static_data_loader_service_event",
                "backup_service_started_on_staticdb_row_check_failed"
            )
        }

        // Backup Call 1
        Logger2.logDebug("Splash Improvement", "shouldDoSearchFormAPIFetch")
        SplashApiManager.getInstance().loadStaticData(
            servicesParam.toString(),
            object : SplashApi.StaticDataListener {
                override fun onStaticDataLoaded(staticDataResponseTemplate: StaticDataResponseTemplate?) {
                    // A null response, or a status code equal to "1" ignoring case, skips the
                    // insert but still posts success and records a tracking event. Otherwise
                    // services!! requires a non-null services object, and the data is inserted
                    // with the server flag set to true.
                    if (staticDataResponseTemplate == null ||
                        "1".equals(staticDataResponseTemplate.responseStatusCode, ignoreCase = true)
                    ) {
                        sendSuccessEvent()
                        app.getFactory().crashReporter.trackEvent(
                            "static_data_loader_service_event",
                            "backup_service_js_failed"
                        )
                    } else {
                        Logger2.logDebug("Splash Improvement", "updateSearchFormSuccessTime")
                        val staticDataServices = staticDataResponseTemplate.services!!
                        StaticDataInserter.insertStaticData(staticDataServices, true)
                        settings.setSearchFormUpdatePending(false)
                        sendSuccessEvent()
                    }
                    // Reached on both branches, so any delivered response marks the fetch done,
                    // which makes needBackupFlow true on later runs.
                    settings.markSearchFormFetchDone()
                }

                // A network failure posts a FailedEvent carrying the mapped error code, then a
                // success event. The fetch-done flag is left unchanged.
                override fun onStaticDataError(throwable: Throwable) {
                    val failedEvent = FailedEvent()
                    failedEvent.setErrorCode(
                        MyJsErrorMapper.instance.getErrorCode(throwable)
                    )
                    sendFailedEvent(failedEvent)
                    sendSuccessEvent()
                }
            }
        )
    }

    /**
     * Asks the server for search-form data newer than the first config row's updated_on, and
     * inserts it only when the response passes every check.
     */
    private fun updateSearchFormDbFromServer() {
        Logger2.logDebug("Splash Improvement", "maybeHandleUpdateSearchFormDbFromServer")

        val helper = StaticSearchDataDbHelper.getHelper()
        val configs = helper.getConfigDao().queryForAll()

        // The default is sent when there are no config rows or the first row has no updated_on,
        // giving {"searchForm":"0000-00-00 00:00:00"}. Only configs[0] is read, even when several
        // rows exist.
        var updatedOn = "0000-00-00 00:00:00"
        if (!CommonUtils.isEmptyList(configs)) {
            updatedOn = configs[0]?.updated_on ?: updatedOn
        }

        val staticSearchFormParam = "{\"searchForm\":\"$updatedOn\"}"

        val hasValidRows = StaticSearchDataDbHelper.checkNumberOfRows(helper)

        val app = JS.instance
        val settings = app.getFactory().toggleSettings

        // Backup branch condition
        val needBackupFlow =
            !(settings.isSearchFormDbInitialized()
                    && !settings.isStaticFetchDone()
                    && hasValidRows)

        // needBackupFlow is true if the search DB was never seeded, the static fetch is already
        // marked done, or the row check fails. A seeded DB with valid rows and no prior fetch
        // skips the call and only posts success.
        if (!needBackupFlow) {
            // No backup needed, success event only
            sendSuccessEvent()
            return
        }

        if (!hasValidRows) {
            app.getFactory().crashReporter.trackEvent(
                "static_data_loader_service_event",
                "backup_service_started_on_staticdb_row_check_failed"
            )
        }

        // Backup Call 2
        Logger2.logDebug("Splash Improvement", "shouldDoStaticAPIFetch")
        SplashApiManager.getInstance().loadStaticSearchForm(
            staticSearchFormParam,
            object : SplashApi.StaticSearchListener {
                override fun onStaticSearchLoaded(staticSearchDataResponseTemplate: StaticSearchDataResponseTemplate?) {
                    val services = staticSearchDataResponseTemplate?.services
                    val searchForm = services?.searchForm
                    // An insert requires a non-null response whose status code is not "1",
                    // non-null services, searchForm and searchForm.data, and a result exactly
                    // equal to "yes", compared case-sensitively unlike the status code. If any
                    // check fails, the insert is skipped, but the fetch is still marked done and
                    // success is posted.
                    if (staticSearchDataResponseTemplate == null ||
                        "1".equals(staticSearchDataResponseTemplate.responseStatusCode, ignoreCase = true) ||
                        services == null ||
                        searchForm == null ||
                        searchForm.data == null ||
                        "yes" != searchForm.result
                    ) {
                        // just skip
                    } else {
                        // The server's uptime is passed to insertStaticSearchData, whereas seeding
                        // from the asset passes null.
                        val uptime = searchForm.uptime
                        StaticDataInserter.insertStaticSearchData(
                            services,
                            true,
                            uptime
                        )
                        Logger2.logDebug("Splash Improvement", "updateStaticSuccessTime")
                    }

                    settings.markStaticFetchDone()
                    sendSuccessEvent()
                }

                // Same handling as the JS listener: a FailedEvent with the mapped code, then a
                // success event, and markStaticFetchDone is not called.
                override fun onStaticSearchError(throwable: Throwable) {
                    val failedEvent = FailedEvent()
                    failedEvent.setErrorCode(
                        MyJsErrorMapper.instance.getErrorCode(throwable)
                    )
                    sendFailedEvent(failedEvent)
                    sendSuccessEvent()
                }
            }
        )
    }

    // ---------- Event helpers ----------
    private fun sendFailedEvent(event: FailedEvent) {
        Logger2.logDebug("Splash Improvement", "sendFailedEvent")
        event.post()
    }

    private fun sendSuccessEvent() {
        Logger2.logDebug("Splash Improvement", "sendSuccessEvent")
        SuccessEvent().post()
    }

    companion object {
        /**
         * lazy's default synchronized mode builds one instance even when first accessed from
         * several threads.
         */
        val instance: SplashDataLoader by lazy { SplashDataLoader() }
    }
}
