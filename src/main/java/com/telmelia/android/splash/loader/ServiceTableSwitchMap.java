/*
 * Builds two static tables that turn SQLiteDataBaseSpecs enum constants into small case numbers,
 * filled once when the class loads. Indexing a table with a constant's ordinal() gives its number,
 * so a switch on that number depends on these assignments and not on the enum's order. Any
 * constant not assigned below reads 0 from the fresh int array, so it matches no numbered case.
 */
package com.telmelia.android.splash.loader;

import com.telmelia.android.db.SQLiteDataBaseSpecs;

public final class ServiceTableSwitchMap {
    /**
     * The array is sized by values().length, so every SEARCH_FORM_SERVICE_TABLES ordinal is a
     * valid index, including constants added later.
     */
    public static final int[] searchFormServiceTablesMap = new int[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.values().length];
    /**
     * This field has no initializer. It is assigned exactly once in the static block, which the
     * final modifier requires.
     */
    public static final int[] serviceMap;

    static {
        // The eight listed constants get 1 through 8. For example, SEARCH_FORM_AGE reads 1 and
        // SEARCH_FORM_INCOME reads 8, wherever they sit in the enum.
        searchFormServiceTablesMap[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_AGE.ordinal()] = 1;
        searchFormServiceTablesMap[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_CASTE.ordinal()] = 2;
        searchFormServiceTablesMap[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_RELIGION.ordinal()] = 3;
        searchFormServiceTablesMap[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_MTONGUE.ordinal()] = 4;
        searchFormServiceTablesMap[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_LOCATION.ordinal()] = 5;
        searchFormServiceTablesMap[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_RELIGION_CASTE_DEP.ordinal()] = 6;
        searchFormServiceTablesMap[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_HEIGHT.ordinal()] = 7;
        searchFormServiceTablesMap[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_INCOME.ordinal()] = 8;
        // This array is also sized by values().length. The twenty-one listed SERVICE constants get
        // 1 through 21: RELIGION reads 1, HEIGHT reads 9 and SUBCASTE_CASTE_EQUIVALENT reads 21.
        serviceMap = new int[SQLiteDataBaseSpecs.SERVICE.values().length];
        serviceMap[SQLiteDataBaseSpecs.SERVICE.RELIGION.ordinal()] = 1;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.CASTE.ordinal()] = 2;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.COUNTRY.ordinal()] = 3;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.CITY.ordinal()] = 4;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.MTONGUE.ordinal()] = 5;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.EDUCATION.ordinal()] = 6;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.INCOME.ordinal()] = 7;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.OCCUPATION.ordinal()] = 8;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.HEIGHT.ordinal()] = 9;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.HOBBY.ordinal()] = 10;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.SECT.ordinal()] = 11;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.STATE.ordinal()] = 12;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.TOPCITYINDIA.ordinal()] = 13;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.OCCUPATION_GROUPING.ordinal()] = 14;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.JAMAAT.ordinal()] = 15;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.SUBCASTE.ordinal()] = 16;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.CITYPINCODE.ordinal()] = 17;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.FEEDBACK.ordinal()] = 18;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.EMPLOYED_IN.ordinal()] = 19;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.EMPLOYED_IN_OCC.ordinal()] = 20;
        serviceMap[SQLiteDataBaseSpecs.SERVICE.SUBCASTE_CASTE_EQUIVALENT.ordinal()] = 21;
    }
}
