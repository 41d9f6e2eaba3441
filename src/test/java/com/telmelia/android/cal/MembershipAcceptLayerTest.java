package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.MPWelcomeWebViewActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.cal.membershiptouchpoint.MembershipTouchPointAcceptLayerActivity;
import com.telmelia.android.models.TemplateMemberShipTouchPointModel;
import com.telmelia.android.templateprofile.TemplateProfileBindingBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The membership accept layer as the container's view-state updater (MembershipTouchPointTrigger) opens it after
 * a profile answer: the server's boost profile is shown, and upgrade opens the membership page.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipAcceptLayerTest {

    @Test
    public void aProfileAnswerOpensTheAcceptLayerWithTheServersProfile() throws Exception {
        Screens.logIn("VK1002");
        Application app = RuntimeEnvironment.getApplication();
        // The eligibility flag the trigger checks: nothing in the app writes it yet, so the test sets it.
        app.getSharedPreferences("com.telmelia.app", 0).edit().putString("touch_point_eligible", "true").commit();

        JS.getInstance().getFactory().getViewStateUpdater().showProgress(1, "viewed-profile", false);

        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent layer = shadowOf(app).getNextStartedActivity();
        assertEquals(MembershipTouchPointAcceptLayerActivity.class.getName(), layer.getComponent().getClassName());
        TemplateMemberShipTouchPointModel model =
                (TemplateMemberShipTouchPointModel) layer.getSerializableExtra("KEY_MEM_TOUCHPOINT_PROFILE");
        assertNotNull(model.getProfiles().userName);
        MembershipTouchPointAcceptLayerActivity screen =
                Robolectric.buildActivity(MembershipTouchPointAcceptLayerActivity.class, layer).setup().get();
        TemplateProfileBindingBase binding = DataBindingUtil.findBinding(
                screen.findViewById(android.R.id.content).getRootView().findViewById(com.telmelia.android.R.id.tvLastMssg));
        Screens.waitFor(() -> true); // the binding fills its views on the next frame
        assertEquals(model.getProfiles().userName, binding.userNameText.getText().toString());

        binding.actionButton.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MPWelcomeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("JSAA_Onacceptlayer", next.getStringExtra("flowSource"));
    }
}
