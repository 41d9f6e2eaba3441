/*
 * Picks a row in the single-choice dialog, confirms it, reopens the dialog and checks which rows
 * the new dialog marks as selected. The helpers open and tap each drain the main looper after
 * their click, so posted dialog work runs before the next assertion. tap also measures and lays
 * out the dialog's list first, because an unlaid list has no row views to click.
 */
package com.telmelia.android.mdsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.dialog.ListDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dialog sample screen: the country picked (row, then OK) in the single-choice dialog is preselected when it opens again. */
@RunWith(RobolectricTestRunner.class)
public class MDSampleActivityTest {

    @Test
    public void thePickedCountryIsPreselectedNextTime() {
        // setup() takes the activity through create, start and resume, so its button can be
        // clicked.
        MDSampleActivity screen = Robolectric.buildActivity(MDSampleActivity.class).setup().get();

        ListDialog first = open(screen);
        assertEquals(14, first.getBuilder().getItems().size());
        // Position 1 is the second row, which the reopened dialog must report as "India".
        tap(first, 1);
        first.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());

        ListDialog second = open(screen);
        List<FieldValue> rows = second.getBuilder().getItems();
        assertEquals("India", rows.get(1).getFieldId());
        assertTrue(rows.get(1).isSelected());
        // Row 0 must stay unselected, so the selection follows the pick and not a default.
        assertFalse(rows.get(0).isSelected());
    }

    private static ListDialog open(MDSampleActivity screen) {
        screen.findViewById(R.id.bt_single_selection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is always the one just shown, so the second call returns the new
        // dialog and not the dismissed first one.
        return (ListDialog) ShadowDialog.getLatestDialog();
    }

    private static void tap(ListDialog dialog, int position) {
        RecyclerView list = dialog.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
