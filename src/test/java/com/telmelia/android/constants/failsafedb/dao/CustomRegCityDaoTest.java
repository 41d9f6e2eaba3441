package com.telmelia.android.constants.failsafedb.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.test.core.app.ApplicationProvider;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.telmelia.android.models.City;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The registration city lookup falls back on the built-in city list (RegCityBackup) while the
 * city table is empty, and uses the table alone once it holds rows.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomRegCityDaoTest {
    private CustomRegCityDao dao;

    @Before
    public void setUp() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        AndroidConnectionSource source = new AndroidConnectionSource(helper);
        TableUtils.createTable(source, City.class);
        dao = new CustomRegCityDao(source);
    }

    private static List<String> labels(List<City> cities) {
        List<String> labels = new ArrayList<>();
        for (City city : cities) {
            labels.add(city.getLabel());
        }
        return labels;
    }

    @Test
    public void emptyTableAnswersFromTheBackupList() throws Exception {
        assertEquals(19, dao.countOf());
        assertEquals(19, dao.queryForAll().size());
        List<String> maharashtra = labels(dao.queryForEq("state", "MH"));
        assertEquals(List.of("Mumbai", "Pune/ Chinchwad", "Thane", "Navi Mumbai"), maharashtra);
        assertEquals(List.of("Jaipur"), labels(dao.queryForEq("value", "RA07")));
    }

    @Test
    public void filledTableIsUsedAloneEvenWithoutAMatch() throws Exception {
        City city = new City();
        city.setLabel("Nagpur");
        city.setValue("MH10");
        city.setState("MH");
        city.setCountryCode("51");
        dao.create(city);
        assertEquals(1, dao.countOf());
        assertEquals(List.of("Nagpur"), labels(dao.queryForEq("state", "MH")));
        assertEquals(0, dao.queryForEq("state", "KA").size());
    }
}
