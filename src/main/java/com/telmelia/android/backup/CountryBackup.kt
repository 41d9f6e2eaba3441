/*
 * Builds a fixed, in-memory list of Country records on first request and hands that same list out
 * through one shared CountryBackup object. Callers reach it with CountryBackup.getInstance() and
 * then getCountries(). The companion creates the object lazily, and getCountries() fills the list
 * lazily the first time it finds the field null. Nothing in this class reads or writes storage;
 * FILE_NAME is only passed to the BaseBackup constructor. The list lives as long as the shared
 * instance, so a change one caller makes to it is seen by every later caller.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Country
import java.util.ArrayList

/**
 * The constructor is private, so the companion's getInstance() is the route to an object, and
 * every caller in the process shares the object it returns.
 */
class CountryBackup private constructor() : BaseBackup(FILE_NAME) {

    /**
     * Null until the first getCountries() call. After populate() runs it holds the 214-entry list,
     * and nothing in this class sets it back to null, so later calls reuse the list the first call
     * built.
     */
    private var countries: MutableList<Country>? = null

    /**
     * Replaces the field with a new list and appends every entry in a fixed order. It is private
     * and only called from getCountries() when the field is null. Running it again would discard
     * the previous list object, along with any changes callers had made to it.
     */
    private fun populate() {
        // A new ArrayList is created on each run, so entries are never appended a second time onto
        // a list that is already filled.
        countries = ArrayList()
        if (countries != null)
        {
            // Each entry passes four strings in the Country constructor's order. The first strings
            // rise from "1" in step with list position, so index 0 holds "1". The third strings
            // follow no such order; Jordan further down pairs "101" with "215". The fourth strings
            // repeat across entries, for example "1" for Canada, the United States and many
            // Caribbean entries.
            countries!!.add(Country("1","Afghanistan","1","93"))
            countries!!.add(Country("2","Albania","2","355"))
            countries!!.add(Country("3","Algeria","3","213"))
            countries!!.add(Country("4","American Samoa","60","684"))
            countries!!.add(Country("5","Andorra","138","376"))
            countries!!.add(Country("6","Angola","4","244"))
            countries!!.add(Country("7","Anguilla","139","1"))
            countries!!.add(Country("8","Antigua and Barbuda","140","1"))
            countries!!.add(Country("9","Argentina","5","54"))
            countries!!.add(Country("10","Armenia","6","374"))
            countries!!.add(Country("11","Australia","7","61"))
            countries!!.add(Country("12","Austria","8","43"))
            countries!!.add(Country("13","Azerbaijan","141","994"))
            countries!!.add(Country("14","Bahamas","9","242"))
            countries!!.add(Country("15","Bahrain","10","973"))
            countries!!.add(Country("16","Bangladesh","11","880"))
            countries!!.add(Country("17","Barbados","142","1"))
            countries!!.add(Country("18","Belarus","143","375"))
            countries!!.add(Country("19","Belgium","12","32"))
            countries!!.add(Country("20","Belize","144","501"))
            countries!!.add(Country("21","Benin","145","229"))
            countries!!.add(Country("22","Bermuda","13","441"))
            countries!!.add(Country("23","Bhutan","14","975"))
            countries!!.add(Country("24","Bolivia","15","591"))
            countries!!.add(Country("25","Bosnia and Herzegovina","16","387"))
            countries!!.add(Country("26","Botswana","146","267"))
            countries!!.add(Country("27","Brazil","17","55"))
            countries!!.add(Country("28","British Virgin Islands","147","1"))
            countries!!.add(Country("29","Brunei","18","673"))
            countries!!.add(Country("30","Bulgaria","19","359"))
            countries!!.add(Country("31","Burkina Faso","148","226"))
            countries!!.add(Country("32","Burundi","149","257"))
            countries!!.add(Country("33","Cambodia","20","855"))
            countries!!.add(Country("34","Cameroon","21","237"))
            countries!!.add(Country("35","Canada","22","1"))
            // "Canary Islands" and "Spain" share "34" as the fourth value but have different first
            // values, so that fourth value alone does not identify one entry.
            countries!!.add(Country("36","Canary Islands","23","34"))
            countries!!.add(Country("37","Cape Verde","150","238"))
            countries!!.add(Country("38","Cayman Islands","151","1"))
            countries!!.add(Country("39","Central African Republic","152","236"))
            countries!!.add(Country("40","Chad","153","235"))
            countries!!.add(Country("41","Chile","24","56"))
            countries!!.add(Country("42","China","25","86"))
            countries!!.add(Country("43","Colombia","26","57"))
            countries!!.add(Country("44","Comoros","154","269"))
            countries!!.add(Country("45","Congo","27","242"))
            countries!!.add(Country("46","Cook Islands","155","682"))
            countries!!.add(Country("47","Costa Rica","28","506"))
            countries!!.add(Country("48","Cote dIvoire","156","225"))
            countries!!.add(Country("49","Croatia","29","385"))
            countries!!.add(Country("50","Cuba","30","53"))
            countries!!.add(Country("51","Cyprus","31","357"))
            countries!!.add(Country("52","Czech Republic","32","420"))
            countries!!.add(Country("53","Denmark","33","45"))
            countries!!.add(Country("54","Dominica","157","1"))
            countries!!.add(Country("55","Dominican Republic","158","1"))
            countries!!.add(Country("56","East Timor","159","670"))
            countries!!.add(Country("57","Ecuador","34","593"))
            countries!!.add(Country("58","Egypt","35","20"))
            countries!!.add(Country("59","El Salvador","36","503"))
            countries!!.add(Country("60","Equatorial Guinea","160","240"))
            countries!!.add(Country("61","Eritrea","161","291"))
            countries!!.add(Country("62","Estonia","162","372"))
            countries!!.add(Country("63","Ethiopia","163","251"))
            countries!!.add(Country("64","Faeroe Islands","164","298"))
            countries!!.add(Country("65","Falkland Islands (Islas Malvinas)","37","500"))
            countries!!.add(Country("66","Fiji","38","679"))
            countries!!.add(Country("67","Finland","39","358"))
            countries!!.add(Country("68","France","40","33"))
            countries!!.add(Country("69","French Guiana","165","594"))
            countries!!.add(Country("70","French Polynesia","166","689"))
            countries!!.add(Country("71","Gambia","167","220"))
            countries!!.add(Country("72","Georgia","69","995"))
            countries!!.add(Country("73","Germany","42","49"))
            countries!!.add(Country("74","Ghana","43","233"))
            countries!!.add(Country("75","Gibraltar","44","350"))
            countries!!.add(Country("76","Greece","45","30"))
            countries!!.add(Country("77","Greenland","168","299"))
            countries!!.add(Country("78","Grenada","169","1"))
            countries!!.add(Country("79","Guadeloupe","170","590"))
            countries!!.add(Country("80","Guam","217","1"))
            countries!!.add(Country("81","Guatemala","172","502"))
            countries!!.add(Country("82","Guinea","173","224"))
            countries!!.add(Country("83","Guinea-Bissau","174","245"))
            countries!!.add(Country("84","Guyana","175","592"))
            countries!!.add(Country("85","Haiti","46","509"))
            // "Holland" and "Netherlands" both carry "31" as the fourth value, with first values
            // "86" and "137", so a lookup by the fourth value cannot tell them apart.
            countries!!.add(Country("86","Holland","47","31"))
            countries!!.add(Country("87","Honduras","176","504"))
            countries!!.add(Country("88","Hong Kong","48","852"))
            countries!!.add(Country("89","Hungary","49","36"))
            countries!!.add(Country("90","Iceland","50","354"))
            countries!!.add(Country("91","India","51","91"))
            countries!!.add(Country("92","Indonesia","52","62"))
            countries!!.add(Country("93","Iran","53","98"))
            countries!!.add(Country("94","Iraq","54","964"))
            countries!!.add(Country("95","Ireland","55","353"))
            countries!!.add(Country("96","Isle of Man","177","44"))
            countries!!.add(Country("97","Israel","56","972"))
            countries!!.add(Country("98","Italy","57","39"))
            countries!!.add(Country("99","Jamaica","58","876"))
            countries!!.add(Country("100","Japan","59","81"))
            countries!!.add(Country("101","Jordan","215","962"))
            countries!!.add(Country("102","Kazakhstan","61","7"))
            countries!!.add(Country("103","Kenya","62","254"))
            countries!!.add(Country("104","Kiribati","178","686"))
            countries!!.add(Country("105","Kuwait","63","965"))
            countries!!.add(Country("106","Kyrgyzstan","64","996"))
            countries!!.add(Country("107","Laos","179","856"))
            countries!!.add(Country("108","Latvia","65","371"))
            countries!!.add(Country("109","Lebanon","66","961"))
            countries!!.add(Country("110","Lesotho","180","266"))
            countries!!.add(Country("111","Liberia","181","231"))
            countries!!.add(Country("112","Libya","67","218"))
            countries!!.add(Country("113","Liechtenstein","182","423"))
            countries!!.add(Country("114","Lithuania","68","370"))
            countries!!.add(Country("115","Luxembourg","216","352"))
            countries!!.add(Country("116","Macau","183","853"))
            countries!!.add(Country("117","Macedonia","184","389"))
            countries!!.add(Country("118","Madagascar","185","261"))
            countries!!.add(Country("119","Malawi","186","265"))
            countries!!.add(Country("120","Malaysia","70","60"))
            countries!!.add(Country("121","Maldives","71","960"))
            countries!!.add(Country("122","Mali","72","223"))
            countries!!.add(Country("123","Malta","73","356"))
            countries!!.add(Country("124","Martinique","187","596"))
            countries!!.add(Country("125","Mauritius","74","230"))
            countries!!.add(Country("126","Mexico","76","52"))
            countries!!.add(Country("127","Moldova","188","373"))
            countries!!.add(Country("128","Monaco","189","377"))
            countries!!.add(Country("129","Mongolia","75","976"))
            // The fourth value "0" here also appears on the final "Others" entry, so that value
            // does not single out either entry.
            countries!!.add(Country("130","Montenegro","190","0"))
            countries!!.add(Country("131","Montserrat","191","1"))
            countries!!.add(Country("132","Morocco","77","212"))
            countries!!.add(Country("133","Mozambique","192","258"))
            countries!!.add(Country("134","Myanmar","78","95"))
            countries!!.add(Country("135","Namibia","79","264"))
            countries!!.add(Country("136","Nepal","80","977"))
            countries!!.add(Country("137","Netherlands","81","31"))
            countries!!.add(Country("138","Netherlands Antilles","193","599"))
            countries!!.add(Country("139","New Caledonia","194","687"))
            countries!!.add(Country("140","New Zealand","82","64"))
            countries!!.add(Country("141","Nicaragua","83","505"))
            countries!!.add(Country("142","Niger","195","227"))
            countries!!.add(Country("143","Nigeria","84","234"))
            countries!!.add(Country("144","North Korea","85","850"))
            countries!!.add(Country("145","Norway","86","47"))
            countries!!.add(Country("146","Oman","87","968"))
            // The first value "147" is skipped here and used for the final "Others" entry. From
            // this point on, the first value equals list index plus two: Pakistan sits at index
            // 146 with "148", and Zimbabwe at index 212 with "214". Any code that maps list
            // positions to these values must allow for this offset.
            countries!!.add(Country("148","Pakistan","88","92"))
            countries!!.add(Country("149","Panama","89","507"))
            countries!!.add(Country("150","Papua New Guinea","196","675"))
            countries!!.add(Country("151","Paraguay","90","595"))
            countries!!.add(Country("152","Peru","91","51"))
            countries!!.add(Country("153","Philippines","92","63"))
            countries!!.add(Country("154","Poland","93","48"))
            countries!!.add(Country("155","Portugal","94","351"))
            countries!!.add(Country("156","Puerto Rico","218","787"))
            countries!!.add(Country("157","Qatar","96","974"))
            countries!!.add(Country("158","Reunion","197","262"))
            countries!!.add(Country("159","Romania","97","40"))
            countries!!.add(Country("160","Russia","98","7"))
            countries!!.add(Country("161","Rwanda","198","250"))
            countries!!.add(Country("162","Saint Kitts and Nevis","199","1"))
            countries!!.add(Country("163","Saint Lucia","200","1"))
            countries!!.add(Country("164","Saint Vincent and the Grenadines","201","1"))
            countries!!.add(Country("165","San Marino","202","378"))
            countries!!.add(Country("166","Sao Tome and Principe","203","239"))
            countries!!.add(Country("167","Saudi Arabia","99","966"))
            countries!!.add(Country("168","Senegal","100","221"))
            countries!!.add(Country("169","Serbia","204","381"))
            countries!!.add(Country("170","Seychelles","101","248"))
            countries!!.add(Country("171","Sierra Leone","102","232"))
            countries!!.add(Country("172","Singapore","103","65"))
            countries!!.add(Country("173","Slovakia","104","421"))
            countries!!.add(Country("174","Slovenia","219","386"))
            countries!!.add(Country("175","Solomon Islands","205","677"))
            countries!!.add(Country("176","Somalia","106","252"))
            countries!!.add(Country("177","South Africa","107","27"))
            countries!!.add(Country("178","South Korea","108","82"))
            countries!!.add(Country("179","Spain","109","34"))
            countries!!.add(Country("180","Sri Lanka","110","94"))
            countries!!.add(Country("181","Sudan","111","249"))
            countries!!.add(Country("182","Suriname","206","597"))
            countries!!.add(Country("183","Swaziland","207","268"))
            countries!!.add(Country("184","Sweden","112","46"))
            countries!!.add(Country("185","Switzerland","113","41"))
            countries!!.add(Country("186","Syrian Arab Republic","114","963"))
            countries!!.add(Country("187","Tahiti","115","689"))
            countries!!.add(Country("188","Taiwan","116","886"))
            countries!!.add(Country("189","Tajikistan","117","992"))
            countries!!.add(Country("190","Tanzania","118","255"))
            countries!!.add(Country("191","Thailand","119","66"))
            countries!!.add(Country("192","Togo","208","228"))
            countries!!.add(Country("193","Trinidad and Tobago","209","1"))
            countries!!.add(Country("194","Tunisia","120","216"))
            countries!!.add(Country("195","Turkey","121","90"))
            countries!!.add(Country("196","Turkmenistan","122","993"))
            countries!!.add(Country("197","Turks and Caicos Islands","210","1"))
            countries!!.add(Country("198","Uganda","123","256"))
            countries!!.add(Country("199","Ukraine","124","380"))
            countries!!.add(Country("200","United Arab Emirates","125","971"))
            countries!!.add(Country("201","United Kingdom","126","44"))
            countries!!.add(Country("202","United States","128","1"))
            countries!!.add(Country("203","United States Virgin Islands","105","1"))
            countries!!.add(Country("204","Uruguay","127","598"))
            countries!!.add(Country("205","Uzbekistan","129","998"))
            countries!!.add(Country("206","Vanuatu","212","678"))
            countries!!.add(Country("207","Vatican City State","213","379"))
            countries!!.add(Country("208","Venezuela","130","58"))
            countries!!.add(Country("209","Vietnam","131","84"))
            countries!!.add(Country("210","Wallis and Futuna","214","681"))
            countries!!.add(Country("211","Yemen","132","967"))
            // Serbia and Yugoslavia both carry "381" as the fourth value. A search on that value
            // that stops at the first match returns Serbia, because it is added earlier.
            countries!!.add(Country("212","Yugoslavia","133","381"))
            countries!!.add(Country("213","Zambia","134","260"))
            countries!!.add(Country("214","Zimbabwe","135","263"))
            // "Others" is appended last, outside alphabetical order, and carries the skipped first
            // value "147" at index 213. With it, the list holds 214 entries whose first values
            // cover "1" to "214" once each. New countries belong above this line if "Others" is to
            // stay at the end.
            countries!!.add(Country("147","Others","136","0"))
        }
    }
    /**
     * Fills the list on the first call. After that it returns the very same MutableList object
     * every time, not a copy, so a caller that adds, removes or sorts entries changes what every
     * later caller of this shared instance sees.
     */
    fun getCountries(): MutableList<Country> {
        if (countries == null) {
            populate()
        }
        // Either populate() has just assigned a list or an earlier call did, so the non-null
        // assertion holds on both paths through this method.
        return countries!!
    }

    companion object {

        /**
         * Handed to the BaseBackup constructor. It differs from the names the other backup classes
         * pass, such as "RegEducationBackup".
         */
        private const val FILE_NAME = "RegCountryBackup"
        /**
         * Instance variable
         */
        private var instance: CountryBackup? = null

        /**
         * Private method setInstance
         * @param ins instance to be set
         */
        private fun setInstance(ins: CountryBackup) {
            // Only called by getInstance(), and only while instance is null, so once the reference
            // is set this class never replaces it.
            instance = ins
        }

        /**
         * Method to get singleton instance of class CountryBackup
         * @return Instance of class CountryBackup
         */
        fun getInstance(): CountryBackup {
            // Creates the shared object on the first call only. Its countries field starts as
            // null, so no entries are built until getCountries() is called.
            if (instance == null) {
                setInstance(CountryBackup())
            }
            // instance was set just above or by an earlier call, so the assertion does not fail on
            // this path.
            return instance!!
        }
    }
}
