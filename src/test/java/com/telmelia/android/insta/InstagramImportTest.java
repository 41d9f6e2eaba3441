/*
 * Drives an Instagram import end to end. The upload screen starts the web sign-in for a result.
 * The test posts the sign-in form itself and feeds the redirect to the web screen, which opens the
 * photo picker. The picker's result is delivered back to the upload screen, which starts the
 * progress screen. The upload service is then created by hand, and the test polls the stub
 * server's store until the imported photo appears.
 */
package com.telmelia.android.insta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.myalbum.activities.MyAlbumUploadPhotoActivity;
import com.telmelia.android.myalbum.activities.PhotoUploadProgressActivity;
import com.telmelia.android.myalbum.insta.MultiSelectInstagramPhotosActivity;
import com.telmelia.android.services.ImageUploadService;
import com.telmelia.android.activities.Screens;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Importing from Instagram: the upload screen's Instagram source opens the Instagram sign-in; after the member
 * signs in, the picker lists the account's photos (videos left out) from the Instagram API (the replacement
 * endpoint), and the picked photo is imported into the member's album (importFb).
 */
@RunWith(RobolectricTestRunner.class)
public class InstagramImportTest {

    @Test
    public void aPickedInstagramPhotoIsImportedIntoTheAlbum() throws Exception {
        Screens.logIn("AR1001");
        Application app = RuntimeEnvironment.getApplication();
        // A bare Activity hosts the launch call, so the intent it starts can be read from its
        // shadow and used to build the upload screen.
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        MyAlbumUploadPhotoActivity.Companion.launch(album, 5, true, false, false, "MyAlbumActivity");
        MyAlbumUploadPhotoActivity upload = Robolectric.buildActivity(MyAlbumUploadPhotoActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();

        upload.findViewById(R.id.iv_insta).performClick();
        // The sign-in is started for a result. Its intent is kept, because the picker's result is
        // delivered against that same intent further down.
        Intent signIn = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(InstagramWebActivity.class.getName(), signIn.getComponent().getClassName());
        InstagramWebActivity web = Robolectric.buildActivity(InstagramWebActivity.class, signIn).setup().get();
        // The member fills in the sign-in page that the WebView shows; the page redirects back to the app.
        assertTrue(web.onRedirect(submitSignInForm("ananya.clicks", "insta-pass-1")));
        Intent pick = shadowOf(web).getNextStartedActivity();
        assertEquals(MultiSelectInstagramPhotosActivity.class.getName(), pick.getComponent().getClassName());

        MultiSelectInstagramPhotosActivity picker =
                Robolectric.buildActivity(MultiSelectInstagramPhotosActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.gridGallery);
        // The picker fills its grid from a network call, so the test polls for up to 30 seconds.
        // Each round drains the main looper so that posted callbacks reach the adapter, then
        // sleeps 50 ms so background threads can run. A timeout falls through to the assertion,
        // which then reports the count it found.
        long deadline = System.currentTimeMillis() + 30_000;
        // The adapter is null until the first answer arrives, so the null check comes before
        // getCount.
        while ((grid.getAdapter() == null || grid.getAdapter().getCount() < 2) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, grid.getAdapter().getCount());
        // A GridView creates child views only when it is measured and laid out. Sizing it exactly
        // to 1080 by 1920 makes getChildAt(0) exist for the click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Picks the item at position 0 with id 0, the first photo listed.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // clickMenuItem returns true only when the menu has a done item to click.
        assertTrue(shadowOf(picker).clickMenuItem(R.id.done));
        // Robolectric matches this result to the request the upload screen made by the original
        // sign-in intent, so that intent is passed rather than the picker's.
        shadowOf(upload).receiveResult(signIn, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Intent progress = shadowOf(upload).getNextStartedActivity();
        assertEquals(PhotoUploadProgressActivity.class.getName(), progress.getComponent().getClassName());
        // The progress screen is set up, but the test does not drive it further. The upload work
        // is run through the service found below.
        Robolectric.buildActivity(PhotoUploadProgressActivity.class, progress).setup();
        Intent service = null;
        // The service is searched for among every service the application started, so it does not
        // matter which screen started it. If more than one matches, the last one wins.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            // the SDKs start their own services (ad id) too
            if (started.getComponent() != null
                    && ImageUploadService.class.getName().equals(started.getComponent().getClassName())) service = started;
        }
        // Robolectric does not run started services by itself. The service is built from its own
        // intent and given one start command, with flags 0 and start id 1.
        Robolectric.buildService(ImageUploadService.class, service).create().startCommand(0, 1);
        List<JsonObject> imported = new ArrayList<>();
        deadline = System.currentTimeMillis() + 30_000;
        // A second polling loop: it looks for photos of profile 1001 that carry a source field,
        // and sleeps and drains the main looper until one appears or 30 seconds pass.
        while (imported.isEmpty() && System.currentTimeMillis() < deadline) {
            imported = TestServer.store().where("photos", p -> p.has("source")
                    && "1001".equals(p.get("profileid").getAsString()));
            if (imported.isEmpty()) Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one photo was picked, so exactly one import row must exist.
        assertEquals(1, imported.size());
        // The imported address has to end with this path, which ties the row to the photo picked
        // at position 0.
        assertTrue(imported.get(0).get("url").getAsString().endsWith("/instagram/ig3.jpg"));
    }

    /** Posts the Instagram sign-in form as the WebView would; the redirect's address. */
    private static String submitSignInForm(String username, String password) throws Exception {
        // The form goes to the stub server's authorize path at TestServer.url().
        HttpURLConnection post = (HttpURLConnection) new URL(TestServer.url() + "/oauth/authorize").openConnection();
        // Redirects are turned off so that the 302 and its Location header can be read. Following
        // the redirect would try to fetch the app's redirect address instead.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Each value is URL-encoded as UTF-8, which is what the form content type declared above
        // requires.
        String form = "username=" + URLEncoder.encode(username, StandardCharsets.UTF_8)
                + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8)
                + "&redirect_uri=" + URLEncoder.encode(InstagramWebActivity.REDIRECT_URI, StandardCharsets.UTF_8);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than 302, such as a refused sign-in, fails the test here.
        assertEquals(302, post.getResponseCode());
        return post.getHeaderField("Location");
    }
}
