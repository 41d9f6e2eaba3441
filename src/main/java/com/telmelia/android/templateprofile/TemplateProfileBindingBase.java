/*
 * Declares the views and variables of the template profile binding for a subclass to fill in. The
 * constructor receives the layout's views from the subclass and keeps the ones that bindings
 * update in public final fields. The profile and the membership callback live in protected fields
 * that the abstract setters assign. Callers reach views through the fields and supply data through
 * the two setters, while the subclass decides how those values reach the views.
 */
package com.telmelia.android.templateprofile;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.telmelia.android.cal.membershiptouchpoint.MembershipTouchPointPresenterImpl;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.ui.ArcProgress;
import com.telmelia.android.ui.CircleImageView;
import com.telmelia.android.ui.OnlinePresenceView;

/**
 * Data-binding base class for the template profile layout
 */
public abstract class TemplateProfileBindingBase extends ViewDataBinding {
    public final AppCompatButton actionButton;
    public final ConstraintLayout contentLayout;
    public final AppCompatImageView imageAction;
    public final AppCompatImageView offerIcon;
    public final CircleImageView thumbnailImage;
    public final ArcProgress progressArc;
    public final RelativeLayout rootContainer;
    public final TextView detailsText;
    public final TextView nameText;
    public final TextView userNameText;
    public final TextView offerTopText;
    public final TextView offerMiddleText;
    public final TextView educationText;
    /**
     * Written by setProfile and read each time bindings run; null is accepted and binds null text
     * to the profile views.
     */
    protected TemplateProfile mProfile;
    /**
     * Read when a click happens rather than when views are bound, so replacing it takes effect
     * without refreshing any view.
     */
    protected MembershipTouchPointPresenterImpl mMembershipCallback;

    protected TemplateProfileBindingBase(Object bindingComponent, View root, int localFieldCount,
            AppCompatButton actionButton, ConstraintLayout contentLayout, Guideline guideline10,
            Guideline guideline45, Guideline guideline90, Guideline guidelineBottom, AppCompatImageView imageAction,
            AppCompatImageView offerIcon, CircleImageView thumbnailImage, ArcProgress progressArc,
            RelativeLayout rootContainer, TextView detailsText, TextView lastMessageText, TextView nameText,
            TextView userNameText, TextView offerText, TextView offerTopText, TextView offerMiddleText,
            TextView educationText, View dividerTop, OnlinePresenceView invisibleView,
            OnlinePresenceView invisibleView2) {
        // localFieldCount is the number of observable fields the superclass tracks for this
        // binding; the implementation in this package passes zero.
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.imageAction = imageAction;
        this.offerIcon = offerIcon;
        this.thumbnailImage = thumbnailImage;
        this.progressArc = progressArc;
        this.rootContainer = rootContainer;
        this.detailsText = detailsText;
        this.nameText = nameText;
        this.userNameText = userNameText;
        this.offerTopText = offerTopText;
        this.offerMiddleText = offerMiddleText;
        this.educationText = educationText;
    }

    public abstract void setMembershipCallback(MembershipTouchPointPresenterImpl membershipTouchPointPresenterImpl);

    /**
     * The implementation marks the profile-dependent views for refresh and requests a rebind,
     * instead of updating the views inside this call.
     */
    public abstract void setProfile(TemplateProfile templateProfile);
}
