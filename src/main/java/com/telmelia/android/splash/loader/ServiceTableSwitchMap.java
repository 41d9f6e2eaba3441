package com.telmelia.android.splash.loader;

import com.telmelia.android.db.SQLiteDataBaseSpecs;

/**
 * Tables that map an enum constant's ordinal to a fixed case number. A switch keyed on these
 * numbers keeps working if the constants are reordered.
 */
public final class ServiceTableSwitchMap {
    /**
     * The table is sized from values(), so every constant has a slot. A constant not assigned
     * below holds 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SEARCH_FORM_SERVICE_TABLES = new int[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.values().length];
    public static final int[] $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE;

    static {
        // Case numbers start at 1 because 0 marks a constant with no entry. For example, if
        // SEARCH_FORM_CASTE has ordinal 4, index 4 holds 2.
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SEARCH_FORM_SERVICE_TABLES[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_AGE.ordinal()] = 1;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SEARCH_FORM_SERVICE_TABLES[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_CASTE.ordinal()] = 2;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SEARCH_FORM_SERVICE_TABLES[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_RELIGION.ordinal()] = 3;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SEARCH_FORM_SERVICE_TABLES[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_MTONGUE.ordinal()] = 4;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SEARCH_FORM_SERVICE_TABLES[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_LOCATION.ordinal()] = 5;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SEARCH_FORM_SERVICE_TABLES[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_RELIGION_CASTE_DEP.ordinal()] = 6;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SEARCH_FORM_SERVICE_TABLES[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_HEIGHT.ordinal()] = 7;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SEARCH_FORM_SERVICE_TABLES[SQLiteDataBaseSpecs.SEARCH_FORM_SERVICE_TABLES.SEARCH_FORM_INCOME.ordinal()] = 8;
        // The SERVICE table is numbered independently, from 1 through 21. It must be created
        // before any of the assignments that follow.
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE = new int[SQLiteDataBaseSpecs.SERVICE.values().length];
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.RELIGION.ordinal()] = 1;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.CASTE.ordinal()] = 2;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.COUNTRY.ordinal()] = 3;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.CITY.ordinal()] = 4;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.MTONGUE.ordinal()] = 5;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.EDUCATION.ordinal()] = 6;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.INCOME.ordinal()] = 7;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.OCCUPATION.ordinal()] = 8;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.HEIGHT.ordinal()] = 9;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.HOBBY.ordinal()] = 10;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.SECT.ordinal()] = 11;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.STATE.ordinal()] = 12;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.TOPCITYINDIA.ordinal()] = 13;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.OCCUPATION_GROUPING.ordinal()] = 14;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.JAMAAT.ordinal()] = 15;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.SUBCASTE.ordinal()] = 16;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.CITYPINCODE.ordinal()] = 17;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.FEEDBACK.ordinal()] = 18;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.EMPLOYED_IN.ordinal()] = 19;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.EMPLOYED_IN_OCC.ordinal()] = 20;
        $SwitchMap$com$telmelia$android$db$SQLiteDataBaseSpecs$SERVICE[SQLiteDataBaseSpecs.SERVICE.SUBCASTE_CASTE_EQUIVALENT.ordinal()] = 21;
    }
}
