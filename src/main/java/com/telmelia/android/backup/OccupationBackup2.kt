/*
 * Supplies a fixed list of 101 occupations through one shared object. getInstance creates that
 * object on its first call and returns the same one afterwards. getOccupations builds the list
 * only on its first call, through populateOccupations, and then keeps returning that same mutable
 * list. Because the list is cached and mutable, any change a caller makes to it is seen by every
 * later caller. Each entry names its grouping by a text label spelled exactly as a grouping name
 * in OccupationGroupingBackup's list.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Occupation

/**
 * The private constructor makes getInstance the only way to obtain an object, and the string
 * passed up is the name this class hands to BaseBackup.
 */
class OccupationBackup2 private constructor() : BaseBackup("RegOccupationBackup") {

    /**
     * Replaces the occupations field with a newly built list. getOccupations calls it only while
     * the field is null, so it normally runs once per instance.
     */
    private fun populateOccupations() {
        // Each entry takes a position string, a second code string, the display label and the
        // grouping name. The position runs from "0" to "100" and equals the entry's index in this
        // list, so occupations[42] has position "42". The second code follows no order; for
        // example, Dentist at index 30 has "87". Entries run in alphabetical order of label, with
        // "Others" last. To keep position equal to index, a row inserted in the middle means
        // renumbering the positions of every row after it.
        occupations = mutableListOf<Occupation>().apply{
            add(Occupation("0","1","Accounting Professional","Banking & Finance"))
            add(Occupation("1","5","Actor/Model","Advertising, Media & Entertainment"))
            add(Occupation("2","63","Admin Professional","Administration"))
            add(Occupation("3","2","Advertising Professional","Advertising, Media & Entertainment"))
            add(Occupation("4","3","Agent","Others"))
            add(Occupation("5","79","Agriculture Professional","Agricultural"))
            add(Occupation("6","86","Air Force","Armed Forces"))
            add(Occupation("7","80","Airline Professional","Airline & Aviation"))
            add(Occupation("8","64","Analyst","Corporate Management Professionals"))
            add(Occupation("9","102","Animator","Software & IT"))
            add(Occupation("10","6","Architect","Architecture"))
            add(Occupation("11","84","Army","Armed Forces"))
            add(Occupation("12","103","Artist","Others"))
            add(Occupation("13","82","Auditor","Banking & Finance"))
            add(Occupation("14","7","Banking Professional","Banking & Finance"))
            add(Occupation("15","40","Beautician","Others"))
            add(Occupation("16","8","BPO/ITes Professional","BPO & Customer Service"))
            add(Occupation("17","104","Broker","Others"))
            add(Occupation("18","105","Business Owner/ Entrepreneur","Others"))
            add(Occupation("19","13","Businessperson","Others"))
            add(Occupation("20","65","Chartered Accountant","Banking & Finance"))
            add(Occupation("21","33","Civil Services (IAS/ IPS/ IRS/ IES/ IFS)","Civil Services"))
            add(Occupation("22","77","Clerk","Administration"))
            add(Occupation("23","50","Consultant","Corporate Management Professionals"))
            add(Occupation("24","10","Corporate Communication","Corporate Management Professionals"))
            add(Occupation("25","11","Corporate Planning","Corporate Management Professionals"))
            add(Occupation("26","12","Customer Service","BPO & Customer Service"))
            add(Occupation("27","48","CxO/ Chairman/ President/ Director","Top Management"))
            add(Occupation("28","75","Cyber/Network Security","Software & IT"))
            add(Occupation("29","34","Defence Services","Armed Forces"))
            add(Occupation("30","87","Dentist","Doctor"))
            add(Occupation("31","57","Doctor","Doctor"))
            add(Occupation("32","60","Education Professional","Education & Training"))
            add(Occupation("33","91","Educational Institution Owner","Education & Training"))
            add(Occupation("34","92","Electronics Engineer","Engineering"))
            add(Occupation("35","32","Farming","Agricultural"))
            add(Occupation("36","15","Fashion Designer","Others"))
            add(Occupation("37","76","Film/ Entertainment Professional","Advertising, Media & Entertainment"))
            add(Occupation("38","81","Finance Professional","Banking & Finance"))
            add(Occupation("39","72","Fitness Professional","Others"))
            add(Occupation("40","46","Flight Attendant","Airline & Aviation"))
            add(Occupation("41","21","Hardware/Telecom Engineer","Engineering"))
            add(Occupation("42","47","Hotels/Hospitality Professional","Hospitality"))
            add(Occupation("43","19","HR Professional","Corporate Management Professionals"))
            add(Occupation("44","51","Interior Designer","Others"))
            add(Occupation("45","9","Journalist","Advertising, Media & Entertainment"))
            add(Occupation("46","94","Law Enforcement Officer","Law Enforcement"))
            add(Occupation("47","22","Lawyer & Legal Professional","Legal"))
            add(Occupation("48","89","Librarian","Education & Training"))
            add(Occupation("49","44","Looking for job","Not working"))
            add(Occupation("50","95","Mariner","Merchant Navy"))
            add(Occupation("51","49","Marketing Professional","Corporate Management Professionals"))
            add(Occupation("52","54","Media Professional","Advertising, Media & Entertainment"))
            add(Occupation("53","24","Medical/ Healthcare Professional","Medical & HealthCare - Other"))
            add(Occupation("54","42","Merchant Naval Officer","Merchant Navy"))
            add(Occupation("55","85","Navy","Armed Forces"))
            add(Occupation("56","27","Non - IT Engineer","Engineering"))
            add(Occupation("57","36","Not working","Not working"))
            add(Occupation("58","53","Nurse","Medical & HealthCare - Other"))
            add(Occupation("59","23","Operations Management","Corporate Management Professionals"))
            add(Occupation("60","67","Operator/Technician","Administration"))
            add(Occupation("61","99","Paramedic","Medical & HealthCare - Other"))
            add(Occupation("62","100","Pharmacist","Medical & HealthCare - Other"))
            add(Occupation("63","74","Physiotherapist","Medical & HealthCare - Other"))
            add(Occupation("64","45","Pilot","Airline & Aviation"))
            add(Occupation("65","56","Police","Law Enforcement"))
            add(Occupation("66","106","Politician","Others"))
            add(Occupation("67","78","PR Professional","Advertising, Media & Entertainment"))
            add(Occupation("68","68","Product manager","Corporate Management Professionals"))
            add(Occupation("69","58","Professor/Lecturer","Education & Training"))
            add(Occupation("70","69","Program Manager","Corporate Management Professionals"))
            add(Occupation("71","111","Project Lead - IT","Software & IT"))
            // Project Manager - IT is grouped under Corporate Management Professionals, while
            // Project Lead - IT just above is under Software & IT, so the " - IT" suffix does not
            // decide the grouping.
            add(Occupation("72","30","Project Manager - IT","Corporate Management Professionals"))
            add(Occupation("73","59","Project Manager - Non IT","Corporate Management Professionals"))
            add(Occupation("74","70","Psychologist","Medical & HealthCare - Other"))
            add(Occupation("75","93","Quality Assurance Engineer","Engineering"))
            // The two Quality Assurance labels differ only by the " - IT" suffix and belong to
            // different groupings (Engineering and Software & IT), so any lookup by label has to
            // match the full text exactly.
            add(Occupation("76","97","Quality Assurance Engineer - IT","Software & IT"))
            add(Occupation("77","90","Research Assistant","Education & Training"))
            add(Occupation("78","61","Research Professional","Science & Research"))
            add(Occupation("79","110","Retired","Not working"))
            add(Occupation("80","28","Sales Professional","Corporate Management Professionals"))
            add(Occupation("81","96","Science Professional","Science & Research"))
            add(Occupation("82","62","Scientist","Science & Research"))
            add(Occupation("83","16","Secretary/Front Office","Administration"))
            add(Occupation("84","29","Security Professional","Others"))
            add(Occupation("85","109","Singer","Others"))
            add(Occupation("86","38","Social Services/ NGO/ Volunteer","Others"))
            add(Occupation("87","20","Software Professional","Software & IT"))
            add(Occupation("88","55","Sportsperson","Others"))
            add(Occupation("89","66","Sr. Manager/ Manager","Corporate Management Professionals"))
            add(Occupation("90","41","Student","Not working"))
            add(Occupation("91","83","Subject Matter Expert","Corporate Management Professionals"))
            add(Occupation("92","88","Surgeon","Doctor"))
            add(Occupation("93","31","Teacher","Education & Training"))
            add(Occupation("94","107","Travel Professional","Others"))
            add(Occupation("95","71","UI/UX designer","Software & IT"))
            add(Occupation("96","101","Veterinary Doctor","Medical & HealthCare - Other"))
            add(Occupation("97","98","VP/ AVP/ GM/ DGM","Top Management"))
            add(Occupation("98","17","Web/Graphic Designer","Software & IT"))
            add(Occupation("99","108","Writer","Others"))
            // "Others" sits last even though alphabetical order would put it among the other O
            // labels, and its grouping is also named "Others".
            add(Occupation("100","43","Others","Others"))
        }
    }

    /**
     * The first getInstance call stores a new object in instance, and every later call returns
     * that same object.
     */
    companion object {
        private var instance: OccupationBackup2? = null
        fun getInstance(): OccupationBackup2 {
            if (instance == null) {
                instance = OccupationBackup2()
            }
            // The branch above assigns instance whenever it was null, so the !! finds a value on
            // this path.
            return instance!!
        }
    }

    /**
     * This stays null until the first getOccupations call, and after that it holds the one list
     * that all callers share.
     */
    private var occupations: MutableList<Occupation>? = null
    /**
     * Returns the cached list itself rather than a copy. Adding, removing or reordering items
     * through the result therefore changes what later calls return and can break the rule that
     * position equals index.
     */
    fun getOccupations(): MutableList<Occupation> {
        if (occupations == null) {
            populateOccupations()
        }
        return occupations!!
    }
}
