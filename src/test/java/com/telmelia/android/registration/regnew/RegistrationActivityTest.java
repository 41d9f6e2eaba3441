/*
 * Drives the registration wizard under Robolectric from the logged-out landing's register button,
 * with pager index 0 profile for, 1 personal details, 2 career, 3 social, 4 login details, 5 about
 * me, 6 photo and 7 family. The helpers build on each other: fillPersonalDetails opens the wizard
 * and fills page 1, fillLoginDetails confirms it and fills pages 2 to 4, toPhotoPage writes about
 * me and reaches the photo page, and cropAndUpload finishes a chosen photo. The tests check the
 * pager's index, field errors, and what the test server stored. choose and type act as a user's
 * taps on list dialogs and text fields.
 */
package com.telmelia.android.registration.regnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.gallery.DeviceMediaStore;
import com.telmelia.android.login.launcher.LoginLauncher;
import com.telmelia.android.login.orregister.LoginOrRegisterActivity;
import com.telmelia.android.myalbum.activities.CropActivity;
import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpActivity;
import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplateStartActivity;
import com.telmelia.android.registration.regnew.basicdetails.RegistrationFormData;
import com.telmelia.android.registration.regnew.career.CareerDetailsPageFragment;
import com.telmelia.android.services.ImageUploadService;
import com.telmelia.android.ui.InputOpenFieldView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The registration wizard as the logged-out landing's register button opens it: profile for, then personal details. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @Test
    public void profileForAndConfirmedPersonalDetailsGoOnToCareer() throws Exception {
        // 110001 is a pincode the wizard accepts for New Delhi; aPincodeOutsideTheCityIsRefused
        // passes 400001 to get a refusal instead.
        RegistrationActivity wizard = fillPersonalDetails("110001");
        ViewPager pager = wizard.findViewById(R.id.vp_registration_pages);

        // After Next on page 1, the latest dialog is the confirm dialog, cast to ListDialog to
        // reach its title and positive button.
        ListDialog confirm = (ListDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm Basic Details", confirm.getTitleView().getText().toString());
        confirm.getPositiveButton().performClick();

        // The pager moves on only after the confirmation is accepted, so the wait holds until
        // index 2.
        Screens.waitFor(() -> pager.getCurrentItem() == 2);
        // Item 2 of the adapter must be the career fragment, which ties index 2 to the career
        // page.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof CareerDetailsPageFragment);
        // the wizard keeps its form in the store on every page change
        RegistrationFormData saved = JS.getInstance().getFactory().getRegistrationFormStore().load().getLocationPage();
        // The saved location page holds M from the male radio button and the pincode typed in
        // fillPersonalDetails.
        assertEquals("M", saved.getGender());
        assertEquals("110001", saved.getPincode());
    }

    /**
     * The qualifiers give a 411 by 800 dp phone screen, and Screens.tap is used instead of
     * performClick, so the buttons must sit where a touch on this screen reaches them.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theLandingsRegisterAndTheFirstPagesChoiceTakeTouchesAtTheirPlacesOnAPhone() throws Exception {
        // The same logged-out flow value as in fillPersonalDetails is set before the launcher
        // runs; the launcher is given a bare activity to start from.
        JS.getInstance().getFactory().getUserSessionStore().setAppliedLoggedOutFlow("O");
        LoginLauncher.Companion.launch(Robolectric.buildActivity(Activity.class).setup().get());
        LoginOrRegisterActivity landing = Robolectric.buildActivity(LoginOrRegisterActivity.class, AccountSteps.nextStarted()).setup().get();
        Screens.tap(landing.findViewById(R.id.btn_register));
        RegistrationActivity wizard = Robolectric.buildActivity(RegistrationActivity.class, AccountSteps.nextStarted()).setup().get();
        ViewPager pager = wizard.findViewById(R.id.vp_registration_pages);
        // The profile-for list may appear after setup, so the test waits for it before tapping its
        // first row.
        Screens.waitFor(() -> wizard.findViewById(R.id.rv_profile_for_options) != null);

        // Row 0 is the same first choice fillPersonalDetails takes, and tapping it moves the pager
        // to index 1.
        Screens.tap(((RecyclerView) wizard.findViewById(R.id.rv_profile_for_options)).getChildAt(0));
        Screens.waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.bt_next_page).getVisibility());
    }

    @Test
    public void aPincodeOutsideTheCityIsRefused() throws Exception {
        // 400001 fails the city check, so the pincode field shows the error and the pager stays on
        // index 1.
        RegistrationActivity wizard = fillPersonalDetails("400001");
        ViewPager pager = wizard.findViewById(R.id.vp_registration_pages);

        assertEquals("The pincode you provided is invalid.", ((InputOpenFieldView) wizard.findViewById(R.id.til_pin_code)).getError());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void careerSocialAndLoginDetailsRegisterTheMember() throws Exception {
        // fillLoginDetails ends with Next on the login-details page; the member exists on the test
        // server only some time later, hence the wait on a lookup by e-mail.
        RegistrationActivity wizard = fillLoginDetails("ravi.kumar@example.com");
        ViewPager pager = wizard.findViewById(R.id.vp_registration_pages);
        Screens.waitFor(() -> TestServer.store().memberByLogin("ravi.kumar@example.com") != null);

        com.google.gson.JsonObject member = TestServer.store().memberByLogin("ravi.kumar@example.com");
        assertEquals("Ravi Kumar", member.get("name").getAsString());
        assertEquals("secret123", member.get("password").getAsString());
        assertEquals("9811122233", member.get("phone").getAsString());
        assertEquals("M", member.get("gender").getAsString());
        // The date chosen in fillPersonalDetails reaches the server as year-month-day without zero
        // padding: 15 Jan 1990 arrives as 1990-1-15. The list choices arrive as codes, not as
        // their labels.
        assertEquals("1990-1-15", member.get("dob").getAsString());
        assertEquals("110001", member.get("pincode").getAsString());
        assertEquals("4", member.get("education").getAsString());
        assertEquals("6", member.get("occupation").getAsString());
        assertEquals("5", member.get("income").getAsString());
        assertEquals("1", member.get("religion").getAsString());
        assertEquals("N", member.get("maritalStatus").getAsString());
        // registered without a phone check, the wizard saves the session and goes on to about me
        Screens.waitFor(() -> pager.getCurrentItem() == 5);
        assertEquals(member.get("username").getAsString(), JS.getInstance().getFactory().getUserSessionStore().getUserName());
    }

    @Test
    public void anEmailWithAHyphenRegistersTheMember() throws Exception {
        // A hyphen in the address must still pass the wizard's e-mail check; the test passes once
        // the server holds a member for it.
        fillLoginDetails("ravi-kumar@example.com");
        Screens.waitFor(() -> TestServer.store().memberByLogin("ravi-kumar@example.com") != null);
    }

    @Test
    public void aTakenEmailShowsTheServersMessageOnTheEmailField() throws Exception {
        // This address already belongs to a member on the test server, so the wizard puts the
        // server's message on the e-mail field.
        RegistrationActivity wizard = fillLoginDetails("asha.rao@mail.test");
        ViewPager pager = wizard.findViewById(R.id.vp_registration_pages);
        InputOpenFieldView email = wizard.findViewById(R.id.til_email_id);
        Screens.waitFor(() -> email.getError() != null);

        assertEquals("An account with this Email already exists", email.getError());
        // The pager stays on index 4, the login-details page, so the address can be changed.
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void aboutMeWrittenThroughItsTemplateHelpIsSaved() throws Exception {
        RegistrationActivity wizard = fillLoginDetails("meera.nair@example.com");
        ViewPager pager = wizard.findViewById(R.id.vp_registration_pages);
        Screens.waitFor(() -> pager.getCurrentItem() == 5);
        // The new page is laid out before its views are found and filled, so they exist with sizes
        // on the page just reached.
        Screens.layOut(pager);
        String about = "I am a doctor in Delhi who loves music, long walks and cooking for friends. My family is close and kind,"
                + " and I am looking for a partner who values honesty and laughter.";
        ((EditText) wizard.findViewById(R.id.et_about_yourself)).setText(about);
        // Need help starts AboutMeTemplateStartActivity, and its start button starts
        // TemplateHelpActivity; each is built here from the intent the previous screen started.
        wizard.findViewById(R.id.tvNeedHelp).performClick();
        Robolectric.buildActivity(AboutMeTemplateStartActivity.class, AccountSteps.nextStarted()).setup().get()
                .findViewById(R.id.btn_start).performClick();
        TemplateHelpActivity help = Robolectric.buildActivity(TemplateHelpActivity.class, AccountSteps.nextStarted()).setup().get();
        // the member writes the text over the template's own draft once its questions are in
        Screens.waitFor(() -> ((TextView) help.findViewById(R.id.tv_template_question)).length() > 0);
        ((EditText) help.findViewById(R.id.et_template_preview)).setText(about);
        // Done on the help screen hands the text back to the wizard, which must move on to index
        // 6. The server's about field must equal the text exactly.
        help.findViewById(R.id.btn_template_done).performClick();
        Screens.waitFor(() -> pager.getCurrentItem() == 6);
        com.google.gson.JsonObject member = TestServer.store().memberByLogin("meera.nair@example.com");
        assertEquals(about, member.get("about").getAsString());
    }

    @Test
    public void aGalleryPhotoIsCroppedUploadedAndThePageGoesOnToFamily() throws Exception {
        RegistrationActivity wizard = toPhotoPage("kiran.rao@example.com");

        // the device's gallery holds one picture
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission is granted before the click, so the test expects the pick intent
        // next rather than a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), "me.jpg");
        writePicture(picture);
        // The picture is added under the Camera bucket, and its content uri is what the gallery
        // result hands back as data.
        Uri row = DeviceMediaStore.install().add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera", picture, "image/jpeg");
        // Without a registered app, Robolectric's package manager resolves no activity for
        // ACTION_PICK; addApp registers one for that exact intent.
        addApp(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "com.example.gallery.Pick");

        wizard.findViewById(R.id.bt_upload_from_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The picked row reaches the wizard's result handling, which then starts the crop screen
        // that cropAndUpload reads.
        shadowOf(wizard).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(row));
        cropAndUpload(wizard, "kiran.rao@example.com");
    }

    @Test
    public void aCameraPhotoIsCroppedUploadedAndThePageGoesOnToFamily() throws Exception {
        RegistrationActivity wizard = toPhotoPage("anil.das@example.com");
        // Both permissions are granted up front, so the click goes straight to the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMediaStore media = DeviceMediaStore.install();
        addApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera.Capture");

        wizard.findViewById(R.id.bt_take_a_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app takes the picture into the entry it was handed and answers without data
        writePicture(media.fileOf((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The result carries no data, so the wizard has to read the picture from the entry it
        // handed out; cropAndUpload then expects source gallery for this photo too.
        shadowOf(wizard).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        cropAndUpload(wizard, "anil.das@example.com");
    }

    /** Registers the member with the e-mail, writes about me and goes on to the photo page. */
    public static RegistrationActivity toPhotoPage(String emailId) throws Exception {
        // It is called with a fresh e-mail for each test, because fillLoginDetails registers a
        // member under that address.
        RegistrationActivity wizard = fillLoginDetails(emailId);
        ViewPager pager = wizard.findViewById(R.id.vp_registration_pages);
        Screens.waitFor(() -> pager.getCurrentItem() == 5);
        Screens.layOut(pager);
        ((EditText) wizard.findViewById(R.id.et_about_yourself)).setText("I am a doctor in Delhi who loves music, long walks and"
                + " cooking for friends. My family is close and kind, and I am looking for a partner who values honesty.");
        // Next on about me saves the text and moves to index 6, the photo page.
        wizard.findViewById(R.id.bt_next_page).performClick();
        Screens.waitFor(() -> pager.getCurrentItem() == 6);
        // The photo page is laid out so its upload buttons can be found and clicked.
        Screens.layOut(pager);
        return wizard;
    }

    private static void writePicture(File picture) throws Exception {
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 80 by 60 ARGB bitmap compressed as JPEG at quality 90 gives a small picture that
            // can be decoded for crop and upload.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** An app of the device that answers the intent. */
    private static void addApp(Intent intent, String activityName) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        // The package is the name up to its last dot: com.example.gallery.Pick gives package
        // com.example.gallery and keeps the full name as the class. A name with no dot makes
        // lastIndexOf return -1, and substring then throws.
        app.activityInfo.packageName = activityName.substring(0, activityName.lastIndexOf('.'));
        app.activityInfo.name = activityName;
        // The shadow package manager resolves only this intent to the app, so other intents still
        // find none.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    /** The crop screen the photo page opens, Done, then Next: the upload service runs and the page goes on to family. */
    private static void cropAndUpload(RegistrationActivity wizard, String emailId) throws Exception {
        ViewPager pager = wizard.findViewById(R.id.vp_registration_pages);
        // The crop screen is the next activity the wizard started for a result once the photo
        // result was delivered.
        ShadowActivity.IntentForResult crop = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropActivity cropScreen = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // clickMenuItem returns false when the menu has no such item, so the assert proves Done
        // exists. Its result intent is then delivered back to the wizard.
        assertTrue(shadowOf(cropScreen).clickMenuItem(R.id.menu_done));
        shadowOf(wizard).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

        wizard.findViewById(R.id.bt_next_page).performClick();
        Intent service = null;
        // The loop keeps the last started service intent naming ImageUploadService and skips
        // intents without a component, which have no class name to compare.
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent() != null && ImageUploadService.class.getName().equals(started.getComponent().getClassName())) service = started;
        }
        assertTrue("the upload service was not started", service != null);
        // Starting the upload does not move the pager; it stays on index 6 until the service runs.
        assertEquals(6, pager.getCurrentItem());
        // The service is created and given one start command with flags 0 and start id 1, carrying
        // the intent the wizard started it with.
        Robolectric.buildService(ImageUploadService.class, service).create().startCommand(0, 1);

        // the status broadcasts close the upload progress and hand the page on
        Screens.waitFor(() -> pager.getCurrentItem() == 7);
        String profileId = TestServer.store().memberByLogin(emailId).get("profileid").getAsString();
        // The first photo row for the member's profile id must be the main photo, carry the crop
        // box and have gallery as its source.
        com.google.gson.JsonObject photo = TestServer.store().where("photos", p -> profileId.equals(p.get("profileid").getAsString())).get(0);
        assertTrue(photo.get("main").getAsBoolean());
        assertTrue("the crop box was not sent", photo.has("crop"));
        assertEquals("gallery", photo.get("source").getAsString());
        // The latest dialog, the upload progress, must no longer be showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** Pages 1 and 2 as above, then the career, social and login-details pages with the e-mail; Next. */
    private static RegistrationActivity fillLoginDetails(String emailId) throws Exception {
        RegistrationActivity wizard = fillPersonalDetails("110001");
        ViewPager pager = wizard.findViewById(R.id.vp_registration_pages);
        ((ListDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        Screens.waitFor(() -> pager.getCurrentItem() == 2);

        // Each career field is set by the label of its list row; choose fails the test if no row
        // carries that label.
        choose(wizard, R.id.input_layout_highest_edu, "Post graduate");
        choose(wizard, R.id.input_layout_employed_in, "Private sector");
        choose(wizard, R.id.input_layout_workarea, "Doctor");
        choose(wizard, R.id.input_layout_income, "Rs. 4 - 5 Lakh");
        wizard.findViewById(R.id.bt_next_page).performClick();
        Screens.waitFor(() -> pager.getCurrentItem() == 3);

        choose(wizard, R.id.input_layout_religion, "Hindu");
        // A null label takes the first radio row, for fields whose value the test does not check.
        choose(wizard, R.id.input_layout_mother_tounge, null);
        choose(wizard, R.id.input_layout_marital_status, "Never Married");
        choose(wizard, R.id.input_layout_caste, null);
        wizard.findViewById(R.id.bt_next_page).performClick();
        Screens.waitFor(() -> pager.getCurrentItem() == 4);
        // The login-details page is laid out before its fields are found and typed into.
        Screens.layOut(pager);

        type(wizard, R.id.til_full_name, "Ravi Kumar");
        type(wizard, R.id.til_email_id, emailId);
        type(wizard, R.id.til_phone_number, "9811122233");
        type(wizard, R.id.til_password, "secret123");
        wizard.findViewById(R.id.bt_next_page).performClick();
        return wizard;
    }

    /** Focuses the field, as a tap does, and types the text. */
    private static void type(Activity screen, int field, String text) {
        android.widget.EditText edit = ((InputOpenFieldView) screen.findViewById(field)).getEditText();
        // Focus comes first, as a real tap gives it, so the field is focused when its text
        // changes.
        edit.requestFocus();
        edit.setText(text);
    }

    /** Self on page 1; then a man born 15 Jan 1990, 5' 8", New Delhi with the given pincode; Next. */
    private static RegistrationActivity fillPersonalDetails(String pincode) throws Exception {
        // The logged-out flow value is set before the launcher runs; the landing is then built
        // from the intent the launcher started.
        JS.getInstance().getFactory().getUserSessionStore().setAppliedLoggedOutFlow("O");
        LoginLauncher.Companion.launch(Robolectric.buildActivity(Activity.class).setup().get());
        LoginOrRegisterActivity landing = Robolectric.buildActivity(LoginOrRegisterActivity.class, AccountSteps.nextStarted()).setup().get();
        landing.findViewById(R.id.btn_register).performClick();
        Intent next = AccountSteps.nextStarted();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        RegistrationActivity wizard = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
        ViewPager pager = wizard.findViewById(R.id.vp_registration_pages);
        Screens.waitFor(() -> wizard.findViewById(R.id.rv_profile_for_options) != null);
        RecyclerView options = wizard.findViewById(R.id.rv_profile_for_options);
        // A RecyclerView has no child views until it is laid out, so without this getChildAt(0)
        // would return null.
        Screens.layOut(options);
        options.getChildAt(0).performClick();
        Screens.waitFor(() -> pager.getCurrentItem() == 1);

        wizard.findViewById(R.id.rb_gender_male).performClick();
        wizard.findViewById(R.id.inf_date_of_birth).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes months from 0, so 0 is January: this sets 15 Jan 1990, which the server
        // later stores as 1990-1-15.
        date.updateDate(1990, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        choose(wizard, R.id.inf_height, "5' 8\"");
        choose(wizard, R.id.inf_country, "India");
        choose(wizard, R.id.inf_state, "Delhi");
        // The city field must be visible once Delhi is chosen, otherwise the next choose could not
        // open it.
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.inf_city).getVisibility());
        choose(wizard, R.id.inf_city, "New Delhi");
        ((InputOpenFieldView) wizard.findViewById(R.id.til_pin_code)).getEditText().setText(pincode);
        wizard.findViewById(R.id.bt_next_page).performClick();
        // The wait is passed a condition that is true at once; callers then read the confirm
        // dialog or the pincode error that Next produced.
        Screens.waitFor(() -> true);
        return wizard;
    }

    /** Opens a field's list and taps the row with the label (the first row when null); returns the row's label. */
    public static String choose(Activity screen, int field, String label) throws Exception {
        // The dialog shown before the click is remembered, so the wait holds until a new
        // ListDialog opens and an earlier one cannot be taken by mistake.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(field).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ListDialog);
        RecyclerView list = ((ListDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        Screens.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows with a radio control count, which skips any other kind of row; with a null
            // label the first such row is taken.
            if (row.findViewById(R.id.md_control) instanceof RadioButton
                    && (label == null || label.equals(((TextView) row.findViewById(R.id.md_title)).getText().toString()))) {
                String chosen = ((TextView) row.findViewById(R.id.md_title)).getText().toString();
                row.performClick();
                Screens.waitFor(() -> true);
                return chosen;
            }
        }
        // Only rows that the layout has created are searched, so the error names the label that no
        // laid-out row carried.
        throw new AssertionError("no row " + label);
    }
}
