package com.telmelia.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

/** Test helper for the account jobs: the next screen the app started (log-in, waiting and the snackbar: Screens). */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** The next screen the app started, waiting for it. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
