/*
 * Serves a fixed catalogue of 70 Hobby entries from one shared instance that is created on first
 * use. Each entry carries a label, a string id and a one-letter group. getInstance hands out the
 * single object, and getHobbies fills the list on its first call and afterwards returns that same
 * list to every caller. Callers that need one group must filter on the third argument themselves,
 * because the list holds all groups together.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Hobby

class HobbyBackup private constructor() : BaseBackup("RegHobbyBackup") {
    /**
     * Stays null until getHobbies first runs populate, then keeps the same list for the life of
     * the instance.
     */
    private var hobbies: MutableList<Hobby>? = null

    private fun populate() {
        hobbies = ArrayList()
        // Arguments are label, id and group letter. Entries 1 to 21 use "H", so for example
        // "Cooking" has id "6" and group "H".
        hobbies!!.add(Hobby("Collecting Stamps", "1", "H"))
        hobbies!!.add(Hobby("Collecting Coins", "2", "H"))
        hobbies!!.add(Hobby("Collecting antiques", "3", "H"))
        hobbies!!.add(Hobby("Art / Handicraft", "4", "H"))
        hobbies!!.add(Hobby("Painting", "5", "H"))
        hobbies!!.add(Hobby("Cooking", "6", "H"))
        hobbies!!.add(Hobby("Photography", "7", "H"))
        hobbies!!.add(Hobby("Film-making", "8", "H"))
        hobbies!!.add(Hobby("Model building", "9", "H"))
        hobbies!!.add(Hobby("Gardening / Landscaping", "10", "H"))
        hobbies!!.add(Hobby("Fishing", "11", "H"))
        hobbies!!.add(Hobby("Bird watching", "12", "H"))
        hobbies!!.add(Hobby("Taking care of pets", "13", "H"))
        hobbies!!.add(Hobby("Playing musical instruments", "14", "H"))
        hobbies!!.add(Hobby("Singing", "15", "H"))
        hobbies!!.add(Hobby("Dancing", "16", "H"))
        hobbies!!.add(Hobby("Acting", "17", "H"))
        hobbies!!.add(Hobby("Ham radio", "18", "H"))
        hobbies!!.add(Hobby("Astrology / Palmistry / Numerology", "19", "H"))
        hobbies!!.add(Hobby("Graphology", "20", "H"))
        hobbies!!.add(Hobby("Solving Crosswords, Puzzles", "21", "H"))
        // From here, ids 22 to 40 use group "I". The group changes with the id range, not with
        // anything in the label.
        hobbies!!.add(Hobby("Writing", "22", "I"))
        hobbies!!.add(Hobby("Reading / Book clubs", "23", "I"))
        hobbies!!.add(Hobby("Learning new languages", "24", "I"))
        hobbies!!.add(Hobby("Listening to music", "25", "I"))
        hobbies!!.add(Hobby("Movies", "26", "I"))
        hobbies!!.add(Hobby("Theatre", "27", "I"))
        hobbies!!.add(Hobby("Watching television", "28", "I"))
        hobbies!!.add(Hobby("Travel / Sightseeing", "29", "I"))
        hobbies!!.add(Hobby("Sports - Outdoor", "30", "I"))
        hobbies!!.add(Hobby("Sports - Indoor", "31", "I"))
        hobbies!!.add(Hobby("Trekking / Adventure sports", "32", "I"))
        hobbies!!.add(Hobby("Video / Computer games", "33", "I"))
        hobbies!!.add(Hobby("Health & Fitness", "34", "I"))
        hobbies!!.add(Hobby("Yoga / Meditation", "35", "I"))
        hobbies!!.add(Hobby("Alternative healing", "36", "I"))
        hobbies!!.add(Hobby("Volunteering / Social Service", "37", "I"))
        hobbies!!.add(Hobby("Politics", "38", "I"))
        hobbies!!.add(Hobby("Net surfing", "39", "I"))
        hobbies!!.add(Hobby("Blogging", "40", "I"))
        // Ids jump from 40 to 135 for the "L" entries, which run 135 to 164. An id cannot be used
        // as a list index: id "135" sits at position 40.
        hobbies!!.add(Hobby("Arabic", "135", "L"))
        hobbies!!.add(Hobby("Assamese", "136", "L"))
        hobbies!!.add(Hobby("Bengali", "137", "L"))
        hobbies!!.add(Hobby("English", "138", "L"))
        hobbies!!.add(Hobby("French", "139", "L"))
        hobbies!!.add(Hobby("German", "140", "L"))
        hobbies!!.add(Hobby("Gujarati", "141", "L"))
        hobbies!!.add(Hobby("Hebrew", "142", "L"))
        hobbies!!.add(Hobby("Hindi", "143", "L"))
        hobbies!!.add(Hobby("Italian", "144", "L"))
        hobbies!!.add(Hobby("Japanese", "145", "L"))
        hobbies!!.add(Hobby("Kannada", "146", "L"))
        hobbies!!.add(Hobby("Kashmiri", "147", "L"))
        hobbies!!.add(Hobby("Konkani", "148", "L"))
        hobbies!!.add(Hobby("Kutchi", "149", "L"))
        hobbies!!.add(Hobby("Malayalam", "150", "L"))
        hobbies!!.add(Hobby("Mandarin", "151", "L"))
        hobbies!!.add(Hobby("Marathi", "152", "L"))
        hobbies!!.add(Hobby("Marwadi", "153", "L"))
        hobbies!!.add(Hobby("Oriya", "154", "L"))
        hobbies!!.add(Hobby("Persian", "155", "L"))
        hobbies!!.add(Hobby("Portuguese", "156", "L"))
        hobbies!!.add(Hobby("Punjabi", "157", "L"))
        hobbies!!.add(Hobby("Pushto", "158", "L"))
        hobbies!!.add(Hobby("Sindhi", "159", "L"))
        hobbies!!.add(Hobby("Spanish", "160", "L"))
        hobbies!!.add(Hobby("Tamil", "161", "L"))
        hobbies!!.add(Hobby("Telugu", "162", "L"))
        hobbies!!.add(Hobby("Tulu", "163", "L"))
        hobbies!!.add(Hobby("Urdu", "164", "L"))
    }

    /**
     * Returns the shared cached list without copying it, so every call yields the same object.
     */
    fun getHobbies(): List<Hobby> {
        if (hobbies == null)
            populate()
        return hobbies!!
    }

    companion object {
        private var instance: HobbyBackup? = null

        /**
         * Creates the instance on the first read and returns the stored one after that. The
         * private constructor leaves no other way to build one.
         */
        val getInstance: HobbyBackup
            get() {
                if (instance === null)
                    instance = HobbyBackup()
                return instance!!
            }
    }
}
