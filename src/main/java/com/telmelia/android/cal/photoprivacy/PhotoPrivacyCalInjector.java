/*
 * Injects the presenter into a PhotoPrivacyCalActivity by assigning its presenter field directly,
 * without checks.
 */
package com.telmelia.android.cal.photoprivacy;

public final class PhotoPrivacyCalInjector {

    public static void setPhotoPrivacy(PhotoPrivacyCalActivity instance, PhotoPrivacyPresenterImpl presenter) {
        instance.mPhotoPrivacyPresenter = presenter;
    }
}
