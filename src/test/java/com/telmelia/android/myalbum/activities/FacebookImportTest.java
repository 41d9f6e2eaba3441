package com.telmelia.android.myalbum.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.adapters.FacebookPhotoAdapter;
import com.telmelia.android.services.ImageUploadService;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Importing from Facebook: with the member signed in to Facebook, the upload screen's Facebook source loads the
 * member's Facebook profile and opens the picker, which lists the albums and an album's photos from the Graph
 * API (the replacement endpoints); the picked photo is imported into the member's album (importFb).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookImportTest {

    @Test
    public void aPickedFacebookPhotoIsImportedIntoTheAlbum() throws Exception {
        Screens.logIn("AR1001");
        graphOnTheTestServer();
        // the member's Facebook sign-in (the Facebook app's part): the SDK's current token and profile
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-asha", FacebookSdk.getApplicationId(), "5501",
                List.of("public_profile", "user_photos"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                null, new Date(), null));
        Profile.setCurrentProfile(new Profile("5501", "Asha", null, "Rao", "Asha Rao", null));
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        MyAlbumUploadPhotoActivity.Companion.launch(album, 5, true, false, false, "MyAlbumActivity");
        MyAlbumUploadPhotoActivity upload = Robolectric.buildActivity(MyAlbumUploadPhotoActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();

        // the album's start of the upload screen is not asked about
        while (shadowOf(upload).getNextStartedActivityForResult() != null) { }
        upload.findViewById(R.id.iv_facebook).performClick();
        Screens.waitFor(() -> shadowOf(upload).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MultiSelectFacebookPhotosActivity.class.getName(), pick.getComponent().getClassName());
        MultiSelectFacebookPhotosActivity picker =
                Robolectric.buildActivity(MultiSelectFacebookPhotosActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.gridGallery);
        Screens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        Screens.layOut(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Screens.waitFor(() -> grid.getAdapter() instanceof FacebookPhotoAdapter && grid.getAdapter().getCount() == 2);
        Screens.layOut(grid);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(shadowOf(picker).clickMenuItem(R.id.done));
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Intent progress = shadowOf(upload).getNextStartedActivity();
        assertEquals(PhotoUploadProgressActivity.class.getName(), progress.getComponent().getClassName());
        Robolectric.buildActivity(PhotoUploadProgressActivity.class, progress).setup();
        Intent service = null;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent() != null
                    && ImageUploadService.class.getName().equals(started.getComponent().getClassName())) service = started;
        }
        Robolectric.buildService(ImageUploadService.class, service).create().startCommand(0, 1);
        List<JsonObject> imported = new ArrayList<>();
        Screens.waitFor(() -> {
            imported.clear();
            imported.addAll(TestServer.store().where("photos", p -> p.has("source")
                    && "1001".equals(p.get("profileid").getAsString())));
            return !imported.isEmpty();
        });
        assertEquals(1, imported.size());
        assertTrue(imported.get(0).get("url").getAsString().endsWith("/facebook/8802.jpg"));
    }

    /** The Facebook SDK calls https://graph.facebook.com: its calls go to the test server's Graph endpoints. */
    private static void graphOnTheTestServer() throws IOException {
        URL https = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (!u.getHost().startsWith("graph.")) return new URL(https, u.toExternalForm()).openConnection();
                URLConnection graph = new URL(TestServer.url() + u.getFile()).openConnection();
                // the SDK asks a GET for its (empty) body, as Android's connections allow: the JDK's sends it as a POST
                graph.setDoOutput(true);
                return graph;
            }
        });
    }
}
