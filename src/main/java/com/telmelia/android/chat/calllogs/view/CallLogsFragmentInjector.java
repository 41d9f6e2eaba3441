/*
 * Static setters that assign a presenter and a call logs adapter to a CallLogsFragment's fields,
 * each overwriting whatever value the field held before.
 */
package com.telmelia.android.chat.calllogs.view;

import com.telmelia.android.chat.calllogs.adapter.CallLogsAdapter;

public final class CallLogsFragmentInjector {
    public static void injectPresenter(CallLogsFragment callLogsFragment, CallLogsPresenter callLogsPresenter) {
        callLogsFragment.presenter = callLogsPresenter;
    }

    public static void injectCallLogsAdapter(CallLogsFragment callLogsFragment, CallLogsAdapter callLogsAdapter) {
        callLogsFragment.callLogsAdapter = callLogsAdapter;
    }
}
