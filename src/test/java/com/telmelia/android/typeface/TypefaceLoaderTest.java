package com.telmelia.android.typeface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fonts the views load from the app's assets: Roboto medium and regular, cached by file. */
@RunWith(RobolectricTestRunner.class)
public class TypefaceLoaderTest {

    @Test
    public void stylesLoadTheShippedRobotoFilesOnceAndOtherViewsAreRefused() {
        Context context = ApplicationProvider.getApplicationContext();
        TextView label = new TextView(context);

        assertTrue(TypefaceLoader.applyTypeface(label, context, 0));
        Typeface medium = label.getTypeface();
        assertNotNull(medium);
        assertSame(medium, TypefaceLoader.INSTANCE.loadTypeface(context, 0));
        // Styles 1 and 2 share the regular file, so they get the same cached typeface.
        assertSame(TypefaceLoader.INSTANCE.loadTypeface(context, 1), TypefaceLoader.INSTANCE.loadTypeface(context, 2));

        // A view that is neither a TextView nor a Button is refused.
        assertFalse(TypefaceLoader.applyTypeface(new View(context), context, 1));
        assertNull(TypefaceLoader.INSTANCE.loadTypeface(null, 0));
    }
}
