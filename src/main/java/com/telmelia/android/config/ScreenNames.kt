package com.telmelia.android.config

import com.telmelia.android.recent.MyRecentActivities

/**
 * Maps a screen key, usually a class name, to its human-readable screen name.
 */
object ScreenNames {
    /**
     * Keys must match the caller's string exactly, including suffixes such as "Logout", "Logedin"
     * and "LoggedIn"; a key that is not present gives null from get. The registration steps are
     * keyed by the step number written as a string, "1" to "8". With mapOf, a repeated key keeps
     * only the last value, so the earlier entry is silently replaced. The two keys taken from
     * MyRecentActivities are read when this object initialises. If either equals another key here,
     * one of the two entries is lost. Iteration follows declaration order.
     */
    val screenNames = mapOf(

    // Splash Screen
    "SplashActivity" to "SplashScreen",

    // Login Screen
    "LoginActivity" to "Login",

    // SearchForm - Logged Out
    "SearchFormActivityLogout" to "Search form-logged out",

    // Search Result Screen - Logged out
    "SearchResultActivityLogout" to "Search results-logged out",

    // Hamburger Menu - Logged Out
    "DrawerActivityLogout" to "Hamburger menu-Logged out",

    // Search Profile By ID
    "SearchProfileByActivityLogout" to "Search by profile id",

    // Registration Screens
    "1" to "Registration Screen 1",
    "2" to "Registration Screen 2",
    "3" to "Registration Screen 3",
    "4" to "Registration Screen 4",
    "5" to "Registration Screen 5",
    "6" to "Registration Screen 6",
    "7" to "Registration Screen 7",
    "8" to "Registration Screen 8",

    // T&C
    "TermsCondition" to "T&C",

    // Privacy policy
    "PrivacyPolicy" to "Privacy policy",

    // Profile Description Screen - Logout
    "ProfilePageActivityLogout" to "Profile Description Screen-Logout",

    // Profile Description Screen - Loggedin
    "ProfilePageActivityLogedin" to "Profile Description Screen-Loggedin",

    // Logged-in Home
    "MyJsActivity" to "Logged-in Home",

    // My Profile
    "MyProfileActivity" to "My Profile",

    // Desired Partner Matches
    "EditProfileActivityDPP" to "Desired Partner Matches",

    // My Profile - Album
    "MyAlbumFragment" to "My Profile - Album",

    // My Profile - Basic Details
    "EditProfileBasicDetailsFragment" to "My Profile - Basic Details",

    // My Profile - My Astro
    "EditProfileMyAstroFragment" to "My Profile - My Astro",

    // My Profile - My Education
    "EditProfileEducationFragment" to "My Profile - My Education",

    // My Profile - My Career
    "EditProfileCareerFragment" to "My Profile - My Career",

    // My Profile - My Family
    "EditProfileAboutFamilyFragment" to "My Profile - My Family",

    // My Profile - My Lifestyle
    "EditProfileLifestyleFragment" to "My Profile - My Lifestyle",

    // My Profile - My Contact Info
    "EditProfileContactInformationFragment" to "My Profile - My Contact Info",

    // My Profile - My Desired Partner
    "EditProfileDPPFrgment" to "My Profile - My Desired Partner",

    // Search Form - Logged-In
    "SearchFormActivityLoggedIn" to "Search form - Logged-in",

    // Search Result - Logged-in
    "SearchResultActivityLoggedIn" to "Search result - Logged-in",

    // Personalized message layer
    "SearchResultMsgLayer" to "Personalized message layer",

    // Contact details layer
    "SearchResultContactLayer" to "Contact details layer",

    // Refine Results Layer
    "SearchResultRefineLayer" to "Refine results layer",

    // Search by profiled id logged in
    "SearchProfileByActivityLoggedin" to "Search by profile id logged in",

    // Search Result
    "SearchFormActivity" to "Search Result",

    // Hamburger menu - Logged in
    "DrawerActivityLogin" to "Hamburger menu-Logged in",

    //Phone verification screen
    "PhoneVerificationActivity" to "Phone verification screen",

    //"Incomplete profile information screen "
    "IncompleteProfileActivity" to "Incomplete profile information screen",

    //Hamburger rate application
    "HamburgerRate" to "Hamburger rate application",

    //My messages screen
    "HamburgerMyMessages" to "My messages screen",

    // Pending intreset
    "HamburgerPendingInerset" to "Pending intreset",

    // Hamburger accepted me
    "HamburgerAcceptedMe" to "Hamburger accepted me",

    // Upload Photos - Preview
    "MyAlbumUploadPhotosActivity" to "Upload Photos - Preview",

    // Upload Photos
    "ImageUploadService" to "Upload Photos",

    // My Album View
    "MyAlbumOnServerActivity" to "My Album View",

    // List of Albums
    "MultiSelectGalleryActivity" to "List of Albums",

    // Set Contact Filters
    "FilterSettingsActivity" to "Set Contact Filters",

    // Chat Window New Screen
    "RealtimeChatActivity" to "Chat Window New Screen",

    // Profile Detail
    "ProfilePageActivity" to "Profile Detail",

    // Photo Crop Screen
    "CropActivity" to "Photo Crop Screen",

    // Saved searches
    "SavedSearchListingActivity" to "Saved searches",

    // Recent Activity Searches Screen
    MyRecentActivities.searchesFragmentName to "Recent Activity Searches Screen",

    // Recent Activity Profiles screen
    MyRecentActivities.profilesFragmentName to "Recent Activity Profiles screen",

    // Kundli matches
    "KundliProfilesActivity" to "Kundli matches",

    // New Login Screen
    "LoginOrRegisterActivity" to "New Login Screen",

    // Aadhar verification CAL
    "AadhaarActivity" to "Aadhar verification CAL",

    // Select Profile Photo Screen
    "ProfilePhotoSelectionActivity" to "Select Profile Photo Screen",

    // My Photos Screen
    "MyAlbumActivity" to "My Photos Screen",

    // MyAlbum Gallery Screen
    "AlbumPreviewActivity" to "MyAlbum Gallery Screen",

    // Phone verification success screen
   "MissCallVerificationActivity" to "Phone verification success screen",

    // EOI Confirmation Page
    "SimilarProfileActivity" to "EOI Confirmation Page",

    //Pending Interests Cal
    "PendingInterestsCalActivity" to "Pending Interests Cal",

    // Employed In CAL
    "EmployedInActivity" to "Employed In CAL",

    //Video Gallery
    "MultiSelectVideoGalleryActivity" to "Video Gallery",

    //Upload Photo Options
    "MyAlbumUploadPhotoActivity" to "Upload Photo Options",

    //Tag Selection
    "TagSelectionPresenter" to "Tag Selection"
)
}
