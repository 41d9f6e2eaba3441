/*
 * Runs SeparatorAnimActivity through setup and checks the first child of the content frame, the
 * layout's root. The cast fails if that root is not a LinearLayout, and the assertion fails unless
 * it is vertical.
 */
package com.telmelia.android.ui.SeparatorAnimView;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own screen inflates its layout from the linked resources under the app theme. */
@RunWith(RobolectricTestRunner.class)
public class SeparatorAnimActivityTest {

    @Test
    public void screenShowsItsVerticalLayout() {
        SeparatorAnimActivity activity = Robolectric.buildActivity(SeparatorAnimActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout root = (LinearLayout) content.getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, root.getOrientation());
    }
}
