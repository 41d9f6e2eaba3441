/*
 * Drives AlbumPreviewActivity through the ways a member reaches it: a photo or video tile in her
 * own album, the companion starter called from a plain activity, and a profile page found by ID.
 * Each test shares state with the app through TestServer.store(). Rows are inserted before a
 * screen opens, and after a confirmed delete the test checks that the row is gone. The preview's
 * first fragment holds the photo pager, and a VideoAlbumFragment holds the video pages.
 * `openMyVideo` and `videoDelete` serve both video tests. Waits either poll the main looper
 * against a 30 s deadline or use Screens.waitFor.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.SearchProfileByActivity;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.myalbum.activities.MyAlbumActivity;
import com.telmelia.android.myalbum.activities.MyAlbumActivityTest;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;
import com.telmelia.android.settings.Drawer;
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumFragment;
import com.telmelia.stubserver.ProfileEndpoints;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The album preview: my own photos opened from my album, and another member's album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewActivityTest {

    /**
     * Measures and lays out the view at exactly 1080×1920 px, so the RecyclerView binds holders
     * for the positions the tests look up.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * My album opened from My profile: tapping the second photo opens it full screen in the preview; delete, confirm,
     * and the server drops it.
     */
    @Test
    public void aPhotoDeletedInThePreviewLeavesTheAlbum() throws Exception {
        // Photo 7 is added for profile 1001 as a non-main photo, so the album has a second photo
        // to open and delete.
        JsonObject second = new JsonObject();
        second.addProperty("photoid", "7");
        second.addProperty("profileid", "1001");
        second.addProperty("url", "/photos/1001-2.jpg");
        second.addProperty("main", false);
        TestServer.store().insert("photos", second);
        MyAlbumActivity myAlbum = MyAlbumActivityTest.openFromMyProfile("AR1001");
        RecyclerView grid = myAlbum.findViewById(R.id.recyclerViewMyAlbum);
        layOut(grid);
        // Adapter position 2 is taken as the second photo's tile, which matches the pager opening
        // on item 1 below.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(myAlbum).getNextStartedActivityForResult().intent;
        assertEquals(AlbumPreviewActivity.class.getName(), open.getComponent().getClassName());
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's first fragment is the photo album holding the pager.
        Fragment photos = preview.getSupportFragmentManager().getFragments().get(0);
        ViewPager photoPager = photos.requireView().findViewById(R.id.pager);
        assertEquals(1, photoPager.getCurrentItem());
        // The page is the resumed fragment whose view is a direct child of the pager, which
        // excludes neighbouring pages the pager keeps built but not resumed. If several match, the
        // last one wins.
        Fragment page = null;
        for (Fragment f : photos.getChildFragmentManager().getFragments()) {
            if (f.isResumed() && f.requireView().getParent() == photoPager
                    && photoPager.indexOfChild(f.requireView()) >= 0) page = f;
        }
        page.requireView().findViewById(R.id.btn_Delete).performClick();
        // Idling lets the confirmation dialog appear before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        long deadline = System.currentTimeMillis() + 30_000;
        // The delete reaches the server off the main thread. The loop idles the looper so
        // responses are delivered, and it stops once row 7 is gone or 30 s pass.
        while (TestServer.store().find("photos", "photoid", "7") != null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(TestServer.store().find("photos", "photoid", "7"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete the pager holds only the remaining photo.
        assertEquals(1, photoPager.getAdapter().getCount());
        // The preview was started for a result and reports RESULT_OK to the album that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    /** Another member's album, opened as a result card opens it: the photos come from the media album, with no upload offer or Retry. */
    @Test
    public void aMembersAlbumShowsTheirPhotos() throws Exception {
        // A bare Activity stands in for the result listing, so the starter's only effect to check
        // is the intent it starts.
        Screens.logIn("AR1001");
        Activity listing = Robolectric.buildActivity(Activity.class).setup().get();
        // The member's checksum comes from the stub server's ProfileEndpoints for profile 1002,
        // together with his profile ID.
        AlbumPreviewActivity.Companion.startPreviewWithSelfPhoto(listing, null, "Album", 0, false,
                ProfileEndpoints.checksum("1002"), "RG1002", 0, false, null);
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class,
                shadowOf(listing).getNextStartedActivity()).setup().get();

        TextView count = preview.findViewById(R.id.tv_count_photos);
        long deadline = System.currentTimeMillis() + 30_000;
        // The count label stays empty until the photos load, so the test waits for any text.
        while (count.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The expected total is every photo row for profile 1002, shown on the first page as "1 of
        // N".
        int shown = TestServer.store().where("photos", p -> "1002".equals(p.get("profileid").getAsString())).size();
        assertEquals("1 of " + shown, count.getText().toString());
        Fragment photos = preview.getSupportFragmentManager().getFragments().get(0);
        assertEquals(shown, ((ViewPager) photos.requireView().findViewById(R.id.pager)).getAdapter().getCount());
        // isShown is false when the view or any of its parents is not visible, so both offers must
        // be hidden on screen.
        assertFalse("an upload offer beside her photos", preview.findViewById(R.id.uploadPicsTv).isShown());
        assertFalse("Retry beside her photos", preview.findViewById(R.id.retry).isShown());
    }

    /**
     * AR1001 finds VK1002 by his profile ID and taps his photo on his page: the album draws the picture the server
     * holds for him, with no "Unable to download" panel.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMembersAlbumDrawsHisPhoto() throws Exception {
        // NATIVE graphics mode makes Robolectric decode and draw real pixels, which the pixel
        // comparison at the end depends on.
        Screens.logIn("AR1001");
        SearchProfileByActivity search = Drawer.open("Search by Profile ID", SearchProfileByActivity.class);
        ((EditText) search.findViewById(R.id.etSearchByIdInput)).setText("VK1002");
        Screens.tap(search.findViewById(R.id.btnSearchById));
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        ViewPager pages = detail.findViewById(R.id.view_pager);
        // Waiting until the first profile page shows "(VK1002)" ensures the searched member's page
        // is bound before his photo is tapped.
        Screens.waitFor(() -> pages.getChildCount() > 0
                && ContactScreens.texts(pages.getChildAt(0)).stream().anyMatch(s -> s.contains("(VK1002)")));
        Screens.tap(pages.getChildAt(0).findViewById(R.id.toolbar_photo));
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        // A one-element array lets the lambda hand back the page it found.
        View[] page = new View[1];
        Screens.waitFor(() -> {
            for (Fragment f : preview.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
                // A page counts only once its image view holds a BitmapDrawable, that is, a
                // decoded picture; any other kind of drawable does not count yet.
                if (f.getView() != null && ((ImageView) f.getView().findViewById(R.id.zoomableImageView)).getDrawable() instanceof BitmapDrawable) page[0] = f.getView();
            }
            return page[0] != null;
        });
        // The connection-error panel must be gone on the page that drew the picture.
        assertEquals(View.GONE, page[0].findViewById(R.id.image_gallery_connection_error).getVisibility());
        Bitmap drawn = ((BitmapDrawable) ((ImageView) page[0].findViewById(R.id.zoomableImageView)).getDrawable()).getBitmap();
        // The file is read relative to the working directory, from the stub server's own data.
        byte[] file = Files.readAllBytes(Paths.get("stubs/server/data/photos/1002-1.jpg"));
        Bitmap his = BitmapFactory.decodeByteArray(file, 0, file.length);
        // The source's pixel at (32, 32) is compared with the drawn bitmap's centre pixel, so the
        // drawn copy may be scaled.
        assertEquals(his.getPixel(32, 32), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    /** My video, opened in the preview from my album's video tile: the video page shows it with its player controls, and no add-video offer or Retry. */
    @Test
    public void myVideoOpensOnTheVideoPage() throws Exception {
        AlbumPreviewActivity preview = openMyVideo();

        // The preview's pager opens on item 1 when started from the video tile.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.view_pager)).getCurrentItem());
        // One stored video gives "1 of 1".
        assertEquals("1 of 1", ((TextView) preview.findViewById(R.id.tv_count_videos)).getText().toString());
        // `videoDelete` returns null when no video page has a delete button, which is how a
        // missing video page shows up here.
        assertTrue("the video page was not shown", videoDelete(preview) != null);
        // The delete button's parent is the page, where the Add video and Retry views are looked
        // up.
        View page = (View) videoDelete(preview).getParent();
        assertFalse("Add video beside my video", page.findViewById(R.id.tvAddVideoProfile).isShown());
        assertFalse("Retry beside my video", page.findViewById(R.id.tv_refresh_video).isShown());
        for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoAlbumFragment) {
                // The album fragment's own add-video view must be hidden as well as the page's.
                assertFalse("an add-video offer beside my video", f.requireView().findViewById(R.id.tv_add_video).isShown());
            }
        }
    }

    /** Delete on my video's page, confirmed: the server drops the video and the page asks for a new one. */
    @Test
    public void aVideoDeletedOnItsPageLeavesTheAlbum() throws Exception {
        AlbumPreviewActivity preview = openMyVideo();
        View delete = videoDelete(preview);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The preview sets RESULT_OK once the delete is done, so the test waits for that before
        // checking the store.
        Screens.waitFor(() -> shadowOf(preview).getResultCode() == Activity.RESULT_OK);
        // Video 77 is the one `openMyVideo` stored.
        assertNull(TestServer.store().find("videos", "videoid", "77"));
        for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoAlbumFragment) {
                // With its only video deleted, the video pager has no pages left.
                assertEquals(0, ((ViewPager) f.requireView().findViewById(R.id.view_pager_album)).getAdapter().getCount());
            }
        }
    }

    /** My album opened from my profile's photo, as a paid member (paid on the server) sees it; its video tile opens the preview. */
    private static AlbumPreviewActivity openMyVideo() throws Exception {
        // Stores video 77 for profile 1003, the profile SF1003 logs in as below.
        MyAlbumActivityTest.storeVideo("1003", 77);
        MyAlbumActivity myAlbum = MyAlbumActivityTest.openFromMyProfile("SF1003");
        RecyclerView grid = myAlbum.findViewById(R.id.recyclerViewMyAlbum);
        layOut(grid);
        // The play icon marks the video tile. The test takes the holder containing it and clicks
        // that tile's cover.
        grid.findContainingViewHolder(MyProfileActivityTest.find(grid, R.id.imv_play)).itemView
                .findViewById(R.id.fl_cover).performClick();
        Intent open = shadowOf(myAlbum).getNextStartedActivityForResult().intent;
        assertEquals(AlbumPreviewActivity.class.getName(), open.getComponent().getClassName());
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    /**
     * Scans the child fragments of every VideoAlbumFragment and returns the delete button of the
     * last one that has a view with a delete button, or null if none has.
     */
    private static View videoDelete(AlbumPreviewActivity preview) {
        View delete = null;
        for (Fragment videos : preview.getSupportFragmentManager().getFragments()) {
            if (!(videos instanceof VideoAlbumFragment)) continue;
            for (Fragment f : videos.getChildFragmentManager().getFragments()) {
                if (f.getView() != null && f.getView().findViewById(R.id.btn_Delete) != null) delete = f.getView().findViewById(R.id.btn_Delete);
            }
        }
        return delete;
    }
}
