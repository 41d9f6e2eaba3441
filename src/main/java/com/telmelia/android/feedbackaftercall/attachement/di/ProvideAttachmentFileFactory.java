package com.telmelia.android.feedbackaftercall.attachement.di;

import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager;

import x1.b.c;
import x1.b.e;

/**
 * Supplies DeleteAttachmentApiManager from AttachmentModule.provideDeleteAttachmentApiManager.
 * Each get() calls the module again, with no caching here.
 */
public final class ProvideAttachmentFileFactory implements c<DeleteAttachmentApiManager> {
  private final AttachmentModule module;

  public ProvideAttachmentFileFactory(AttachmentModule module) {
    this.module = module;
  }

  /**
   * Static, so a caller holding only the module can get the manager without building a factory.
   */
  public static DeleteAttachmentApiManager provideAttachmentFile(AttachmentModule module) {
    DeleteAttachmentApiManager attachmentFile = module.provideDeleteAttachmentApiManager();
    e.c(attachmentFile,"Cannot return null from a non-@Nullable @Provides method");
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
