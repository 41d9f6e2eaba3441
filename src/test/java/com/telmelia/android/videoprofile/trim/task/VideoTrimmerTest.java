/*
 * Tests VideoTrimmer.INSTANCE.trim on MP4 files built in the test. `clip` writes a five-sample MP4
 * with mp4parser and registers a 5000 ms duration for it with Robolectric's metadata shadow. That
 * shadow reports only the values registered for a data source. Both tests log in and open Home
 * first, and the limit test also waits for the session store to hold the server's limit. Each
 * test's listener stores the saved path or the failure message in AtomicReferences. The assertions
 * read those references as soon as `trim` returns.
 */
package com.telmelia.android.videoprofile.trim.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.media.MediaMetadataRetriever;

import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.videoprofile.trim.view.TrimEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Trimming a recorded clip: the chosen range is cut out of the file, and a range longer than the recording
 * limit the server sets (its video configuration's "duration", which the app loads as home opens) keeps its start
 * and is cut to the limit.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerTest {

    /** A five-second MP4 of one-second samples. */
    public static File clip(Application app) throws Exception {
        // A text track gives a playable MP4 without any encoded video. Each line is one sample
        // spanning one second: s = 0 covers 0–1000 ms and s = 4 covers 4000–5000 ms.
        TextTrackImpl track = new TextTrackImpl();
        for (int s = 0; s < 5; s++) {
            track.getSubs().add(new TextTrackImpl.Line(s * 1000L, (s + 1) * 1000L, "second " + s));
        }
        Movie movie = new Movie();
        movie.addTrack(track);
        // The name is fixed, so each call overwrites the same cache file.
        File file = new File(app.getCacheDir(), "recorded.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes the whole box tree to the file; try-with-resources closes the stream once it
            // is written.
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        // Without this registration the shadowed retriever has no duration for the file. The value
        // is keyed by the file's absolute path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        return file;
    }

    @Test
    public void aRangeLongerThanTheLimitIsCutToTheLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The limit is set in the server's videoConfig before login, so that Home loads 2 s
        // instead of the server's usual value.
        TestServer.store().table("videoConfig").addProperty("duration", "2");
        Screens.logIn("AR1001");
        Home.open();
        // Waiting until the session store reports 2 makes sure `trim` reads the new limit and not
        // a value loaded earlier.
        Screens.waitFor(() -> JS.getInstance().getFactory().getUserSessionStore().getMaxVideoDuration() == 2);
        File src = clip(app);
        // The anonymous listener can only use effectively final locals, so results come back
        // through these holders.
        AtomicReference<String> saved = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        TrimEventListener listener = new TrimEventListener() {
            @Override public void onTrimSaved(String filePath) { saved.set(filePath); }
            @Override public void onProgressShown() { }
            @Override public void onProgressHidden() { }
            @Override public void onIncompatibleVideo() { failed.set("incompatible"); }
            @Override public void onTrimError() { failed.set("error"); }
            @Override public void onTrimFailure(String message) { failed.set(message); }
            // Both forwarding methods feed the same holders. Any success path fills `saved`, and
            // any failure that carries a message fills `failed`.
            @Override public void onTrimFinished(String path) { onTrimSaved(path); }
            @Override public void showError(String message) { onTrimFailure(message); }
        };

        // The range 1000–5000 ms is 4 s, twice the 2 s limit, so the trimmer must keep the start
        // and cut the range.
        VideoTrimmer.INSTANCE.trim(src, 1000L, 5000L, listener, "RECORDING");

        assertEquals(null, failed.get());
        assertNotNull("no trimmed file", saved.get());
        Track trimmed = MovieCreator.build(new FileDataSourceImpl(saved.get())).getTracks().get(0);
        long duration = 0;
        // The sample durations are summed in track timescale units and converted to ms by ×1000 /
        // timescale. For example, with a timescale of 1000, two samples of 1000 units give 2000
        // ms.
        for (long d : trimmed.getSampleDurations()) duration += d;
        // seconds 1 and 2: the range 1 s - 5 s cut to the 2 s limit
        assertEquals(2000L, duration * 1000L / trimmed.getTrackMetaData().getTimescale());
        // Exactly two of the one-second samples remain: those starting at 1 s and 2 s.
        assertEquals(2, trimmed.getSamples().size());
    }

    @Test
    public void anEmptyClipIsReportedAsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.logIn("AR1001");
        Home.open();
        // a recording that saved nothing: the MP4 reader finds no movie in it
        File src = new File(app.getCacheDir(), "empty.mp4");
        // A zero-byte file, which the MP4 reader cannot parse.
        new FileOutputStream(src).close();
        AtomicReference<String> saved = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        TrimEventListener listener = new TrimEventListener() {
            @Override public void onTrimSaved(String filePath) { saved.set(filePath); }
            @Override public void onProgressShown() { }
            @Override public void onProgressHidden() { }
            @Override public void onIncompatibleVideo() { failed.set("incompatible"); }
            @Override public void onTrimError() { failed.set("error"); }
            @Override public void onTrimFailure(String message) { failed.set(message); }
            @Override public void onTrimFinished(String path) { onTrimSaved(path); }
            @Override public void showError(String message) { onTrimFailure(message); }
        };

        VideoTrimmer.INSTANCE.trim(src, 1000L, 3000L, listener, "RECORDING");

        // the trimmer's listener hears the failure, so the trim screen does not wait on it for ever
        assertEquals(app.getString(R.string.something_went_wrong_pic), failed.get());
        // On failure no path is reported as saved.
        assertEquals(null, saved.get());
    }
}
