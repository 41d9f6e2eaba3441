/*
 * Exercises ListDialog as the screens build it. Each dialog is built on a bare activity and shown,
 * and rows are tapped through tap, which lays the list out at a fixed size so every row has a view
 * holder. The tests check three things: the "Doesn't Matter" row added by setShowAllOption, header
 * and child selection in a grouped list, and the callbacks run by single-choice taps and the
 * neutral button.
 */
package com.telmelia.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.telmelia.android.mdsample.FieldValue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list/choice dialog as the screens build it: the "Doesn't Matter" row, group headers that
 * follow their children, and the single-choice and cancel buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ListDialogTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The header flag goes to the constructor, and the group name is set separately. A header and
     * its children share the same group name, which ties them together.
     */
    private static FieldValue item(String id, String label, String group, boolean header) {
        FieldValue value = new FieldValue(id, label, null, header);
        value.setGroupName(group);
        return value;
    }

    /** Lays the shown list out and taps the row at the position. */
    private static void tap(ListDialog dialog, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.getRecyclerView();
        // An exact 1080 by 4000 measure and layout gives every row a view holder. Without it,
        // findViewHolderForAdapterPosition returns null and the click throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The second idle lets the click's posted work, such as selection changes or dismissal,
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doesntMatterRowClearsThePicksAndOkReportsTheRest() {
        List<FieldValue> tongues = Arrays.asList(
                new FieldValue("1", "Hindi"), new FieldValue("2", "Tamil"), new FieldValue("3", "Bengali"));
        List<String> reported = new ArrayList<>();
        ListDialog dialog = new ListDialog.Builder(activity())
                .setShowAllOption(true)
                .setTitle("Mother tongue")
                .setItems(tongues)
                .setMultiSelectCallback((d, indices, values) -> {
                    for (FieldValue value : values) reported.add(value.getFieldLabel());
                    return true;
                })
                .setPositiveText("OK")
                .build();
        dialog.show();
        // The dialog's item list has "Doesn't Matter" added at position 0, so Hindi, Tamil and
        // Bengali move to positions 1, 2 and 3.
        List<FieldValue> rows = dialog.getBuilder().getItems();
        assertEquals("Doesn't Matter", rows.get(0).getFieldLabel());

        // Positions 2 and 3 are Tamil and Bengali. Picking them leaves "Doesn't Matter"
        // unselected.
        tap(dialog, 2);
        tap(dialog, 3);
        assertFalse(rows.get(0).isSelected());
        assertTrue(rows.get(2).isSelected());
        assertTrue(rows.get(3).isSelected());

        // Tapping "Doesn't Matter" selects it and clears both earlier picks.
        tap(dialog, 0);
        assertTrue(rows.get(0).isSelected());
        assertFalse(rows.get(2).isSelected());
        assertFalse(rows.get(3).isSelected());

        // Hindi is picked after "Doesn't Matter". The callback reports only ["Hindi"], so the
        // all-row is not passed to it as a value.
        tap(dialog, 1);
        dialog.getPositiveButton().performClick();
        assertEquals(Arrays.asList("Hindi"), reported);
        // The callback returned true, and the dialog has closed after OK.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aGroupHeaderSelectsItsChildrenAndIsSelectedOnlyWhileAllAre() {
        List<FieldValue> cities = Arrays.asList(
                item("N", "North", "North", true),
                item("11", "Delhi", "North", false),
                item("12", "Jaipur", "North", false),
                item("S", "South", "South", true),
                item("21", "Chennai", "South", false));
        ListDialog dialog = new ListDialog.Builder(activity())
                .groupedList(true)
                .setItems(cities)
                .setMultiSelectCallback((d, indices, values) -> true)
                .build();
        dialog.show();

        // Tapping the North header selects its two children, Delhi and Jaipur. Chennai, in the
        // South group, is left alone.
        tap(dialog, 0);
        assertTrue(cities.get(0).isSelected());
        assertTrue(cities.get(1).isSelected());
        assertTrue(cities.get(2).isSelected());
        assertFalse(cities.get(4).isSelected());

        // Clearing Delhi also clears the North header, even though Jaipur stays selected. A header
        // stays selected only while every one of its children is.
        tap(dialog, 1);
        assertFalse(cities.get(1).isSelected());
        assertTrue(cities.get(2).isSelected());
        assertFalse(cities.get(0).isSelected());
    }

    @Test
    public void aSingleChoiceTapReportsTheItemAndTheCancelButtonRunsTheCancelCallback() {
        List<FieldValue> options = Arrays.asList(new FieldValue("Y", "Yes"), new FieldValue("N", "No"));
        List<String> picked = new ArrayList<>();
        ListDialog dialog = new ListDialog.Builder(activity())
                .setTitle("Show my number")
                .setItems(options)
                .setItemSelectCallback((d, view, index, value) -> {
                    picked.add(index + ":" + value.getFieldId());
                    return true;
                })
                .build();
        dialog.show();
        // Tapping row 1 ("No") gives the callback index 1 and id "N", which is recorded as "1:N".
        // The dialog then closes.
        tap(dialog, 1);
        assertEquals(Arrays.asList("1:N"), picked);
        assertFalse(dialog.isShowing());

        List<ButtonType> cancelled = new ArrayList<>();
        ListDialog confirm = new ListDialog.Builder(activity())
                .setMessageDefault(android.R.string.dialog_alert_title)
                .setPositiveText("Confirm")
                .setNeutralTextValue("Cancel")
                .setCancelCallback((d, which) -> cancelled.add(which))
                .build();
        confirm.show();
        // The neutral button is labelled "Cancel" and runs the cancel callback with
        // ButtonType.NEUTRAL before the dialog closes.
        confirm.getNeutralButton().performClick();
        assertEquals(Arrays.asList(ButtonType.NEUTRAL), cancelled);
        assertFalse(confirm.isShowing());
    }
}
