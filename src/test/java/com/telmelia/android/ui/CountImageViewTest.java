/*
 * Builds a CountImageView inside a plain activity from a hand-made attribute set that carries only
 * civ_icon. It checks that the icon view shows that drawable, and that setCount shows the badge
 * with its text for "5" and sets it to GONE for "0" and for null.
 */
package com.telmelia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.telmelia.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The count badge icon as layouts declare it: its icon attribute is read by position from the
 * view's styleable, and the badge hides for no count or "0".
 */
@RunWith(RobolectricTestRunner.class)
public class CountImageViewTest {

    @Test
    public void iconComesFromItsAttributeAndTheBadgeHidesForZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The drawable reference is resolved to its resource id, and the shadow drawable reports
        // that id back through getCreatedFromResId.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.civ_icon, "@drawable/js_small")
                .build();
        CountImageView view = new CountImageView(activity, attrs);

        ImageView icon = view.findViewById(R.id.iv_icon);
        assertEquals(R.drawable.js_small, shadowOf(icon.getDrawable()).getCreatedFromResId());

        TextView badge = view.findViewById(R.id.tv_count);
        view.setCount("5");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        // After "5", both "0" and null must turn the shown badge back to GONE.
        view.setCount("0");
        assertEquals(View.GONE, badge.getVisibility());
        view.setCount(null);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
