/*
 * Opens the static lookup database and hands out one ORMLite DAO per model table, each built on
 * first access through OrmLiteSqliteOpenHelper.getDao and then reused. The Android open-helper
 * lifecycle drives the schema. The first open runs onCreate, which builds every table empty. An
 * open whose stored version is below DB_VERSION runs onUpgrade, which adds the tables and the city
 * column that the old version lacks. The conf table, reached through configDao, holds per-service
 * timestamps: updateServiceCreateTime resets them and updateServiceConfigUpdateTime advances them.
 * Schema failures are logged to the crash reporter rather than thrown, so an open can finish with
 * some tables missing.
 */
package com.telmelia.android.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.db.SQLiteDataBaseSpecs.SERVICE
import com.telmelia.android.models.Caste
import com.telmelia.android.models.City
import com.telmelia.android.models.CityPincode
import com.telmelia.android.models.Country
import com.telmelia.android.models.DBServicesConfig
import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.EmployedInOccMapping
import com.telmelia.android.models.Feedback
import com.telmelia.android.models.FeedbackChild
import com.telmelia.android.models.Height
import com.telmelia.android.models.Hobby
import com.telmelia.android.models.Income
import com.telmelia.android.models.Jamaat
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.NearByLocationModel.NearByLocationItems
import com.telmelia.android.models.Occupation
import com.telmelia.android.models.OccupationGrouping
import com.telmelia.android.models.Religion
import com.telmelia.android.models.Sect
import com.telmelia.android.models.State
import com.telmelia.android.models.SubCaste
import com.telmelia.android.models.SubcasteCasteEquivalent
import com.telmelia.android.models.SyncProfileModel
import com.telmelia.android.models.TopCityIndia
import com.telmelia.android.utils.Logger2
import java.sql.SQLException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Process-wide ORMLite helper for the static lookup tables in telmelia.db. The raw resource
 * passed here supplies ORMLite's table configs, so it has to match the model classes. The
 * constructor is private; instances come from helper.
 */
class StaticDataDBHelper private constructor(context: Context) :
    OrmLiteSqliteOpenHelper(context, "telmelia.db", null, DB_VERSION,
            R.raw.ormlite_config_new_occ) {

    private var employedIn: Dao<EmployedIn, Int>? = null
    private var employedInOccupation: Dao<EmployedInOccMapping, Int>? = null
    private var feedbackchildDao: Dao<FeedbackChild, Int>? = null


    /**
     * Every DAO property below follows this pattern. Kotlin's lazy, which is synchronized by
     * default, calls getDao once on the first read and caches the result for later reads. getDao
     * takes its table config from the raw resource given to the constructor, so a model class
     * missing from that resource cannot be served correctly here.
     */
    val religionDao: Dao<Religion, Int> by lazy {
        getDao<Dao<Religion, Int>, Religion>(Religion::class.java)
    }


    val casteDao: Dao<Caste, Int> by lazy {
        getDao<Dao<Caste, Int>, Caste>(Caste::class.java)
    }

    val subCasteDao: Dao<SubCaste, Int> by lazy {
        getDao<Dao<SubCaste, Int>, SubCaste>(SubCaste::class.java)
    }
    val countryDao: Dao<Country, Int> by lazy {
        getDao<Dao<Country, Int>, Country>(Country::class.java)
    }
    /**
     * Besides normal queries, onUpgrade uses this DAO to run raw ALTER TABLE statements on the
     * city table.
     */
    val cityDao: Dao<City, Int> by lazy {
        getDao<Dao<City, Int>, City>(City::class.java)
    }
    val motherTongueDao: Dao<MotherTongue, Int> by lazy {
        getDao<Dao<MotherTongue, Int>, MotherTongue>(MotherTongue::class.java)
    }

    val educationDao: Dao<Education, Int> by lazy {
        getDao<Dao<Education, Int>, Education>(Education::class.java)
    }

    val incomeDao: Dao<Income, Int> by lazy {
        getDao<Dao<Income, Int>, Income>(Income::class.java)
    }

    val occupationDao: Dao<Occupation, Int> by lazy {
        getDao<Dao<Occupation, Int>, Occupation>(Occupation::class.java)
    }

    val heightDao: Dao<Height, Int> by lazy {
        getDao<Dao<Height, Int>, Height>(Height::class.java)
    }

    val hobbyDao: Dao<Hobby, Int> by lazy {
        getDao<Dao<Hobby, Int>, Hobby>(Hobby::class.java)
    }

    val sectDao: Dao<Sect, Int> by lazy {
        getDao<Dao<Sect, Int>, Sect>(Sect::class.java)
    }

    val stateDao: Dao<State, Int> by lazy {
        getDao<Dao<State, Int>, State>(State::class.java)
    }

    val topCityIndiaDao: Dao<TopCityIndia, Int> by lazy {
        getDao<Dao<TopCityIndia, Int>, TopCityIndia>(TopCityIndia::class.java)
    }
    /**
     * Both service-time methods go through this DAO. One queries it with a query builder on
     * service_name, and the other sends raw SQL against the conf table.
     */
    val configDao: Dao<DBServicesConfig, Int> by lazy {
        getDao<Dao<DBServicesConfig, Int>, DBServicesConfig>(DBServicesConfig::class.java)
    }
    val occupationGroupingsDao: Dao<OccupationGrouping, Int> by lazy {
        getDao<Dao<OccupationGrouping, Int>, OccupationGrouping>(OccupationGrouping::class.java)
    }
    val jamaatDao: Dao<Jamaat, Int> by lazy {
        getDao<Dao<Jamaat, Int>, Jamaat>(Jamaat::class.java)
    }

    val cityPincodeDao: Dao<CityPincode, Int> by lazy {
        getDao<Dao<CityPincode, Int>, CityPincode>(CityPincode::class.java)
    }

    val feedbackDao: Dao<Feedback, Int> by lazy {
        getDao<Dao<Feedback, Int>, Feedback>(Feedback::class.java)
    }


    /**
     * checkNumberOfRows requires at least 400 rows behind this DAO, the same minimum it sets for
     * cityDao.
     */
    val subcasteCasteasteEquivalentDao: Dao<SubcasteCasteEquivalent, Int> by lazy {
        getDao<Dao<SubcasteCasteEquivalent, Int>, SubcasteCasteEquivalent>(SubcasteCasteEquivalent::class.java)
    }

    /**
     * NearByLocationItems and SyncProfileModel are the two tables that onUpgrade creates with
     * plain createTable rather than createTableIfNotExists.
     */
    val nearByLocationDao: Dao<NearByLocationItems, Int> by lazy {
        getDao<Dao<NearByLocationItems, Int>, NearByLocationItems>(
                NearByLocationItems::class.java)
    }

    val syncProfileDao: Dao<SyncProfileModel, Int> by lazy {
        getDao<Dao<SyncProfileModel, Int>, SyncProfileModel>(SyncProfileModel::class.java)
    }

    val employedInDao: Dao<EmployedIn,Int> by lazy {
        getDao<Dao<EmployedIn,Int>,EmployedIn>(EmployedIn::class.java)
    }

    val employedInOccupationDao:Dao<EmployedInOccMapping,Int> by lazy {
        getDao<Dao<EmployedInOccMapping,Int>,EmployedInOccMapping>(EmployedInOccMapping::class.java)
    }


    /**
     * onCreate creates this table, and every onUpgrade run creates it again with
     * createTableIfNotExists after the version branch, so it exists whichever branch ran, unless
     * that step itself throws.
     */
    val feedbackChildDao: Dao<FeedbackChild, Int> by lazy {
        getDao<Dao<FeedbackChild, Int>, FeedbackChild>(FeedbackChild::class.java)
    }



    /**
     * Clears only the instance kept for getHelper, so the next getHelper call builds a new helper.
     * The lazily built helper property keeps its own instance, and nothing in this method closes a
     * connection.
     */
    fun destroy() {
        StaticDataDBHelper.mHelper = null
    }

    /**
     * Runs when telmelia.db has no stored version yet. Tables are created in the listed order with
     * plain createTable, so the first SQLException stops the run and every later table is left
     * out. The error is logged, not rethrown, so the open still completes with whatever was
     * created. Nothing in this file inserts rows into these tables; checkNumberOfRows reports
     * whether they have been filled.
     */
    override fun onCreate(db: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            Logger2.debug(TAG, "onCreate start")
            TableUtils.createTable(connectionSource, DBServicesConfig::class.java)
            TableUtils.createTable(connectionSource, Religion::class.java)
            TableUtils.createTable(connectionSource, Caste::class.java)
            TableUtils.createTable(connectionSource, Country::class.java)
            TableUtils.createTable(connectionSource, City::class.java)
            TableUtils.createTable(connectionSource, MotherTongue::class.java)
            TableUtils.createTable(connectionSource, Education::class.java)
            TableUtils.createTable(connectionSource, Income::class.java)
            TableUtils.createTable(connectionSource, Occupation::class.java)
            TableUtils.createTable(connectionSource, Height::class.java)
            TableUtils.createTable(connectionSource, Hobby::class.java)
            TableUtils.createTable(connectionSource, Sect::class.java)
            TableUtils.createTable(connectionSource, State::class.java)
            TableUtils.createTable(connectionSource, TopCityIndia::class.java)

            // The entries from here on are the tables that onUpgrade adds for older stored
            // versions.
            TableUtils.createTable(connectionSource, OccupationGrouping::class.java)
            TableUtils.createTable(connectionSource, Jamaat::class.java)
            TableUtils.createTable(connectionSource, SubCaste::class.java)
            TableUtils.createTable(connectionSource, CityPincode::class.java)
            TableUtils.createTable(connectionSource, EmployedIn::class.java)
            TableUtils.createTable(connectionSource, EmployedInOccMapping::class.java)
            TableUtils.createTable(connectionSource,Feedback::class.java)
            TableUtils.createTable(connectionSource,FeedbackChild::class.java)
            TableUtils.createTable(connectionSource,SubcasteCasteEquivalent::class.java)
            TableUtils.createTable(connectionSource, NearByLocationItems::class.java)
            TableUtils.createTable(connectionSource, SyncProfileModel::class.java)
            Logger2.debug(TAG, "onCreate end")
        } catch (e: SQLException) {
            // The logged exception carries the message of e in its text but takes e.cause as its
            // cause, not e itself.
            JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onCreate " + e.message, e.cause))
        }

    }

    /**
     * Runs when the stored version is below DB_VERSION, with oldVersion as stored. For example, a
     * database stored at 13 takes the DB_VERSION_VERSIONCODE_213 branch. It creates
     * NearByLocationItems and SyncProfileModel, adds hide_on_dpp_search to city, rewrites the CITY
     * row in conf and sets the state-and-top-city toggle, then reaches the FeedbackChild step at
     * the end. A stored version with no matching branch, such as 9, runs only that last step.
     */
    override fun onUpgrade(
        db: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int,
        newVersion: Int
    ) {
        try {
            // Each case runs every upgrade step from the old version up to the current one
            when (oldVersion) {
                // These three versions share this path. It is the only one that adds Jamaat. In every branch
                // an SQLException ends the branch at the failing step and is only logged.
                DB_VERSION_VERSIONCODE_49, DB_VERSION_VERSIONCODE_50, DB_VERSION_VERSIONCODE_93 -> try {
                    TableUtils.createTableIfNotExists(connectionSource, Jamaat::class.java)
                    // Each toggle in this group is set right after its table is created, so a
                    // failing create leaves that toggle unset and skips every later step.
                    JS.instance.factory.toggleSettings.setJamaat(true)
                    TableUtils.createTableIfNotExists(connectionSource, SubCaste::class.java)
                    JS.instance.factory.toggleSettings.setSubcaste(true)
                    TableUtils.createTableIfNotExists(connectionSource, CityPincode::class.java)
                    JS.instance.factory.toggleSettings.setCityPincode(true)
                    TableUtils.createTableIfNotExists(connectionSource,Feedback::class.java)
                    JS.instance.factory.toggleSettings.setFeedback(true)
                    // These two toggles are set before the EmployedIn, EmployedInOccMapping,
                    // Occupation and OccupationGrouping steps below. They therefore stay set even
                    // if one of those steps throws.
                    JS.instance.factory.toggleSettings.setUpgradeEmployedIn(true)
                    JS.instance.factory.toggleSettings.setOccGrouping(true)
                    TableUtils.createTableIfNotExists(connectionSource,EmployedIn::class.java)
                    TableUtils.createTableIfNotExists(connectionSource,EmployedInOccMapping::class.java)
                    // With ignoreErrors true, dropTable tolerates a missing table. Dropping and
                    // recreating leaves Occupation empty, so it must be refilled before
                    // checkNumberOfRows can see its minimum of 30 rows.
                    TableUtils.dropTable<Occupation, Any>(connectionSource, Occupation::class.java, true)
                    TableUtils.createTableIfNotExists(connectionSource, Occupation::class.java)
                    // OccupationGrouping is emptied the same way, and checkNumberOfRows needs at
                    // least 20 rows in it.
                    TableUtils.dropTable<OccupationGrouping, Any>(connectionSource, OccupationGrouping::class.java, true)
                    TableUtils.createTableIfNotExists(connectionSource, OccupationGrouping::class.java)
                    JS.instance.factory.toggleSettings.setSubcastesCasteEquivalent(true)
                    TableUtils.createTableIfNotExists(connectionSource,SubcasteCasteEquivalent::class.java)
                    // Plain createTable throws if the table already exists, which ends this branch
                    // before the city column, the conf rewrite and the final toggle.
                    TableUtils.createTable(connectionSource, NearByLocationItems::class.java)
                    TableUtils.createTable(connectionSource, SyncProfileModel::class.java)
                    // SQLite rejects ADD COLUMN when hide_on_dpp_search is already present, and
                    // the resulting SQLException skips the conf rewrite and the toggle that
                    // follow.
                    cityDao.executeRaw("ALTER TABLE city ADD COLUMN " +"hide_on_dpp_search INT;")
                    // Resets the CITY row's server_updated_on to the zero timestamp and its
                    // created_on and updated_on to now, through the raw insert in
                    // updateServiceCreateTime.
                    updateServiceCreateTime(SERVICE.CITY)
                    JS.instance.factory.toggleSettings.setStateAndTopCity(true)

                } catch (e: SQLException) {
                    JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onUpgrade " + e.message, e.cause))
                }

                // Runs the same steps as the branch above, minus the Jamaat table and its toggle.
                // Each branch below drops the leading steps of the one before it.
                DB_VERSION_VERSIONCODE_98 -> try {
                    TableUtils.createTableIfNotExists(connectionSource, SubCaste::class.java)
                    JS.instance.factory.toggleSettings.setSubcaste(true)
                    TableUtils.createTableIfNotExists(connectionSource, CityPincode::class.java)
                    JS.instance.factory.toggleSettings.setCityPincode(true)
                    TableUtils.createTableIfNotExists(connectionSource,Feedback::class.java)
                    JS.instance.factory.toggleSettings.setFeedback(true)
                    JS.instance.factory.toggleSettings.setUpgradeEmployedIn(true)
                    JS.instance.factory.toggleSettings.setOccGrouping(true)
                    TableUtils.createTableIfNotExists(connectionSource,EmployedIn::class.java)
                    TableUtils.createTableIfNotExists(connectionSource,EmployedInOccMapping::class.java)
                    TableUtils.dropTable<Occupation, Any>(connectionSource, Occupation::class.java, true)
                    TableUtils.createTableIfNotExists(connectionSource, Occupation::class.java)
                    TableUtils.dropTable<OccupationGrouping, Any>(connectionSource, OccupationGrouping::class.java, true)
                    TableUtils.createTableIfNotExists(connectionSource, OccupationGrouping::class.java)
                    JS.instance.factory.toggleSettings.setSubcastesCasteEquivalent(true)
                    TableUtils.createTableIfNotExists(connectionSource,SubcasteCasteEquivalent::class.java)
                    TableUtils.createTable(connectionSource, NearByLocationItems::class.java)
                    TableUtils.createTable(connectionSource, SyncProfileModel::class.java)
                    cityDao.executeRaw("ALTER TABLE city ADD COLUMN " +"hide_on_dpp_search INT;")
                    updateServiceCreateTime(SERVICE.CITY)
                    JS.instance.factory.toggleSettings.setStateAndTopCity(true)

                } catch (e: SQLException) {
                    JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onUpgrade " + e.message, e.cause))
                }

                // From stored version 7, SubCaste and its toggle are no longer repeated, and the
                // steps start at CityPincode.
                DB_VERSION_VERSIONCODE_101 -> try {
                    TableUtils.createTableIfNotExists(connectionSource, CityPincode::class.java)
                    JS.instance.factory.toggleSettings.setCityPincode(true)
                    TableUtils.createTableIfNotExists(connectionSource,Feedback::class.java)
                    JS.instance.factory.toggleSettings.setFeedback(true)
                    JS.instance.factory.toggleSettings.setUpgradeEmployedIn(true)
                    JS.instance.factory.toggleSettings.setOccGrouping(true)
                    TableUtils.createTableIfNotExists(connectionSource,EmployedIn::class.java)
                    TableUtils.createTableIfNotExists(connectionSource,EmployedInOccMapping::class.java)
                    TableUtils.dropTable<Occupation, Any>(connectionSource, Occupation::class.java, true)
                    TableUtils.createTableIfNotExists(connectionSource, Occupation::class.java)
                    TableUtils.dropTable<OccupationGrouping, Any>(connectionSource, OccupationGrouping::class.java, true)
                    TableUtils.createTableIfNotExists(connectionSource, OccupationGrouping::class.java)
                    JS.instance.factory.toggleSettings.setSubcastesCasteEquivalent(true)
                    TableUtils.createTableIfNotExists(connectionSource,SubcasteCasteEquivalent::class.java)
                    TableUtils.createTable(connectionSource, NearByLocationItems::class.java)
                    TableUtils.createTable(connectionSource, SyncProfileModel::class.java)
                    cityDao.executeRaw("ALTER TABLE city ADD COLUMN " +"hide_on_dpp_search INT;")
                    updateServiceCreateTime(SERVICE.CITY)
                    JS.instance.factory.toggleSettings.setStateAndTopCity(true)

                } catch (e: SQLException) {
                    JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onUpgrade " + e.message, e.cause))
                }

                // From stored version 8, the steps start at Feedback.
                DB_VERSION_VERSIONCODE_176 -> try {
                    TableUtils.createTableIfNotExists(connectionSource, Feedback::class.java)
                    JS.instance.factory.toggleSettings.setFeedback(true)
                    JS.instance.factory.toggleSettings.setUpgradeEmployedIn(true)
                    JS.instance.factory.toggleSettings.setOccGrouping(true)
                    TableUtils.createTableIfNotExists(connectionSource,EmployedIn::class.java)
                    TableUtils.createTableIfNotExists(connectionSource,EmployedInOccMapping::class.java)
                    TableUtils.dropTable<Occupation, Any>(connectionSource, Occupation::class.java, true)
                    TableUtils.createTableIfNotExists(connectionSource, Occupation::class.java)
                    TableUtils.dropTable<OccupationGrouping, Any>(connectionSource, OccupationGrouping::class.java, true)
                    TableUtils.createTableIfNotExists(connectionSource, OccupationGrouping::class.java)
                    JS.instance.factory.toggleSettings.setSubcastesCasteEquivalent(true)
                    TableUtils.createTableIfNotExists(connectionSource,SubcasteCasteEquivalent::class.java)
                    TableUtils.createTable(connectionSource, NearByLocationItems::class.java)
                    TableUtils.createTable(connectionSource, SyncProfileModel::class.java)
                    cityDao.executeRaw("ALTER TABLE city ADD COLUMN " +"hide_on_dpp_search INT;")
                    updateServiceCreateTime(SERVICE.CITY)
                    JS.instance.factory.toggleSettings.setStateAndTopCity(true)

                } catch (e: SQLException) {
                    JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onUpgrade " + e.message, e.cause))
                }

                // From stored version 10, the steps start at the EmployedIn toggles, and no
                // Feedback step runs.
                DB_VERSION_VERSIONCODE_188 ->
                try {
                    JS.instance.factory.toggleSettings.setUpgradeEmployedIn(true)
                    JS.instance.factory.toggleSettings.setOccGrouping(true)
                    TableUtils.createTableIfNotExists(connectionSource,EmployedIn::class.java)
                    TableUtils.createTableIfNotExists(connectionSource,EmployedInOccMapping::class.java)
                    TableUtils.dropTable<Occupation, Any>(connectionSource, Occupation::class.java, true)
                    TableUtils.createTableIfNotExists(connectionSource, Occupation::class.java)
                    TableUtils.dropTable<OccupationGrouping, Any>(connectionSource, OccupationGrouping::class.java, true)
                    TableUtils.createTableIfNotExists(connectionSource, OccupationGrouping::class.java)
                    JS.instance.factory.toggleSettings.setSubcastesCasteEquivalent(true)
                    TableUtils.createTableIfNotExists(connectionSource,SubcasteCasteEquivalent::class.java)
                    TableUtils.createTable(connectionSource, NearByLocationItems::class.java)
                    TableUtils.createTable(connectionSource, SyncProfileModel::class.java)
                    cityDao.executeRaw("ALTER TABLE city ADD COLUMN " +"hide_on_dpp_search INT;")
                    updateServiceCreateTime(SERVICE.CITY)
                    JS.instance.factory.toggleSettings.setStateAndTopCity(true)
                }
                catch (e: SQLException) {
                    JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onUpgrade " + e.message, e.cause))
                }

                // Version 11 skips setUpgradeEmployedIn but still empties and recreates Occupation
                // and OccupationGrouping.
                DB_VERSION_VERSIONCODE_205 ->
                    try {
                        JS.instance.factory.toggleSettings.setOccGrouping(true)
                        TableUtils.createTableIfNotExists(connectionSource,EmployedIn::class.java)
                        TableUtils.createTableIfNotExists(connectionSource,EmployedInOccMapping::class.java)
                        TableUtils.dropTable<Occupation, Any>(connectionSource, Occupation::class.java, true)
                        TableUtils.createTableIfNotExists(connectionSource, Occupation::class.java)
                        TableUtils.dropTable<OccupationGrouping, Any>(connectionSource, OccupationGrouping::class.java, true)
                        TableUtils.createTableIfNotExists(connectionSource, OccupationGrouping::class.java)
                        JS.instance.factory.toggleSettings.setSubcastesCasteEquivalent(true)
                        TableUtils.createTableIfNotExists(connectionSource,SubcasteCasteEquivalent::class.java)
                        TableUtils.createTable(connectionSource, NearByLocationItems::class.java)
                        TableUtils.createTable(connectionSource, SyncProfileModel::class.java)
                        cityDao.executeRaw("ALTER TABLE city ADD COLUMN " +"hide_on_dpp_search INT;")
                        updateServiceCreateTime(SERVICE.CITY)
                        JS.instance.factory.toggleSettings.setStateAndTopCity(true)
                    }
                    catch (e: SQLException) {
                        JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onUpgrade " + e.message, e.cause))
                    }
                // From version 12, EmployedIn, EmployedInOccMapping and the two occupation tables
                // are no longer touched, so they keep their rows.
                DB_VERSION_VERSIONCODE_210 ->
                    try {
                        JS.instance.factory.toggleSettings.setSubcastesCasteEquivalent(true)
                        TableUtils.createTableIfNotExists(connectionSource,SubcasteCasteEquivalent::class.java)
                        TableUtils.createTable(connectionSource, NearByLocationItems::class.java)
                        TableUtils.createTable(connectionSource, SyncProfileModel::class.java)
                        cityDao.executeRaw("ALTER TABLE city ADD COLUMN " +"hide_on_dpp_search INT;")
                        updateServiceCreateTime(SERVICE.CITY)
                        JS.instance.factory.toggleSettings.setStateAndTopCity(true)
                    }
                    catch (e: SQLException) {
                        JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onUpgrade " + e.message, e.cause))
                    }

                // Version 13 starts at the two createTable calls and leaves
                // SubcasteCasteEquivalent alone.
                DB_VERSION_VERSIONCODE_213 ->
                    try {
                        TableUtils.createTable(connectionSource, NearByLocationItems::class.java)
                        TableUtils.createTable(connectionSource, SyncProfileModel::class.java)
                        cityDao.executeRaw("ALTER TABLE city ADD COLUMN " +"hide_on_dpp_search INT;")
                        updateServiceCreateTime(SERVICE.CITY)
                        JS.instance.factory.toggleSettings.setStateAndTopCity(true)
                    }
                    catch (e: SQLException) {
                        JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onUpgrade " + e.message, e.cause))
                    }

                // Version 14 already has NearByLocationItems, so only SyncProfileModel is created.
                DB_VERSION_VERSIONCODE_214 ->
                    try {
                        TableUtils.createTable(connectionSource, SyncProfileModel::class.java)
                        cityDao.executeRaw("ALTER TABLE city ADD COLUMN " +"hide_on_dpp_search INT;")
                        updateServiceCreateTime(SERVICE.CITY)
                        JS.instance.factory.toggleSettings.setStateAndTopCity(true)
                    }
                    catch (e: SQLException) {
                        JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onUpgrade " + e.message, e.cause))
                    }

                // DB_VERSION - 1 is 15, the same value as DB_VERSION_VERSIONCODE_215. Only the
                // city column, the conf rewrite and the toggle remain.
                DB_VERSION - 1 ->
                    try {
                        cityDao.executeRaw("ALTER TABLE city ADD COLUMN " +"hide_on_dpp_search INT;")
                        updateServiceCreateTime(SERVICE.CITY)
                        JS.instance.factory.toggleSettings.setStateAndTopCity(true)
                    }catch (e: SQLException) {
                        JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onUpgrade " + e.message, e.cause))
                    }

            }
            // Runs for every old version, after whichever branch above matched.
            TableUtils.createTableIfNotExists(connectionSource, FeedbackChild::class.java)

        } catch (e: Exception) {
            // The outer catch takes any Exception, including non-SQL ones from toggleSettings
            // calls and failures of the FeedbackChild step, which the inner SQLException catches
            // let through. It ends the upgrade without rethrowing.
            JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper onUpgrade " + e.message, e.cause))

        }

    }

    /**
     * Reading writableDatabase opens telmelia.db, and opening is when onCreate or onUpgrade runs
     * if the stored version calls for it. The returned handle is not kept.
     */
    fun openDatabase() {
        writableDatabase
    }



    /**
     * Finds the first conf row whose service_name matches the service. It stamps server_updated_on
     * with the caller's string exactly as given and updated_on with the device's local time, then
     * writes the row back. Any SQLException from the query or the update is not caught here and
     * reaches the caller. This local time differs from updateServiceCreateTime, which uses
     * SQLite's UTC DATETIME('NOW').
     */
    fun updateServiceConfigUpdateTime(service: SERVICE, lastUpdateTime: String) {
        val builder = configDao.queryBuilder()
        builder.where().eq("service_name",
                service.serviceName)
        val preparedQuery = builder.prepare()
        val dbServicesConfig = configDao.queryForFirst(preparedQuery)
        // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale is.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val cal = Calendar.getInstance()
        if (dbServicesConfig != null) {
            dbServicesConfig.server_updated_on = lastUpdateTime
            dbServicesConfig.updated_on = simpleDateFormat.format(cal.time)
        }
        configDao.update(dbServicesConfig)

    }

    /**
     * Writes a conf row for the service through raw SQL. created_on and updated_on take SQLite's
     * current UTC time, server_updated_on takes the zero timestamp literal, and service_name takes
     * service.serviceName between single quotes. INSERT OR REPLACE only replaces when the new row
     * collides with a unique or primary-key constraint on conf; otherwise a further row is added.
     * Any failure is logged and swallowed, so callers such as onUpgrade carry on.
     */
    fun updateServiceCreateTime(service: SERVICE) {
        try {
            configDao.executeRaw(
                    "INSERT OR REPLACE INTO " + "conf".toLowerCase(Locale.ENGLISH) +
                            " ( " + "created_on" + "," +
                            "updated_on" + "," +
                            "server_updated_on" + "," + "service_name"
                            + " ) VALUES(DATETIME('NOW'),DATETIME('NOW')," + "'0000-00-00 00:00:00'" + ",'" + service.serviceName + "');")
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: StaticDataDBHelper updateServiceCreateTime " + e.message, e.cause))
        }

    }

    companion object {
        const val TAG = "StaticDbHelper"
        /**
         * Instance behind getHelper. destroy sets it back to null.
         */
        private var mHelper: StaticDataDBHelper? = null

        /** The one helper, built from the application context on first use and after release. */
        @JvmStatic
        @Synchronized
        fun getHelper(): StaticDataDBHelper {
            // @Synchronized locks on the companion, so two threads calling at once get the same
            // instance. JS.getInstance() is passed as the Context.
            if (mHelper == null) {
                mHelper = StaticDataDBHelper(JS.getInstance())
            }
            return mHelper!!
        }
        /**
         * Passed to the open helper. Raising it makes the next open call onUpgrade with the stored
         * version as oldVersion.
         */
        private const val DB_VERSION = 16

        /**
         * Stored schema versions that onUpgrade matches on. The branch for 15 is written as
         * DB_VERSION - 1.
         */
        private  const val DB_VERSION_VERSIONCODE_49 = 3
        private const val DB_VERSION_VERSIONCODE_50 = 4
        private const val DB_VERSION_VERSIONCODE_93 = 5
        private const val DB_VERSION_VERSIONCODE_98 = 6
        private const val DB_VERSION_VERSIONCODE_101 = 7
        private const val DB_VERSION_VERSIONCODE_176 = 8
        private const val DB_VERSION_VERSIONCODE_188 = 10
        private const val DB_VERSION_VERSIONCODE_205 = 11
        private const val DB_VERSION_VERSIONCODE_210 = 12
        private const val DB_VERSION_VERSIONCODE_213 = 13
        private const val DB_VERSION_VERSIONCODE_214 = 14
        private const val DB_VERSION_VERSIONCODE_215 = 15
        private const val DB_VERSION_VERSIONCODE_216 = 16


        /**
         * A second, separate route to a helper. Kotlin's synchronized lazy builds one instance
         * from the application context on first read and never replaces it, whatever getHelper or
         * destroy do. Java callers read it as lazyHelper().
         */
        @JvmStatic
        @get:JvmName("lazyHelper")
        val helper: StaticDataDBHelper by lazy {
            StaticDataDBHelper(JS.instance.applicationContext)
        }



        /**
         * Returns true only when each of 18 lookup tables holds at least its minimum row count.
         * The checks run in the order below and stop at the first shortfall. For example, with 399
         * city rows it returns false right after the city count, without counting the tables after
         * it. SubCaste, Jamaat, EmployedIn, EmployedInOccMapping, conf, NearByLocationItems and
         * SyncProfileModel are not checked. Errors from countOf, such as a missing table, are not
         * caught and reach the caller.
         */
        fun checkNumberOfRows(staticDataDBHelper: StaticDataDBHelper): Boolean {
            if (staticDataDBHelper.religionDao.countOf() < 5.toLong())
                return false
            if (staticDataDBHelper.hobbyDao.countOf() < 30.toLong())
                return false
            if (staticDataDBHelper.sectDao.countOf() < 25.toLong())
                return false
            if (staticDataDBHelper.casteDao.countOf() < 200.toLong())
                return false
            if (staticDataDBHelper.countryDao.countOf() < 100.toLong())
                return false
            if (staticDataDBHelper.cityDao.countOf() < 400.toLong())
                return false
            if (staticDataDBHelper.motherTongueDao.countOf() < 15.toLong())
                return false
            if (staticDataDBHelper.educationDao.countOf() < 20.toLong())
                return false
            if (staticDataDBHelper.incomeDao.countOf() < 20.toLong())
                return false
            if (staticDataDBHelper.occupationDao.countOf() < 30.toLong())
                return false
            if (staticDataDBHelper.heightDao.countOf() < 20.toLong())
                return false
            if (staticDataDBHelper.stateDao.countOf() < 35.toLong())
                return false
            if (staticDataDBHelper.topCityIndiaDao.countOf() < 9.toLong())
                return false
            if (staticDataDBHelper.occupationGroupingsDao.countOf() < 20.toLong())
                return false
            if (staticDataDBHelper.cityPincodeDao.countOf() < 15.toLong())
                return false
            if (staticDataDBHelper.feedbackDao.countOf() < 2.toLong())
                return false
            if (staticDataDBHelper.feedbackChildDao.countOf() < 8.toLong())
                return false
            return if (staticDataDBHelper.subcasteCasteasteEquivalentDao.countOf() < 400.toLong()) false else true
        }
    }


}
