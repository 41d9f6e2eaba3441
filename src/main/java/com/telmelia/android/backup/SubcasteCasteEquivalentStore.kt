/*
 * Holds a fixed table of SubcasteCasteEquivalent rows, each built from four string literals, and
 * hands it out through one shared store object. A caller first gets the store from getInstance,
 * which creates it on first use and returns that same object afterwards. It then calls
 * getEquivalents, which fills the table on its first call by running populateEquivalents and
 * afterwards returns the list it already built. The table has 662 rows, appended in source order,
 * and nothing in this class removes or changes a row once it has been added.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.SubcasteCasteEquivalent

/**
 * The constructor is private, so the companion's getInstance is the only way to obtain a store,
 * and outside code cannot create a second store with its own table. The literal
 * "RegCityPincodeBackup" is passed to BaseBackup unchanged at construction and is not read
 * anywhere else in this class.
 */
class SubcasteCasteEquivalentStore private constructor(): BaseBackup("RegCityPincodeBackup") {

    /**
     * Starts as null, which getEquivalents treats as "not built yet". populateEquivalents replaces
     * it with a filled list, and nothing in this class sets it back to null, so the null check
     * only sends the first call into populateEquivalents.
     */
    private var subcasteEquivalents: MutableList<SubcasteCasteEquivalent>? = null

    /**
     * Returns the table, building it first if needed. The declared type is List, so callers see a
     * read-only type, but the object handed back is the field's ArrayList itself. Every call
     * returns that same list instance, holding the same 662 rows in insertion order.
     */
    fun getEquivalents(): List<SubcasteCasteEquivalent> {
        // Null means populateEquivalents has not run yet. On the first call this branch fills the
        // field; on later calls it is skipped and the existing list is returned as is.
        if (this.subcasteEquivalents == null) {
            this.populateEquivalents()
        }
        // The !! cannot fail after the branch above, because populateEquivalents assigns a new
        // ArrayList before anything else and nothing resets the field to null.
        return this.subcasteEquivalents!!

    }

    /**
     * Builds the whole table in one pass: it assigns a fresh empty list, then appends one row per
     * statement below. Each row gets four strings in the same positional order: a name, a digit
     * string that goes with that name, a second name, and a second digit string. Calling it again
     * would discard the old list and start over, but getEquivalents only calls it while the field
     * is null.
     */
    private fun populateEquivalents() {
        // Assigning the list first matters, because every add below goes through ?. on the field.
        // Since the field is non-null right after this assignment, none of those adds is skipped.
        subcasteEquivalents = ArrayList();
        // Rows are appended in the order written, so a row's list index equals its position in
        // this block: this first row is index 0 and the final row of the method is index 661. The
        // block is laid out largely alphabetically by the third argument, ignoring letter case,
        // with a few interleaved pairs further down.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "96 Kuli Maratha", "572"));
        // The second argument repeats for rows that share a first name. Scheduled Caste rows pass
        // "121" here and in the rows scattered through the rest of the list, while each row's
        // fourth argument is its own.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Adi Dravida", "682"));
        // Bania rows pass "499" as their second argument. They are not grouped together; they
        // appear wherever their third name falls in the layout, from here through to "Vijayvargia"
        // near the end.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Agarwal", "15"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Agharia", "773"));
        // The Brahmin Audichya rows are likewise spread through the list by third name. Their
        // fourth arguments run in step with the layout, from "70" on this row to "78" on the final
        // row of the method.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Brahmin Audichya", "234", "Agiyarase", "70"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Agnikula Kshatriya", "421"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Agoh", "136"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Agra", "137"));
        // This row and the next share both the third and the fourth argument, "Agrahari" and "16",
        // but differ in the first two (Bania with 499, Gupta with 64). A lookup matching only the
        // third or fourth value finds two rows here, and a first-match scan in list order returns
        // the Bania row.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Agrahari", "16"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Gupta", "64", "Agrahari", "16"));
        // Third arguments can hold alternatives joined by a slash and a space in one string, as in
        // "Aheer/ Ahir". An exact comparison with "Ahir" does not match this row. "Ahir" appears
        // instead as the first argument two rows below, paired with "410".
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Aheer/ Ahir", "743"));
        // The third name repeats the word "Rajput" that is also this row's first argument. The two
        // are separate fields, and the code combines or strips neither.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Aheria Rajput", "769"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Ahir", "410", "Ahir shimpi", "2"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Ahirwar", "694"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Ahlawat", "138"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Akkasali", "533"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Alwal", "141"));
        // "Ambastha" here and "Ambastha Kayastha" on the next row are separate strings with
        // separate fourth codes, 327 and 897, under the same first name and code.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Ambastha", "327"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Ambastha Kayastha", "897"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Amethia", "429"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Anand", "338"));
        // Third names can contain parentheses, as in "Anjana (Chowdary) Patel". They are stored
        // verbatim, so a search has to match the parenthesised text exactly.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Patel", "506", "Anjana (Chowdary) Patel", "603"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Antil/ Antal", "139"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Aradhya", "534"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Aramari/ Gabit", "573"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Arora", "339"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Arunthathiyar", "683"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Arya", "140"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Asathi", "17"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Asthana", "328"));
        // "Awadhiya" under Kurmi with 898 and "Awadhya" on the next row under Kurmi kshatriya with
        // 506 are distinct rows with different first names and codes. "506" is also the second
        // argument on the Patel rows. Digit strings in the second and fourth positions overlap in
        // value, so a code only identifies a row when compared within its own position.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi", "85", "Awadhiya", "898"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Awadhya", "506"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Bachhil", "430"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Badhwar", "872"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Bagaria", "142"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Bagel", "431"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Bagga", "376"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Baghel", "507"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Baghela/ Veghela", "432"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Bagri", "143"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Bahl", "340"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Bains", "144"));
        // Vaishnav with "509" has only this row as a first name. "Vaishnava", one letter longer,
        // is a separate first name with "396" further down, and "Vaishnav" also appears later as a
        // Bania third name with "44".
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Vaishnav", "509", "Bairagi/ Swami", "865"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Bairwa", "695"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Bais", "433"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Balai", "696"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Balegala", "535"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Balhara", "145"));
        // The Balija rows carry fourth codes "3" and "8" here and then 4, 5, 6 and 7 on rows much
        // further down. Because rows follow the name layout, fourth codes are not in numeric order
        // within a first name.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Balija", "283", "Balija Naidu", "3"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Balija", "283", "Balija Reddy", "8"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Balyan", "146"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Bana", "148"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Banafar", "434"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Banagar", "536"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Banajiga", "537"));
        // "Bania" is a third name on this Shwetamber row with "115", while many other rows use
        // "Bania" as their first argument with "499". The same word fills different positions, so
        // a search must say which position it checks.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Shwetamber", "175", "Bania", "115"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Bankawat", "611"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Barach", "149"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Bargoti", "150"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Bargujar", "612"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Barnwals", "18"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Barujibi", "306"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Basu", "307"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Batra", "772"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Bedi", "377"));
        // "Behal" here and "Behl" on the next row are stored as written, with codes 378 and 379.
        // The class performs no spelling normalisation, so close variants stay separate rows.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Behal", "378"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Behl", "379"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Bendela", "440"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Beniwal", "151"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Beri", "341"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Besin", "616"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Bhadauria", "613"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Bhal", "153"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Bhalla", "342"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Bhambu", "154"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Bhandari", "380"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Bharswaj", "436"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Bhasin", "381"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Bhatnagar", "329"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Bhatraju", "422"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Bhatti", "343"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Bhavasar Kshatriya", "438"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Bhodu", "152"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Bhriguvansha", "615"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Bilijedaru", "539"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Bisen", "439"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Bisht", "617"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Bomal", "147"));
        // Brahmin with "500" has only two rows in the table, this one and "Mohapatra/ Mahapatra"
        // with "886". The two sit far apart because placement follows the third name.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Brahmin", "500", "Brahmin chittpavan kokanastha", "876"));
        // "Vaishnava" with "396" is a different first-argument string from "Vaishnav" with "509"
        // above. Exact string matching keeps their rows apart.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Vaishnava", "396", "Brahmin Sri Vaishnava", "730"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Budania", "155"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Bugaliya", "156"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Burdak", "157"));
        // "Chaddha" with 382 and "Chadha" with 344 are adjacent but separate rows under the same
        // first name. A lookup by one spelling does not find the other.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Chaddha", "382"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Chadha", "344"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Chahal", "158"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Chanda", "308"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Chandel", "441"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Chandok", "383"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Chandra", "509"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Chandrakar", "510"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Chandravanshi", "442"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Chandrawanshi", "512"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Chandrawat", "620"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Chaturtha", "540"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Chaudhary", "384"));
        // "Chaudhary" is the third name on both this row and the one before, under Khatri (384)
        // and Kurmi (901). Unlike the Agrahari pair, their fourth codes differ, so the fourth
        // value alone separates them. "Chaudhry" and "Chaudhury" follow as further distinct
        // strings.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi", "85", "Chaudhary", "901"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Chaudhry", "159"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Chaudhury", "513"));
        // Chauhan under Kshatriya gets "160", which sits between the Jat codes 159 and 161 on
        // nearby rows. Fourth codes are not grouped by first name, so a range of codes does not
        // tell which first name a row has.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Chauhan", "160"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Chawda/ Chavada", "767"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Nair", "505", "Chekkala Nair", "602"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Chhabra", "385"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Vaishnava", "396", "Chhatada Sri Vaishnava", "731"));
        // "Chhikara Chikara" puts two spellings in one string separated only by a space, not a
        // slash; "Mor More" later does the same. Splitting third names on "/" alone leaves these
        // as single values.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Chhikara Chikara", "161"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Chib", "622"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Chillar", "162"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Chopra", "345"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Choudharys", "19"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Choudhuri", "386"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Chudasa", "445"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Chundawat", "623"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dabad", "163"));
        // The first argument "Yadav/Yadava" contains a slash with no following space, unlike the
        // slash-and-space joins in third names. A first-name comparison has to use the whole
        // string "Yadav/Yadava".
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Daddi", "738"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dagar", "892"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dagua", "164"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dahiya", "165"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dalal", "166"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Dang", "387"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dangi", "167"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dara", "168"));
        // "Das" here under Yadav/Yadava with 745 and "Dass" on the next row under Kayastha with
        // 309 differ by one letter and belong to different first names.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Das", "745"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Dass", "309"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Patel", "506", "Desai", "607"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Deshmukh", "514"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Deshtha Maratha", "586"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Deshwal", "169"));
        // Devang Koshthi with "324" has just this row and the next, with fourth codes 79 and 80.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Devang Koshthi", "324", "Devanga", "79"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Devang Koshthi", "324", "Devanga Chettiar", "80"));
        // "Devendra Kula Vellalar" here and the Scheduled Caste third name "Pollon/ Devandra Kula
        // Vellalan" further down are spelled differently, so no exact comparison links them.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Vellalar", "510", "Devendra Kula Vellalar", "736"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Dey", "310"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Dhador", "744"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dhaka", "170"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Dhakare", "624"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dhama", "171"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Dhanak", "697"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dhanchak", "177"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dhanda", "173"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dhankhar", "174"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Dhar", "311"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Dhawan", "346"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dhillon", "176"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Dhir", "347"));
        // "Dhobi" is a third name here under Scheduled Caste with 698. It is also a first argument
        // with "166" further down, and it appears inside "Rajaka/ Chakali/ Dhobi" under Naicker.
        // An exact match on "Dhobi" finds only the first of these.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Dhobi", "698"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dhomi", "172"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dhoot", "178"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dhoriwal", "175"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dhull", "179"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Dikshwant", "541"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Dixit", "447"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Doad", "626"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Patel", "506", "Dodia", "606"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Dogra", "448"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dollya", "180"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Dosar/ Dusra", "20"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Dudi", "181"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Duggal", "388"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Duhan", "182"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Durgavanshi", "628"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Dutta", "312"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Erragola", "746"));
        // Ezhava with "59" covers this row and the next, with fourth codes 81 and 82.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Ezhava", "59", "Ezhava panicker", "81"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Ezhava", "59", "Ezhava Thandan", "82"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Gadri/ Gadariya", "747"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Gaherwar", "449"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Gahlot", "183"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Gahoi", "21"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Gandha Vanika", "22"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Brahmin Audichya", "234", "Gandhiya", "71"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Gangwar", "515"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Ganiga", "542"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Gargvansi", "450"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Garhwal", "184"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Gauda", "752"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Gaur", "451"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Gautam", "453"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Gawli", "748"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Gehlawat", "185"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Ghai", "389"));
        // "Ghamaila" appears twice, under Kurmi kshatriya (349, fourth 516) and under Kurmi (85,
        // fourth 774). The same doubling, with different codes, recurs for Jaiswar and Mahato
        // further down.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Ghamaila", "516"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi", "85", "Ghamaila", "774"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Ghangas", "186"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Ghosh", "313"));
        // Chaudary with "321" is the only row with this first argument. Its spelling differs from
        // the third name "Chaudhary" above, so comparing strings does not connect them.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Chaudary", "321", "Ghrit", "870"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Gill", "187"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Goal/ Gola/ Golla", "749"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Godara", "188"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Gogawat", "633"));
        // Gohil is a Rajput row with fourth "452", while the Kshatriya rows just before and after
        // it, Gaur and Gautam, have 451 and 453. Adjacent fourth codes can belong to different
        // first names.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Gohil", "452"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Brahmin Audichya", "234", "Gohilwadi", "72"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Gomantak Maratha", "587"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Gop/ Gopal/ Gopala", "750"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Goriya", "751"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Brahmin Audichya", "234", "Gorwal", "73"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Goud/ Gaur", "632"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Gour", "330"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Gowda", "543"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Gowli", "544"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Grewal", "189"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Guha", "314"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Gulia", "190"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Gupta", "23"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Gurav", "545"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Gwala", "753"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Gwalvanshi", "754"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Hada", "454"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Hadapada", "546"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Haihaivanshi", "455"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Handa", "390"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Hatgar", "547"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Heer", "191"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Hooda", "192"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Hoogar/ Hugar Jeer", "548"));
        // "Intercaste" here, like "Others" later, is a Shwetamber third name stored like any
        // other. Nothing in this class treats either one specially.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Shwetamber", "175", "Intercaste", "116"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Jadaru", "549"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Jadav", "755"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Jadeja", "635"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Jadon", "456"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Jaggi", "391"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Jaglon", "193"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Jairath", "392"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Jaiswal", "24"));
        // "Jaiswar" is listed under Kurmi kshatriya with 457 and under Kurmi on the next row with
        // 902. A search on the third name returns both rows.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Jaiswar", "457"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi", "85", "Jaiswar", "902"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Jakhar", "194"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Jam", "195"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Jamwal", "637"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Jangam", "550"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Janjua", "638"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Janwar", "458"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Jasrotia", "639"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Jaswal", "196"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Jatasra", "197"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Jatav", "699"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Jerath", "348"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Jewlia", "199"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Jhadav", "575"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Jhala", "641"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Jham", "349"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Johri", "331"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Julaha", "700"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Jutrana", "198"));
        // Maurya with "96" has only this one row.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maurya", "96", "Kachchi", "880"));
        // "Kachwaha" is a third name under Kshatriya (459) here and under Rajput (891) on the next
        // row. For the later Shakya pair the order is reversed, Rajput first, so no fixed
        // first-name order holds between such pairs.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Kachwaha", "459"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Kachwaha", "891"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Patel", "506", "Kadava Patel", "605"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kadian", "200"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kahlon", "201"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kajala", "202"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Kakkar", "350"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kakran", "203"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kalen", "204"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kaliramna", "205"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kalkhanse", "206"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Kalwar", "25"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Kalyat", "642"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Kanakaan Padonna", "684"));
        // This row uses "Dhobi" as its first argument, with "166", whereas the earlier Dhobi row
        // uses it as a third name.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Dhobi", "166", "Kanaujia", "875"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Kandera", "887"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Gupta", "64", "Kandu/ Kanu", "874"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Kanojia Kanu", "879"));
        // The Kapu rows list fourth codes 304, 302 and 305 here, and 303 further down on "kurupu
        // Kapu". They follow the name layout, not numeric order.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kapu", "501", "Kapu All", "304"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kapu", "501", "Kapu Munnuru", "302"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kapu", "501", "Kapu Naidu", "305"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Kapur", "460"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Kapur/ Kapoor", "351"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Karna", "332"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Kars", "315"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Karwasra", "207"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Kasaundhan", "26"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Kashyap", "518"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kaswan", "208"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kataria", "209"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Katiyar", "461"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Katoch", "644"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Kaushik", "645"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Kehar", "393"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Keshris/ Kesarwani", "27"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Khadagvanshi Khagi", "896"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Khakar", "215"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Khallia", "210"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Khandelwal", "28"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Khangarot", "646"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Khanna", "352"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kharb", "211"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Khare", "869"));
        // "kharedi" starts with a lower-case letter yet sits among the capitalised Kh names, which
        // shows the layout ignores case. A case-sensitive comparison with "Kharedi" does not match
        // it. "kurupu Kapu", "sadacharso" and "sahastra" later are also lower-case.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Brahmin Audichya", "234", "kharedi", "74"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Khati", "463"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Khatik", "701"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Khatkar", "212"));
        // This Jat row has "Khatri" as its third name with 890, while "Khatri" is also the first
        // argument of many rows with "78". Which position a string occupies decides which rows it
        // matches.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Khatri", "890"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kherwa", "213"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Khichad", "214"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Khosla", "394"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Khukrain", "353"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Khullar", "354"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Kirar", "647"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Kochaisa", "520"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Kochar", "395"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi", "85", "Kochyasa", "899"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Kohar", "756"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Kohli", "355"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Kokanastha Maratha", "588"));
        // Koli with "79" covers this row and the next. Separately, "Kori/ Koli" below is a
        // Scheduled Caste third name, and an exact "Koli" match does not reach it.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Koli", "79", "Koli Mahadev", "419"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Koli", "79", "Koli Patel", "420"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Komti/ Arya Vaishya", "29"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Kondara", "720"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Kori/ Koli", "702"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Korna", "739"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kothari", "216"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Krishnauth", "757"));
        // The three Kshatriya third names starting "Kshatriya" carry fourth codes 425, 423 and 424
        // in this order, because rows follow the names, not the codes.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Kshatriya Rahu Suryavamsam", "425"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Kshatriya Raju", "423"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Kshatriya Raju Chandravamsam", "424"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Kudu Vokkaliga", "551"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kuhar", "217"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kulhari", "218"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Kulin", "316"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Kulsheshtra", "333"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Kumaoni", "648"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Kumar", "521"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Kumawat", "464"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Kumbar/ Kumbara", "552"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Kumbhar", "553"));
        // From here on, Maratha and Kunbi rows alternate in pairs. Each Maratha third name is
        // "Kunbi" followed by a word, and the Kunbi row after it uses "Kunbi-" with a hyphen
        // before the same word. The two strings differ, and so do their fourth codes, for example
        // 882 and 881 for Dhanoje. The pairing breaks strict alphabetical layout for this stretch.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Kunbi Dhanoje", "882"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kunbi", "84", "Kunbi- Dhanoje", "881"));
        // The third names in this pair end with a space, "Kunbi Khaire " and "Kunbi- Khaire ", and
        // are stored with it. An exact comparison with "Kunbi Khaire" without the trailing space
        // does not match.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Kunbi Khaire ", "889"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kunbi", "84", "Kunbi- Khaire ", "888"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Kunbi Khedule", "878"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kunbi", "84", "Kunbi- Khedule", "877"));
        // In the Lonari pair the Kunbi row's fourth code "503" equals the second argument of every
        // Kshatriya row. In the same way, "504" and "505" on the following Kunbi rows equal the
        // Mudaliar and Nair second arguments, so codes are only comparable within one position.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Kunbi Lonari", "577"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kunbi", "84", "Kunbi- Lonari", "503"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Kunbi Maratha", "578"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kunbi", "84", "Kunbi- Maratha", "504"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Kunbi Tirale", "579"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kunbi", "84", "Kunbi- Tirale", "505"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Kundu", "219"));
        // This Kshatriya row has "Kurmi" as its third name with 465, while Kurmi rows elsewhere
        // use "Kurmi" as their first argument with "85".
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Kurmi", "465"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Kurudas/ Gollas", "758"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Kuruhina Setty", "554"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Kuruma", "740"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kapu", "501", "kurupu Kapu", "303"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Kuruva", "685"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Kuruvanshi", "466"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Kuruvashi", "649"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Kushwaha", "650"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Kushwaha/ Koiri", "522"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Shwetamber", "175", "Kutchi", "120"));
        // "KVO" is written in capitals and stored exactly so. A lower-case lookup does not find it
        // unless the comparison ignores case.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Shwetamber", "175", "KVO", "118"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Lad", "30"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Lakhlan", "220"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Lakra", "221"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Lamba", "222"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Lamoria", "223"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Lather", "224"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Lathwal", "225"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Latiyan", "226"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Laur", "227"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Lehga", "228"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Patel", "506", "Leva Patel", "604"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Lodhi Rajput", "651"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Lolagonda", "555"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Maan", "229"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Madad", "652"));
        // "Madhesiya/ Kawa/ Halwai" joins three alternatives in one string. Matching any single
        // alternative requires splitting it first.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Madhesiya/ Kawa/ Halwai", "31"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Madiga", "703"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Madivala", "556"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Mahajan", "32"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Mahan", "230"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Mahar", "704"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Mahata", "523"));
        // "Mahato" is listed under Kurmi kshatriya with 524 and under Kurmi with 900 on the next
        // row. The neighbouring "Mahata" and "Mahto" are separate strings.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Mahato", "524"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi", "85", "Mahato", "900"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Mahendru", "356"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Mahthan", "653"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Mahto", "525"));
        // Vaishya with "136" has only this row.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Vaishya", "136", "Mahuri", "873"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Mala", "705"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Malgar", "557"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Malhan", "232"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Malhotra", "397"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Mali", "558"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Malik", "233"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Malwani", "580"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Mandal", "759"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Mandhan", "234"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Mangat", "235"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Manhas", "655"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Manjrauth", "760"));
        // "Mann/ Rai" is a Jat third name. An exact "Rai" lookup does not reach it and finds
        // instead the Kurmi kshatriya row "Rai" with 529.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Mann/ Rai", "236"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Mannan/ Velon/ Vannan", "686"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Maratha Kshatriya", "576"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Marwah", "398"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Mathur", "334"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Meel", "237"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Meghwal", "706"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Mehra", "357"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Mehria", "238"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Mehta", "358"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Mhla", "231"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Mitra", "317"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Modh Ghanchi", "893"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Modi", "33"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Brahmin", "500", "Mohapatra/ Mahapatra", "886"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Mohar", "239"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Moond", "240"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Mor More", "241"));
        // "Mudailiar Arcot" comes before "Mudaliar All" because "Mudai" orders ahead of "Mudal".
        // As a result, the Mudaliar fourth codes here run 592, 589, 590, 591.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Mudaliar", "504", "Mudailiar Arcot", "592"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Mudaliar", "504", "Mudaliar All", "589"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Mudaliar", "504", "Mudaliar Saiva", "590"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Mudaliar", "504", "Mudaliar Sengupta", "591"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Nag", "318"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Nagrath", "885"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Nagvanshi", "468"));
        // Naicker with "202" covers this row, the next one and "Rajaka/ Chakali/ Dhobi" further
        // down. Rajaka is its own first argument there with "207".
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Naicker", "202", "Naicker others", "595"));
        // "Naicker-Vanniya Kula Kshatriyar" follows "Naicker others" because a space orders before
        // a hyphen at the character where the two strings first differ.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Naicker", "202", "Naicker-Vanniya Kula Kshatriyar", "594"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Nain", "242"));
        // Nair with "505" has rows spread across the list: Chekkala Nair (602), this one (600),
        // the next (601), Veluthedathu (598) and Vilakkithala (599).
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Nair", "505", "Nair All", "600"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Nair", "505", "Nair-Vaniya", "601"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Nairwal", "248"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Nanda", "359"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Nandal", "243"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Nandi", "319"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Nandvanshi", "761"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Nara", "244"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Naruka", "658"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Nathawat", "657"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Natt/ Nat", "245"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Nauhr", "246"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Nayyar", "400"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Neelagar", "559"));
        // "Negi" appears twice, under Kshatriya (469) and under Rajput (659) on the next row.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Negi", "469"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Negi", "659"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Nehra", "247"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Nema", "34"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Neygi", "560"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Nigam", "335"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Nikhumbh", "470"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Nitharwal", "249"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Nolamba", "866"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Oad Rajput", "867"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Oberoi", "401"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Ohri", "402"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Ola", "250"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Oswal", "35"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Shwetamber", "175", "Others", "124"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Pachehra", "251"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Padmavati Porwal", "36"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Pakanati", "741"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Palit", "320"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Paliwal", "471"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Palsania", "252"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Pancham", "571"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Panchamasali", "562"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Panghal", "253"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Panwar", "254"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Paravan/ Bhartar", "689"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Parganiha", "526"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Parihar", "255"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Parit", "581"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Parmar", "473"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Pasi", "708"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Passi", "403"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Paswan/ Dusadh", "709"));
        // "Patel" is a third name on this Kurmi kshatriya row with 527, while the Patel rows use
        // it as their first argument with "506".
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Patel", "527"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Patil", "582"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Pattasali", "563"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Pattor", "256"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Patwa", "37"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Paul", "321"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Pawar", "257"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Perika/ Puragiri Kshatriya", "426"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Phalaswal", "258"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Phogat", "259"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Pilania", "260"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Pollon/ Devandra Kula Vellalan", "687"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Ponan", "688"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Pooni", "261"));
        // "Porwal" here is a Shwetamber third name with 122. The Bania third names "Porwal/
        // Porwar" and "Padmavati Porwal" are different strings.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Shwetamber", "175", "Porwal", "122"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Porwal/ Porwar", "38"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Poundra", "719"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Prasad", "528"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Pratihar", "662"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Puja", "762"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Pulaya/ Chruman", "690"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Pundir", "475"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Punia", "262"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Puri", "360"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Raghuvanshi", "476"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Rahan", "263"));
        // This is the row an exact "Rai" lookup on third names finds; the Jat value "Mann/ Rai"
        // does not match it.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Rai", "529"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Raigar", "710"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Raikwar", "477"));
        // This Naicker row's third name starts with "Rajaka", while the next row uses "Rajaka" as
        // its first argument with "207". The two rows are unrelated in code; nothing links them.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Naicker", "202", "Rajaka/ Chakali/ Dhobi", "593"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajaka", "207", "Rajaka/ Vannar", "608"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Rajaura", "264"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Rajawal", "665"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Rajkumar", "478"));
        // "Rajput" appears here as a Kshatriya third name with 479, separate from the many rows
        // whose first argument is "Rajput" with "508".
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Rajput", "479"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Rajput Swarnkar", "654"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Rajwar", "480"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Rakshit", "322"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Ramdasia", "711"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Rana", "265"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Rangi", "266"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Ranwa", "267"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Rao", "268"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Rarhi", "775"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Rastogi", "39"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Rathi", "41"));
        // "Rathor" under Kshatriya with 481 and "Rathore" under Rajput with 667 on the next row
        // are distinct strings.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Rathor", "481"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Rathore", "667"));
        // "Rauniars" with 40 and "Rauniyar" with 770 are separate Bania rows for similar
        // spellings.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Rauniars", "40"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Rauniyar", "770"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Raut", "763"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Ravidasia", "712"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Rawal", "270"));
        // "Reddy/ Reddi" here is a Lingayat third name. The Balija third name "Balija Reddy"
        // earlier is a different string.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Reddy/ Reddi", "564"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Redhu", "271"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Repswal", "272"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Rohilla", "668"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Rohit/ Chamar", "717"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Roy", "323"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Sabharwal", "404"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Sachan", "530"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Brahmin Audichya", "234", "sadacharso", "75"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Sadar", "565"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Saharan", "273"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Brahmin Audichya", "234", "sahastra", "76"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Sahni", "405"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Sainthwar Rajput", "768"));
        // "Saithwar- Mall" uses a hyphen followed by a space. It differs from the Rajput name
        // "Sainthwar Rajput" just above it in both spelling and form.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Saithwar- Mall", "868"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Sajjan", "566"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Samagar", "718"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Sambava", "691"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Sami", "484"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sandhi", "274"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sangawan", "275"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sansanwal", "276"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Saran", "277"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Sarangdevot", "669"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Sareen", "406"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Sargara", "883"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Sarin", "361"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Saroha", "278"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sarot", "290"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Satnami", "713"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Sawhney", "407"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Saxena", "336"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Sehgal", "362"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sehrawat", "279"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Sen", "324"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Sengar", "485"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Seth", "363"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Sethi", "364"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Balija", "283", "Setti Balija", "4"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Setty", "567"));
        // "Shakya" is listed under Rajput with 894 and under Kshatriya with 895 on the next row.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Shakya", "894"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Shakya", "895"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Shaw/ Sahu/ Teli", "42"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Shekhawat", "670"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sheoran", "280"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Shilpkar", "714"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Shilwant", "568"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Shiva Simpi", "569"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Shokeen", "281"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Shrinet", "487"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sidhu", "282"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sikarwar", "283"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Sil", "325"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sindhu", "284"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Sinduriya", "884"));
        // "Singh" is listed under Kurmi kshatriya with 531 and under Kshatriya with 489 on the
        // next row. A first-match scan on "Singh" returns the Kurmi kshatriya row.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kurmi kshatriya", "349", "Singh", "531"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Singh", "489"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Singhal", "285"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Sinha", "326"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sinsinwar", "286"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sirohi", "287"));
        // "Sisodia" under Rajput (673) and "Sisodiya" under Kshatriya (490) on the next row differ
        // by one letter.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Sisodia", "673"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Sisodiya", "490"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Siwach", "288"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Sobto", "410"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Sodhi", "409"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Solanki", "289"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Soma Vamsha Arya Kshatriya", "427"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Somvansha", "675"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Sonar", "583"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Sondhi", "365"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Soni", "366"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Sonkar", "715"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Sonvanshi", "492"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Sood", "367"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Vellalar", "510", "Sozhiya Vellalar", "737"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Vaishnava", "396", "Sri Vaishnava", "732"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kayastha", "502", "Srivastava", "337"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Suhag", "291"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Sunda", "292"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Suri", "368"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Surwar", "871"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Balija", "283", "Surya Balija", "5"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Suryavanshi", "493"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Maratha", "94", "Suthar", "584"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Takhar", "293"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Talwar", "369"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Tanar", "295"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Tandon", "370"));
        // "Tanwar" here, like "Tomar" further down, is a Jat third name. The Kshatriya row "Tomar/
        // Tanwar" combines both words in one string with its own code, 497.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Tanwar", "294"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Tevatia", "296"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Thakaran", "297"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Thakur", "496"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Thandan", "692"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Thapar", "371"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Thenua", "298"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Thethwar", "765"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Thogata Veera Kshatriya", "428"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Thori", "299"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Tokas", "300"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Brahmin Audichya", "234", "Tolak", "77"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Jat", "71", "Tomar", "301"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Tomar/ Tanwar", "497"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Tong Kshatriya", "502"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Tuli", "413"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Ujjain", "498"));
        // "Ummar/ Umre/ Bagaria" includes "Bagaria", which also stands alone much earlier as a Jat
        // third name with 142. An exact match on "Bagaria" finds only the Jat row.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Ummar/ Umre/ Bagaria", "43"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Uppal", "414"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Balija", "283", "Vada Balija", "6"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Vadhera", "415"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Vahi", "501"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Rajput", "508", "Vaishhya", "681"));
        // "Vaishnav" is a Bania third name here with 44, separate from the Vaishnav first-argument
        // row with "509".
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Vaishnav", "44"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Shwetamber", "175", "Vaishta", "123"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Valmiki", "716"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Valuvan", "693"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Lingayat", "89", "Vani", "570"));
        // Vaniya with "399" has only this row.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Vaniya", "399", "Vaniya Chettiar", "734"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Varshneys", "45"));
        // Vellalar with "510" has three rows spread through the list, with fourth codes 736, 737
        // and 735.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Vellalar", "510", "Vellalar All", "735"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Nair", "505", "Veluthedathu", "598"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Verma", "372"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Scheduled Caste", "121", "Vettuvan", "721"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Vij", "373"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Bania", "499", "Vijayvargia", "46"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Nair", "505", "Vilakkithala", "599"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Vohra", "374"));
        // "Waada Balija" with 7 and "Vada Balija" with 6 earlier are separate Balija rows.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Balija", "283", "Waada Balija", "7"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Wadhawan", "375"));
        // Wadhwa under Kshatriya has fourth code "500", which is also the second argument of the
        // Brahmin rows.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Kshatriya", "503", "Wadhwa", "500"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Wahi", "417"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Khatri", "78", "Walia", "418"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Yadav Golla", "742"));
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Yadav/Yadava", "146", "Yaduvanshi", "766"));
        // This is the last append; after it the list holds 662 rows and getEquivalents returns it.
        // Adding or removing a row anywhere in this block shifts the index of every row after it,
        // which matters to any caller that keeps positions rather than values.
        subcasteEquivalents?.add(SubcasteCasteEquivalent("Brahmin Audichya", "234", "Zalawadi", "78"));
    }

    /**
     * The shared store lives here. As a companion-object field it stays referenced while the class
     * is loaded, and the table it builds stays in memory with it.
     */
    companion object {
        /**
         * Null until the first getInstance call; nothing in this class resets it.
         */
        private var instance: SubcasteCasteEquivalentStore? = null

        /**
         * Returns the shared store, creating it through the private constructor on the first call.
         * The table itself is not built here but on the first getEquivalents call, so getting the
         * store alone does not run populateEquivalents.
         */
        fun getInstance(): SubcasteCasteEquivalentStore {
            // Creation is lazy: the store, and the BaseBackup constructor it runs, are constructed
            // only when first requested, and later calls skip this branch.
            if (instance == null) {
                instance = SubcasteCasteEquivalentStore()
            }
            // The !! holds because the branch above assigns a non-null store and nothing sets it
            // back to null.
            return instance!!
        }
    }

}
