/*
 * Supplies a DeleteAttachmentApiManager from
 * FeedbackDialogModule.provideDeleteAttachmentApiManager. It keeps only the module, so each get()
 * repeats the module call.
 */
package com.telmelia.android.feedbackdialog.di;

import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReportAttachmentFactory
  implements Factory<DeleteAttachmentApiManager>
{
  private final FeedbackDialogModule module;
  
  public ReportAttachmentFactory(FeedbackDialogModule feedbackDialogModule)
  {
    module = feedbackDialogModule;
  }
  
  public static ReportAttachmentFactory create(FeedbackDialogModule feedbackDialogModule)
  {
    return new ReportAttachmentFactory(feedbackDialogModule);
  }
  
  public static DeleteAttachmentApiManager provideAttachment(FeedbackDialogModule feedbackDialogModule)
  {
    // A null from the module becomes a NullPointerException with this message rather than a null
    // returned to the caller.
    return (DeleteAttachmentApiManager)Preconditions.checkNotNull(feedbackDialogModule.provideDeleteAttachmentApiManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  @Override
  public DeleteAttachmentApiManager get()
  {
    return provideAttachment(module);
  }
}
