/*
 * Static setters that each store one dependency into a field of the given JS instance. Each setter
 * writes exactly one field and they share no state, so they can be called in any order, and a
 * repeat call simply overwrites the earlier value.
 */
package com.telmelia.android.activities;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncer;
import com.telmelia.android.chat.vcard.datasource.VCardRepositoryContract;
import com.telmelia.android.scheduling.SchedulerProvider;

import dagger.android.DispatchingAndroidInjector;

public final class ActivityMembersInjector {
    public static void setActivityInjector(JS injectableActivity, DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
        injectableActivity.activityDispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static void setMessageSyncer(JS injectableActivity, MessageSyncer messageSyncer) {
        injectableActivity.commSyncService = messageSyncer;
    }

    /**
     * The repository is held as a dagger.Lazy, so nothing is obtained from it until get() is
     * called on the stored field.
     */
    public static void setProvider(JS injectableActivity, dagger.Lazy<VCardRepositoryContract> provider) {
        injectableActivity.dataHubManager = provider;
    }

    public static void setFragmentInjector(JS injectableActivity, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        injectableActivity.fragmentInjector = dispatchingAndroidInjector;
    }

    /**
     * The setter name does not match the field it writes, which is mXmppManager.
     */
    public static void setTracker(JS injectableActivity, app.xmpp.api.SessionManager tracker) {
        injectableActivity.mXmppManager = tracker;
    }

    public static void setSchedulerProvider(JS injectableActivity, SchedulerProvider schedulerProvider) {
        injectableActivity.schedulerProvider = schedulerProvider;
    }
}
