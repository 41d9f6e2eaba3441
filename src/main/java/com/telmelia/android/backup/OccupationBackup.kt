/*
 * Holds a fixed list of Occupation entries written out in code and hands it out through one shared
 * instance. The list is built on the first call to occupations or filterOccupations, and that same
 * list object is reused afterwards. filterOccupations copies the entries whose value, as a string,
 * is in the caller's set into a new list and keeps the list order. The singleton is constructed on
 * first access to instance, which runs BaseBackup's init and sends one event to the event tracker.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Occupation

/**
 * The private constructor leaves instance as the only way to get an object. The string passed up
 * is the name BaseBackup sends with its tracking event.
 */
class OccupationBackup private constructor() : BaseBackup("InnnerJoinOccupation") {

    /**
     * Stays null until populate runs, and populate is only called while it is null. After that it
     * holds the one list that both accessors read.
     */
    private var occupationList: MutableList<Occupation>? = null

    /**
     * Returns the cached list itself, typed as a read-only List, rather than a copy. Every caller
     * gets the same object, in the order populate added the entries.
     */
    val occupations: List<Occupation>
        get() {
            if (occupationList == null) {
                populate()
            }
            return occupationList!!
        }

    /**
     * Walks the whole list in insertion order and keeps each entry whose value.toString() is in
     * employedInMapping. The test is an exact string lookup in the set, so nothing is trimmed or
     * case-folded. Each call returns a new ArrayList, so callers may change it without touching
     * the cache. An empty set gives an empty list, and strings in the set that match no entry are
     * ignored. For example, a set holding the string forms of two entries' values gives a list of
     * just those two, in the order populate added them.
     */
    fun filterOccupations(employedInMapping: HashSet<String>): List<Occupation> {
        // Uses the same lazy fill as the occupations getter, so filtering works even if
        // occupations was never read.
        if (occupationList == null) {
            populate()
        }
        val occList = ArrayList<Occupation>()
        for (occupation in occupationList!!) {
            if (employedInMapping.contains(occupation.value.toString())) {
                occList.add(occupation)
            }
        }
        return occList
    }

    /**
     * Adds the entries in a fixed order. Entries that share the fourth argument are added next to
     * each other, group after group, and the entry whose third and fourth arguments are both
     * "Others" comes last. Both occupations and filterOccupations return entries in this order, so
     * reordering these lines changes the order callers get.
     */
    private fun populate() {
        occupationList = ArrayList()
        if (occupationList == null) return
        // Each entry takes four strings. filterOccupations looks only at value, so the other
        // arguments play no part in matching.
        occupationList!!.add(Occupation("3", "63", "Admin Professional", "Administration"))
        occupationList!!.add(Occupation("23", "77", "Clerk", "Administration"))
        occupationList!!.add(Occupation("61", "67", "Operator/Technician", "Administration"))
        occupationList!!.add(Occupation("85", "16", "Secretary/Front Office", "Administration"))
        occupationList!!.add(Occupation("2", "5", "Actor/Model", "Advertising, Media & Entertainment"))
        occupationList!!.add(Occupation("4", "2", "Advertising Professional", "Advertising, Media & Entertainment"))
        occupationList!!.add(Occupation("38", "76", "Film/ Entertainment Professional", "Advertising, Media & Entertainment"))
        occupationList!!.add(Occupation("46", "9", "Journalist", "Advertising, Media & Entertainment"))
        occupationList!!.add(Occupation("53", "54", "Media Professional", "Advertising, Media & Entertainment"))
        occupationList!!.add(Occupation("69", "78", "PR Professional", "Advertising, Media & Entertainment"))
        occupationList!!.add(Occupation("6", "79", "Agriculture Professional", "Agricultural"))
        occupationList!!.add(Occupation("36", "32", "Farming", "Agricultural"))
        occupationList!!.add(Occupation("8", "80", "Airline Professional", "Airline & Aviation"))
        occupationList!!.add(Occupation("41", "46", "Flight Attendant", "Airline & Aviation"))
        occupationList!!.add(Occupation("66", "45", "Pilot", "Airline & Aviation"))
        occupationList!!.add(Occupation("11", "6", "Architect", "Architecture"))
        occupationList!!.add(Occupation("7", "86", "Air Force", "Armed Forces"))
        occupationList!!.add(Occupation("12", "84", "Army", "Armed Forces"))
        occupationList!!.add(Occupation("30", "34", "Defence Services", "Armed Forces"))
        occupationList!!.add(Occupation("56", "85", "Navy", "Armed Forces"))
        occupationList!!.add(Occupation("1", "1", "Accounting Professional", "Banking & Finance"))
        occupationList!!.add(Occupation("14", "82", "Auditor", "Banking & Finance"))
        occupationList!!.add(Occupation("15", "7", "Banking Professional", "Banking & Finance"))
        occupationList!!.add(Occupation("21", "65", "Chartered Accountant", "Banking & Finance"))
        occupationList!!.add(Occupation("39", "81", "Finance Professional", "Banking & Finance"))
        occupationList!!.add(Occupation("17", "8", "BPO/ITes Professional", "BPO & Customer Service"))
        occupationList!!.add(Occupation("27", "12", "Customer Service", "BPO & Customer Service"))
        occupationList!!.add(Occupation("22", "33", "Civil Services (IAS/ IPS/ IRS/ IES/ IFS)", "Civil Services"))
        occupationList!!.add(Occupation("9", "64", "Analyst", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("24", "50", "Consultant", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("25", "10", "Corporate Communication", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("26", "11", "Corporate Planning", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("44", "19", "HR Professional", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("52", "49", "Marketing Professional", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("60", "23", "Operations Management", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("70", "68", "Product manager", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("72", "69", "Program Manager", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("74", "30", "Project Manager - IT", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("75", "59", "Project Manager - Non IT", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("82", "28", "Sales Professional", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("91", "66", "Sr. Manager/ Manager", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("93", "83", "Subject Matter Expert", "Corporate Management Professionals"))
        occupationList!!.add(Occupation("31", "87", "Dentist", "Doctor"))
        occupationList!!.add(Occupation("32", "57", "Doctor", "Doctor"))
        occupationList!!.add(Occupation("94", "88", "Surgeon", "Doctor"))
        occupationList!!.add(Occupation("33", "60", "Education Professional", "Education & Training"))
        occupationList!!.add(Occupation("34", "91", "Educational Institution Owner", "Education & Training"))
        occupationList!!.add(Occupation("49", "89", "Librarian", "Education & Training"))
        occupationList!!.add(Occupation("71", "58", "Professor/Lecturer", "Education & Training"))
        occupationList!!.add(Occupation("79", "90", "Research Assistant", "Education & Training"))
        occupationList!!.add(Occupation("95", "31", "Teacher", "Education & Training"))
        occupationList!!.add(Occupation("35", "92", "Electronics Engineer", "Engineering"))
        occupationList!!.add(Occupation("42", "21", "Hardware/Telecom Engineer", "Engineering"))
        occupationList!!.add(Occupation("57", "27", "Non - IT Engineer", "Engineering"))
        occupationList!!.add(Occupation("77", "93", "Quality Assurance Engineer", "Engineering"))
        occupationList!!.add(Occupation("43", "47", "Hotels/Hospitality Professional", "Hospitality"))
        occupationList!!.add(Occupation("47", "94", "Law Enforcement Officer", "Law Enforcement"))
        occupationList!!.add(Occupation("67", "56", "Police", "Law Enforcement"))
        occupationList!!.add(Occupation("48", "22", "Lawyer & Legal Professional", "Legal"))
        occupationList!!.add(Occupation("51", "95", "Mariner", "Merchant Navy"))
        occupationList!!.add(Occupation("55", "42", "Merchant Naval Officer", "Merchant Navy"))
        occupationList!!.add(Occupation("50", "44", "Looking for job", "Not working"))
        occupationList!!.add(Occupation("58", "36", "Not working", "Not working"))
        occupationList!!.add(Occupation("81", "110", "Retired", "Not working"))
        occupationList!!.add(Occupation("92", "41", "Student", "Not working"))
        occupationList!!.add(Occupation("54", "24", "Medical/ Healthcare Professional", "Medical & HealthCare - Other"))
        occupationList!!.add(Occupation("59", "53", "Nurse", "Medical & HealthCare - Other"))
        occupationList!!.add(Occupation("63", "99", "Paramedic", "Medical & HealthCare - Other"))
        occupationList!!.add(Occupation("64", "100", "Pharmacist", "Medical & HealthCare - Other"))
        occupationList!!.add(Occupation("65", "74", "Physiotherapist", "Medical & HealthCare - Other"))
        occupationList!!.add(Occupation("76", "70", "Psychologist", "Medical & HealthCare - Other"))
        occupationList!!.add(Occupation("98", "101", "Veterinary Doctor", "Medical & HealthCare - Other"))
        occupationList!!.add(Occupation("80", "61", "Research Professional", "Science & Research"))
        occupationList!!.add(Occupation("83", "96", "Science Professional", "Science & Research"))
        occupationList!!.add(Occupation("84", "62", "Scientist", "Science & Research"))
        occupationList!!.add(Occupation("10", "102", "Animator", "Software & IT"))
        occupationList!!.add(Occupation("29", "75", "Cyber/Network Security", "Software & IT"))
        occupationList!!.add(Occupation("73", "111", "Project Lead - IT", "Software & IT"))
        occupationList!!.add(Occupation("78", "97", "Quality Assurance Engineer - IT", "Software & IT"))
        occupationList!!.add(Occupation("89", "20", "Software Professional", "Software & IT"))
        occupationList!!.add(Occupation("97", "71", "UI/UX designer", "Software & IT"))
        occupationList!!.add(Occupation("100", "17", "Web/Graphic Designer", "Software & IT"))
        occupationList!!.add(Occupation("28", "48", "CxO/ Chairman/ President/ Director", "Top Management"))
        occupationList!!.add(Occupation("99", "98", "VP/ AVP/ GM/ DGM", "Top Management"))
        occupationList!!.add(Occupation("5", "3", "Agent", "Others"))
        occupationList!!.add(Occupation("13", "103", "Artist", "Others"))
        occupationList!!.add(Occupation("16", "40", "Beautician", "Others"))
        occupationList!!.add(Occupation("18", "104", "Broker", "Others"))
        occupationList!!.add(Occupation("19", "105", "Business Owner/ Entrepreneur", "Others"))
        occupationList!!.add(Occupation("20", "13", "Businessperson", "Others"))
        occupationList!!.add(Occupation("37", "15", "Fashion Designer", "Others"))
        occupationList!!.add(Occupation("40", "72", "Fitness Professional", "Others"))
        occupationList!!.add(Occupation("45", "51", "Interior Designer", "Others"))
        occupationList!!.add(Occupation("68", "106", "Politician", "Others"))
        occupationList!!.add(Occupation("86", "29", "Security Professional", "Others"))
        occupationList!!.add(Occupation("87", "109", "Singer", "Others"))
        occupationList!!.add(Occupation("88", "38", "Social Services/ NGO/ Volunteer", "Others"))
        occupationList!!.add(Occupation("90", "55", "Sportsperson", "Others"))
        occupationList!!.add(Occupation("96", "107", "Travel Professional", "Others"))
        occupationList!!.add(Occupation("101", "108", "Writer", "Others"))
        occupationList!!.add(Occupation("62", "43", "Others", "Others"))
    }

    /**
     * The lazy delegate builds the object on the first read of instance and returns that same
     * object afterwards. Kotlin's default lazy mode synchronizes that first build, so BaseBackup's
     * tracking event is sent once.
     */
    companion object {
        val instance: com.telmelia.android.backup.OccupationBackup by lazy {
            OccupationBackup()
        }

        /** The names the lookup helpers use for instance. */
        fun getLazyInstance() = instance
        /**
         * Returns the same object as getLazyInstance and instance. Whichever of them is called
         * first triggers the one-time construction.
         */
        fun getLazyInstanceIfNull() = instance
    }
}
