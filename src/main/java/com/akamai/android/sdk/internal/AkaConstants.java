/*
 * Collects the package's shared constants in one class with no behaviour: string identifiers for
 * settings and counters, broadcast action strings, purge and ordering names, and numeric defaults
 * and units for sizes and times. Callers read the static fields directly. Nothing here changes at
 * run time. Because each String field is a compile-time constant, Java copies its value into every
 * class that uses it, so changing a value means recompiling all dependents.
 */
package com.akamai.android.sdk.internal;

public class AkaConstants {
    /**
     * The only constructor is private, so code outside this class can neither create an instance
     * nor subclass it.
     */
    private AkaConstants() {
    }

    public final static String PCD_PREFERENCES = "com.akamai.android.sdk.PCDPreferences";
    /**
     * 1024 * 1024 bytes, held as a long so products stay in long arithmetic: 3000 * ONE_MB =
     * 3145728000, which is past Integer.MAX_VALUE (2147483647) and would overflow as an int.
     */
    public final static long ONE_MB = 1048576;

    public final static String SETTINGS_CONFIG_TS = "config_ts";
    public final static String SETTINGS_FCM_TIMESTAMP = "fcm_recv_ts";
    public final static String SETTINGS_CONFIG_IMS_TS = "config_ims_ts";
    public final static String SETTINGS_HOSTNAME_FILTER_MODE = "hostname_filter_mode";
    public final static String SETTINGS_HOSTNAME_FILTER_LIST = "hostname_filter_list";
    public final static String SETTINGS_FG_SEGMENTS = "fg_segments";
    public final static String SETTINGS_LASTFG_TS = "last_fg_ts";
    public final static String SETTINGS_LASTSDKEVENTUPLOAD_TS = "lastsdkeventupload_ts";
    public final static String SETTINGS_LASTANALYTICSUPLOAD_TS = "lastanalyticsupload_ts";
    public final static String SETTINGS_USE_WEB_ACCELERATION = "enable_web_acceleration";
    public final static String SETTING_SERVER_IP_ADDRESS = "server_ip_address";
    public final static String SETTINGS_PENDING_SYNC = "pending_sync";
    public final static String SETTINGS_DAILY_DOWNLOAD_WIFI_QUOTA = "daily_wifi_quota";
    public final static String SETTINGS_DAILY_DOWNLOAD_CELLULAR_QUOTA = "daily_cellular_quota";
    public final static String SETTINGS_DAILY_QUOTA_USAGE_WIFI = "daily_quota_usage_wifi";
    public final static String SETTINGS_DAILY_QUOTA_USAGE_CELLULAR = "daily_quota_usage_cellular";
    public final static String SETTINGS_UPLOAD_ANALYTICS_OOP = "upload_analytics_oop";
    public final static String SETTINGS_SRC_ID = "unique_src_id";
    public final static String SETTINGS_CELL_INFO_HDR = "Akamai-Cell-Info";
    public final static String SETTINGS_LAST_CONN_HEADER_STRING = "last_conn_header_string";
    public final static String SETTINGS_USE_NEW_QUOTA_VALUES = "use_new_quota_values";
    public final static String SETTINGS_LICENSE_HASH = "license_hash";
    /**
     * These three ints are distinct codes to compare against. NONE is 0, the same as an int's
     * default value, so an unset int field reads as NONE.
     */
    public final static int URL_FILTER_MODE_NONE = 0;
    public final static int URL_FILTER_MODE_WHITELIST = 1;
    public final static int URL_FILTER_MODE_BLACKLIST = 2;
    /**
     * Stored as the String "5", not an int, so callers must compare it with equals or parse it,
     * never with ==.
     */
    public final static String SETTINGS_MEDIUM_RESOLUTION = "5";
    public final static String SETTINGS_NETWORK_QUALITY_DEFAULT_METHOD = "https";
    public final static String SETTINGS_NETWORK_QUALITY_DEFAULT_URI = "quality-test.example/mobile/v1/network-quality-test";

    public final static String SETTINGS_CONGESTION_CONTROL = "congestion_control";
    public final static String SETTINGS_CONGESTION_CONTROL_WIFI = "congestion_control_wifi";
    public final static String SETTINGS_CONGESTION_CONTROL_PORT = "congestion_server_port";
    public final static String SETTINGS_CONGESTION_CONTROL_HIGH_THRESHOLD = "congestion_control_high_threshold";
    public final static String SETTINGS_CONGESTION_CONTROL_LOW_THRESHOLD = "congestion_control_low_threshold";
    public final static String SETTINGS_CONGESTION_CONTROL_RETRY_INTERVAL = "congestion_control_retry_interval";
    /**
     * These four defaults are Strings rather than numbers, so a caller must parse them before use.
     * For example, Integer.parseInt("2000") yields 2000. The high-threshold default, 80, is above
     * the low-threshold default, 40.
     */
    public final static String DEFAULT_CONGESTION_SERVER_PORT = "50000";
    public final static String DEFAULT_CONGESTION_CONTROL_HIGH_THRESHOLD = "80";
    public final static String DEFAULT_CONGESTION_CONTROL_LOW_THRESHOLD = "40";
    public final static String DEFAULT_CONGESTION_CONTROL_RETRY_INTERVAL = "2000";
    public static final long ONE_MIN_IN_MS = 60000;
    /**
     * A constant expression evaluated at compile time: 60000 * 5 = 300000, as a long.
     */
    public static final long FIVE_MINS_IN_MS = ONE_MIN_IN_MS * 5;

    /**
     * Congestion Control thresholds
     */

    public final static String SETTINGS_CONG_LTE_HIGH_THRESHOLD = "cong_lte_high_threshold";
    public final static String SETTINGS_CONG_LTE_LOW_THRESHOLD = "cong_lte_low_threshold";

    public final static String SETTINGS_CONG_EDGE_HIGH_THRESHOLD = "cong_edge_high_threshold";
    public final static String SETTINGS_CONG_EDGE_LOW_THRESHOLD = "cong_edge_low_threshold";

    public final static String SETTINGS_CONG_HASPA_HIGH_THRESHOLD = "cong_hspa_high_threshold";
    public final static String SETTINGS_CONG_HASPA_LOW_THRESHOLD = "cong_hspa_low_threshold";

    public final static String SETTINGS_CONG_3G_HIGH_THRESHOLD = "cong_3g_high_threshold";
    public final static String SETTINGS_CONG_3G_LOW_THRESHOLD = "cong_3g_low_threshold";

    public final static String SETTINGS_MAX_CONCURRENT_DOWNLOADS = "max_concurrent_downloads";
    public final static String SETTINGS_INDIVIDUAL_FILE_LIMIT = "file_limit";

    public final static String SETTINGS_PREFETCH_ENABLED = "prefetch_enabled";

    public final static String SETTINGS_ENCRYPTION_ENABLED = "encryption_enabled";
    public final static String SETTINGS_KILL_SWITCH = "kill_switch";

    public final static String SETTINGS_KS_IN_USE = "ks_in_use";
    public final static String SETTINGS_UPLOAD_THRESHOLD = "upload_threshold";

    public final static String SETTINGS_UPLOAD_URL = "upload_url";

    public final static String SETTINGS_SKEY = "skey";

    public final static String SERVER_STATE = "server_state";
    /**
     * Segment types are small int codes: 0 for user, 1 for foreground.
     */
    public final static int SEGMENT_TYPE_USER = 0; // User
    public final static int SEGMENT_TYPE_FOREGROUND = 1;
    public final static String USER_EVENTS_COUNT = "user_events_count";
    public final static String HTTP_STATS_COUNT = "http_stats_count";
    public final static String LOG_EVENTS_COUNT = "log_events_count";
    public final static String ENABLE_POLICY_FOR_FOREGROUND_CACHING = "enablePolicyForegroundCaching";
    public final static String DOWNLOAD_ORDER = "downloadOrder";
    public final static String PRIORITY_ORDER = "priorityOrder";
    public final static String TIMESTAMP_ORDER = "timestampOrder";
    public final static String PREFS_COPY_FAILED_ON_UPGRADE = "prefsCopyFailedOnUpgrade";
    public final static String FIRST_LAUNCH = "first_launch";
    public final static String IDLE_DETECTION_TIME = "idleDetectionTime";
    public final static String ACTION_FULL_SYNC = "com.akamai.anaina.FULL_SYNC";
    public final static String SETTINGS_LAST_PING_FAIL_TS = "last_ping_fail_ts";
    public final static String SETTINGS_LAST_PING_FAIL_ERROR_CODE = "last_ping_fail_ec";
    public final static String SETTINGS_LAST_CTR_PATH_FAIL_EC = "last_ctr_path_fail_ec";
    public final static String SETTINGS_LAST_CTR_PATH_FAIL_URL = "last_ctr_path_fail_url";

    public final static String SETTINGS_LAST_URL_CONNECTED = "last_url_connected";
    public final static String SETTINGS_LAST_SERVER_PROFILE = "last_server_profile";

    public final static String SETTINGS_LAST_DB_CORRUPTION_TS = "last_db_corruption_ts";

    public final static String SETTING_SDCARD_PATH = "sdcardAvailable";
    public final static String INTERNAL_PATH_FREE_SPACE = "internalPathFreeSpace";

    public final static String SETTINGS_TOD_POLICY = "tod_policy";

    public final static String PURGE_TYPE_GLOBAL = "globalPurge";
    public final static String PURGE_TYPE_PROVIDER = "providerPurge";
    public final static String PURGE_TYPE_IDS = "identifierPurge";
    public final static String SETTING_PREFETCH_STORAGE_LIMIT = "prefetch_storage_limit";
    public final static String SETTING_NETWORK_PREFERENCE = "network_preference";
    public final static String SETTING_NETWORK_PREFERENCE_USER_EDIT = "network_preference_user_edit";
    public final static String SETTING_DAILY_QUOTA_USAGE = "daily_quota_usage";
    public final static String SETTING_DAILY_QUOTA_TYPE = "daily_quota_type";
    public final static String SETTING_DAILY_QUOTA_TS = "daily_quota_ts";
    public final static String SETTING_DAILY_DOWNLOAD_QUOTA = "daily_download_quota";
    public final static String SETTING_LAST_CACHE_FILL = "last_cache_fill";
    public final static String SETTING_DAILY_MANIFEST_COUNT = "daily_manifest_count";
    public final static String SETTINGS_EVICTION_STRATEGY = "eviction_strategy";

    /**
     * Holds the literal "sdk_version", an identifier string, not a version number itself.
     */
    public static final String SDK_VERSION = "sdk_version";

    public final static String SDK_UC_DOWNLOADS_INITIAL_PROVIDER = "sdk";
    public final static String SDK_INITIAL_MIME_TYPE = "sdk/fg";
    public final static String SDK_DOWNLOAD_IDENTIFIER = "x-user-type";
    /**
     * Each of the four ACTION_VOC_STATUS.* values below is written out as this value plus a dot
     * and a suffix, not built from this field, so editing this string does not update them.
     */
    public final static String ACTION_VOC_STATUS = "com.akamai.android.sdk.ACTION_VOC_STATUS";

    public final static String ACTION_VOC_STATUS_NEW_FEED_IDS = "com.akamai.android.sdk.ACTION_VOC_STATUS.NEW_FEED_IDS";
    public final static String ACTION_VOC_STATUS_SYNC_START = "com.akamai.android.sdk.ACTION_VOC_STATUS.SYNC_START";
    public final static String ACTION_VOC_STATUS_SYNC_DONE = "com.akamai.android.sdk.ACTION_VOC_STATUS.SYNC_DONE";
    public final static String ACTION_VOC_STATUS_NEW_FEEDS = "com.akamai.android.sdk.ACTION_VOC_STATUS.NEW_FEEDS";

    public final static String ACTION_VOC_CONG_STATUS = "com.akamai.android.sdk.ACTION_VOC_CONG_STATUS";

    public final static String ACTION_VOC_MANIFEST_DOWNLOAD = "com.akamai.android.sdk.ACTION_VOC_MANIFEST_DOWNLOAD";

    public final static String STATUS_HIGHTTFB1_STRING = "high_ttfb_1";
    public final static String STATUS_HIGHTTFB5_STRING = "high_ttfb_5";

    public final static String SETTINGS_MEDIA_PATH = "media_path";

    /**
     * These four network-quality defaults are plain ints, unlike the string-valued defaults above,
     * and can be used without parsing.
     */
    public final static int SETTINGS_NETWORK_QUALITY_DEFAULT_DURATION = 30;
    public final static int SETTINGS_NETWORK_QUALITY_DEFAULT_FREQUENCY = 5;
    public final static int SETTINGS_NETWORK_QUALITY_DEFAULT_PING_COUNT = 5;
    public final static int SETTINGS_NETWORK_QUALITY_DEFAULT_PING_FREQUENCY = 2;

    public final static String SETTINGS_NETWORK_QUALITY_4G_TIMEOUT = "network_quality_4g_timeout";
    public final static String SETTINGS_NETWORK_QUALITY_3_5G_TIMEOUT = "network_quality_3_5g_timeout";
    public final static String SETTINGS_NETWORK_QUALITY_3G_TIMEOUT = "network_quality_3g_timeout";
    public final static String SETTINGS_NETWORK_QUALITY_2G_TIMEOUT = "network_quality_2g_timeout";

    public final static String SETTINGS_NETWORK_QUALITY_METHOD = "network_quality_method";
    public final static String SETTINGS_NETWORK_QUALITY_URI = "network_quality_uri";
    public final static String SETTINGS_NETWORK_QUALITY_DURATION = "network_quality_duration";
    public final static String SETTINGS_NETWORK_QUALITY_FREQUENCY = "network_quality_frequency";
    public final static String SETTINGS_NETWORK_QUALITY_PING_FREQUENCY = "network_quality_ping_frequency";
    public final static String SETTINGS_NETWORK_QUALITY_PING_COUNT = "network_quality_ping_count";

    public final static String SETTINGS_LAST_AMC_ID = "last_amc_id";

    /***********************************
     * Web Accel Feature Settings
     */
    public final static String SETTINGS_ABORTED_SERVER_NOTIFICATION = "abortedNotification";
    public final static String SETTINGS_WEBACC_CAPTURE_APPLICATION_SESSION = "store_session";
    public final static String SETTINGS_WEBACC_DEBUG_LOGS = "debug_logs";
    public final static String SETTINGS_WEBACC_LOG_ANALYTICS = "log_analytics";
    public final static String SETTINGS_WEBACC_PREPOSITION = "preposition";
    public final static String SETTINGS_WEBACC_UNIVERSAL_CACHE = "universal_cache";
    public final static String SETTINGS_WEBACC_TCP_OPTIMIZATION = "transport_opt";
    public final static String SETTINGS_WEBACC_USE_MASTER_AB = "use_master_ab";
    public final static String SETTINGS_WEBACC_USE_MASTER_AB_SERVER_FLAG = "use_master_ab_server_flag";
    public final static String SETTINGS_WEBACC_USE_AIC = "use_aic";
    public final static String SETTINGS_WEBACC_USE_QUIC = "use_quic";
    public final static String SETTINGS_WEBACC_USE_IM = "use_IM";
    public final static String SETTINGS_WEBACC_USE_BROTLI = "use_brotli";
    public final static String SETTINGS_WEBACC_USE_MULTIPATH = "use_multipath";
    public final static String SETTINGS_WEBACC_LOCATION_CAPTURE_ALLOWED = "get_location";
    public final static String SETTINGS_WEBACC_GET_CARRIER_NAME = "get_carrier";
    public final static String SETTINGS_WEBACC_SIGSTRENGTH_CAPTURE_ALLOWED = "get_sigstrength";
    public final static String SETTINGS_WEBACC_ENABLE_FGSEGMENTS = "enable_fgsegments";
    public final static String SETTINGS_WEBACC_IGNORE_QUERY_STRING = "ignore_query";
    public final static String SETTINGS_MULTIPATH_URL_LIST = "url_list";
    public final static String SETTINGS_REFERRER_HDR = "Akamai-Referrer";
    public final static String SETTINGS_AMC_ID_HDR = "AMC-ID";
    public final static String SETTINGS_INIT_API_KEY = "publicKey";
    public final static String SETTINGS_CONNECTIVITY_HDR = "Akamai-Mobile-Connectivity";
    public final static String SETTINGS_AIC_DEBUG_HDR = "X-Image-Server-Product";
    /**
     * Multipath
     */
    public static final String SETTINGS_MULTIPATH_DNS = "dns";
    public static final String SETTINGS_MULTIPATH_STICKINESS_INTERVAL = "stickyTime";
    public static final String SETTINGS_MULTIPATH_MAX_CONTENT_LEN = "maxContentLen";
    public static final String SETTINGS_MULTIPATH_DEFAULT_DNS = "208.67.222.222";
    public static final String SETTINGS_MULTIPATH_HDR = "Akamai-Multi-Path";
    public static final int SETTINGS_MULTIPATH_DEFAULT_STICKINESS_INTERVAL = 0;
    /**
     * Computed at compile time as 128 * 1024 = 131072, an int.
     */
    public static final int SETTINGS_MULTIPATH_DEFAULT_MAX_CONTENT_LEN = 128 * 1024;
    public static final String SETTINGS_KS_ALIAS = "aK@mA!";
}
