/*
 * Wraps the module's provideDeleteAttachmentApiManager method as a Dagger Factory; get() and the
 * static provideAttachmentRepository share one code path, so callers using either route get the
 * same null check.
 */
package com.telmelia.android.feedbackaftercall.flow.di;

import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager;

public final class AttachmentRepositoryFactory implements dagger.internal.Factory<DeleteAttachmentApiManager> {
    private final FeedbackFlowModule module;

    public AttachmentRepositoryFactory(FeedbackFlowModule module) {
        this.module = module;
    }

    public static AttachmentRepositoryFactory create(FeedbackFlowModule module) {
        return new AttachmentRepositoryFactory(module);
    }

    public static DeleteAttachmentApiManager provideAttachmentRepository(FeedbackFlowModule module) {
        // Nothing is cached in this factory: each get() asks the module again, so whether callers
        // share one manager depends on what the module returns, not on this class.
        DeleteAttachmentApiManager attachmentRepository = module.provideDeleteAttachmentApiManager();
        dagger.internal.Preconditions.checkNotNull(attachmentRepository, "Cannot return null from a non-@Nullable @Provides method");
        return attachmentRepository;
    }

    @Override
    public DeleteAttachmentApiManager get() {
        return provideAttachmentRepository(module);
    }
}
