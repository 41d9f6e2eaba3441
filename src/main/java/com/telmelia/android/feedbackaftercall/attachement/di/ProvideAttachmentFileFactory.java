/*
 * Supplies a DeleteAttachmentApiManager by calling provideDeleteAttachmentApiManager on the stored
 * AttachmentModule each time get runs, and rejects a null result. The static provideAttachmentFile
 * does the same for a caller holding only the module.
 */
package com.telmelia.android.feedbackaftercall.attachement.di;

import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAttachmentFileFactory implements Factory<DeleteAttachmentApiManager> {
  private final AttachmentModule module;

  public ProvideAttachmentFileFactory(AttachmentModule module) {
    this.module = module;
  }

  public static DeleteAttachmentApiManager provideAttachmentFile(AttachmentModule module) {
    DeleteAttachmentApiManager attachmentFile = module.provideDeleteAttachmentApiManager();
    // A null from the module raises a NullPointerException carrying this message.
    Preconditions.checkNotNull(attachmentFile,"Cannot return null from a non-@Nullable @Provides method");
    return attachmentFile;
  }

  @Override
  public DeleteAttachmentApiManager get() {
    return provideAttachmentFile(module);
  }

  public static ProvideAttachmentFileFactory create(AttachmentModule module) {
    return new ProvideAttachmentFileFactory(module);
  }
}
