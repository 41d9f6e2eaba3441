/*
 * Declares a Dagger AndroidInjector for AttachmentSheet. Its nested abstract builder extends
 * AndroidInjector.Builder, which creates one injector per sheet instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.feedbackaftercall.attachement.AttachmentSheet;

import dagger.android.AndroidInjector;

public interface AttachmentSheetSubcomponent extends AndroidInjector<AttachmentSheet> {

    public static abstract class AttachmentSheetSubcomponentBuilder extends AndroidInjector.Builder<AttachmentSheet> {
    }
}
