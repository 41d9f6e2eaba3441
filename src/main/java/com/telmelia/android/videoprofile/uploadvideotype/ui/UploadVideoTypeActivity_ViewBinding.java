/*
 * Binds four views in an UploadVideoTypeActivity layout to the activity's click handlers and later
 * detaches them. The constructor looks up each view by id under source, keeps it in a field and
 * installs a debouncing listener that forwards to the matching activity method. unbind() must
 * follow the constructor exactly once: it drops the target, removes each listener and clears the
 * view fields, and a second call throws IllegalStateException.
 */
package com.telmelia.android.videoprofile.uploadvideotype.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class UploadVideoTypeActivity_ViewBinding implements Unbinder {
    private com.telmelia.android.videoprofile.uploadvideotype.ui.UploadVideoTypeActivity target;

    private View viewBtnClose;

    private View viewImgGallery;

    private View viewImgRecord;

    private View viewTxvTipForHelp;

    public UploadVideoTypeActivity_ViewBinding( final com.telmelia.android.videoprofile.uploadvideotype.ui.UploadVideoTypeActivity target,  View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming this method if btnClose is absent
        // from source, so the layout must contain all four ids.
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClickClose$app_release'");
        viewBtnClose = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has finished
        // handling the current one, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onClickClose$app_release();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgGallery, "method 'onSelectGallery$app_release'");
        viewImgGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onSelectGallery$app_release();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgRecord, "method 'onSelectRecord$app_release'");
        viewImgRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onSelectRecord$app_release();
            }
        });
        view = Utils.findRequiredView(source, R.id.txvTipForHelp, "method 'onClickHelp$app_release'");
        viewTxvTipForHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onClickHelp$app_release();
            }
        });
    }

    @Override
    public void unbind() {
        com.telmelia.android.videoprofile.uploadvideotype.ui.UploadVideoTypeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer keep the activity reachable.
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
        viewImgGallery.setOnClickListener(null);
        viewImgGallery = null;
        viewImgRecord.setOnClickListener(null);
        viewImgRecord = null;
        viewTxvTipForHelp.setOnClickListener(null);
        viewTxvTipForHelp = null;
    }
}
