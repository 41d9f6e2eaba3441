package com.telmelia.android.backup;

import static org.junit.Assert.assertEquals;

import com.telmelia.android.activities.JS;
import com.telmelia.android.api.LookupRepository;
import com.telmelia.android.models.Religion;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The forms' lookups while telmelia.db is still empty (no splash seeding yet): the religion table's
 * failsafe DAO answers from ReligionBackup, for the whole list and for one code.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticDataBackupTest {

    @Test
    public void anEmptyReligionTableFallsBackToTheBundledList() {
        LookupRepository lookups = JS.getInstance().getFactory().getLookupRepository();

        List<String> labels = new ArrayList<>();
        for (Religion religion : lookups.getReligion()) labels.add(religion.getLabel());
        assertEquals(List.of("Hindu", "Muslim", "Sikh", "Christian", "Buddhist", "Jain", "Parsi", "Jewish", "Bahai"),
                labels);

        assertEquals("Sikh", lookups.getReligionWith("4").getLabel());
    }
}
