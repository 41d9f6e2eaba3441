package com.telmelia.android.templateprofile;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.telmelia.android.R;
import com.telmelia.android.cal.membershiptouchpoint.MembershipTouchPointPresenterImpl;
import com.telmelia.android.listener.ClickListener;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.models.contactbtnmanager.CashBackOffer;
import com.telmelia.android.ui.ArcProgress;
import com.telmelia.android.ui.CircleImageView;
import com.telmelia.android.ui.OnlinePresenceView;
import com.telmelia.android.utils.ProfileImageLoader;

/**
 * Data-binding implementation for the template profile layout (with listener callbacks)
 */
public class TemplateProfileBindingImpl extends TemplateProfileBindingBase implements ClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, and the constructor replaces it with 8 via markAllDirty. Bit 2
     * means the callback changed, 4 means the profile changed, and 8 means the first bind, which
     * attaches the listeners.
     */
    private long mDirtyFlags = -1;
    private final View.OnClickListener mCallback52;   // click handler of imageAction
    private final View.OnClickListener mCallback51;   // click handler of actionButton

    // View IDs of interest
    static {
        // These views have no binding expression and are found by id into slots 12 to 21 of the
        // 22-slot views array. The constructor's casts depend on these indices.
        sViewsWithIds.put(R.id.tvLastMssg, 12);
        sViewsWithIds.put(R.id.viewInvisible, 13);
        sViewsWithIds.put(R.id.viewInvisible2, 14);
        sViewsWithIds.put(R.id.view_divider_top, 15);
        sViewsWithIds.put(R.id.tv_offer, 16);
        sViewsWithIds.put(R.id.iv_offer, 17);
        sViewsWithIds.put(R.id.guideline45, 18);
        sViewsWithIds.put(R.id.guideline10, 19);
        sViewsWithIds.put(R.id.guideline90, 20);
        sViewsWithIds.put(R.id.guideline_bottom, 21);
    }

    public TemplateProfileBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        // The 22 here must equal the highest slot index plus one.
        this(component, view, ViewDataBinding.mapBindings(component, view, 22, sIncludes, sViewsWithIds));
    }

    /**
     * Handle clicks from ClickListener:
     * - listener == 1 → actionButton
     * - listener == 2 → imageAction
     */
    @Override
    public final void onItemClick(int listener, View view) {
        // The callback is read at click time, so a later setMembershipCallback takes effect
        // without rebinding. A null callback makes both clicks do nothing.
        switch (listener) {
            case 1: {
                MembershipTouchPointPresenterImpl cb = mMembershipCallback;
                boolean callbackAvailable = cb != null;
                if (callbackAvailable) {
                    cb.onUpgradeClicked();
                }
                break;
            }
            case 2: {
                MembershipTouchPointPresenterImpl cb = mMembershipCallback;
                boolean callbackAvailable = cb != null;
                if (callbackAvailable) {
                    cb.onCloseClicked();
                }
                break;
            }
        }
    }

    /**
     * Executes property bindings when data changes
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int visibilityCashback;
        int visibilityGuna;
        float guna;
        String lastMx;
        String thumbnailUrl;
        String educationLine;
        String firstLine;
        String userName;
        String offerMiddleMssg;
        String offerTopMssg1;

        // Read and clear the pending bits together. A setter running during this pass then keeps
        // its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        TemplateProfile profile = mProfile;
        // 0xC is bits 4 and 8, so the profile block runs when the profile changed or on the first
        // bind.
        long profileDirtyFlags = dirtyFlags & 0xCL;

        if (profileDirtyFlags != 0L) {
            String age;
            CashBackOffer cashBackOffer;
            String education;
            String caste;
            String mTongue;
            String location;
            String gunascore;

            if (profile != null) {
                lastMx = profile.text;
                age = profile.age;
                cashBackOffer = profile.cashBackOffer;
                thumbnailUrl = profile.thumbnailUrl;
                education = profile.education;
                caste = profile.caste;
                mTongue = profile.mTongue;
                userName = profile.userName;
                location = profile.location;
                gunascore = profile.gunascore;
            } else {
                lastMx = null;
                age = null;
                cashBackOffer = null;
                thumbnailUrl = null;
                education = null;
                caste = null;
                mTongue = null;
                userName = null;
                location = null;
                gunascore = null;
            }

            if (cashBackOffer != null) {
                offerMiddleMssg = cashBackOffer.middle_msg;
                offerTopMssg1 = cashBackOffer.offerTopMssg1;
            } else {
                offerMiddleMssg = null;
                offerTopMssg1 = null;
            }
            boolean hasOffer = (cashBackOffer != null);
            boolean hasGuna = (gunascore != null);

            if ((dirtyFlags & 0xCL) != 0) {
                dirtyFlags |= hasOffer ? 32L : 16L;
            }
            if ((dirtyFlags & 0xCL) != 0) {
                dirtyFlags |= hasGuna ? 128L : 64L;
            }

            if (profile != null) {
                educationLine = profile.getMergedString(',', mTongue, caste, education);
                firstLine = profile.getMergedString(',', age, location);
                guna = profile.getFloatFromString(gunascore);
            } else {
                educationLine = null;
                firstLine = null;
                guna = 0.0F;
            }
            // INVISIBLE rather than GONE keeps the arc's space, so nearby views do not shift when
            // the score is missing.
            visibilityGuna = hasGuna ? View.VISIBLE : View.INVISIBLE;
            // The whole offer block is hidden when there is no cash-back offer, whatever its texts
            // hold.
            visibilityCashback = hasOffer ? View.VISIBLE : View.INVISIBLE;

        } else {
            lastMx = null;
            firstLine = null;
            guna = 0.0F;
            educationLine = null;
            userName = null;
            offerMiddleMssg = null;
            offerTopMssg1 = null;
            thumbnailUrl = null;
            // These defaults are never applied, because the view updates below use the same 0xC
            // check.
            visibilityCashback = 0;
            visibilityGuna = 0;
        }

        // Bind listeners if flag set
        if ((dirtyFlags & 8L) != 0L) {
            this.actionButton.setOnClickListener(this.mCallback51);
            this.imageAction.setOnClickListener(this.mCallback52);
        }

        // Bind other view properties
        if ((dirtyFlags & 0xCL) != 0L) {
            this.contentLayout.setVisibility(visibilityCashback);
            ProfileImageLoader.loadProfileImage(this.thumbnailImage, thumbnailUrl);
            this.progressArc.setProgress(guna);
            this.progressArc.setVisibility(visibilityGuna);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailsText, firstLine);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, lastMx);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameText, userName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.offerTopText, offerTopMssg1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.offerMiddleText, offerMiddleMssg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.educationText, educationLine);

        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change is still waiting to be bound.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setProfile(TemplateProfile profile) {
        this.mProfile = profile;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setMembershipCallback(MembershipTouchPointPresenterImpl membershipCallback) {
        this.mMembershipCallback = membershipCallback;
        synchronized (this) {
            // No view depends on bit 2, so this rebind changes nothing on screen. The new callback
            // is used at the next click.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Resets the dirty flags to their initial state and requests a rebind
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setProfile((TemplateProfile) variable);
        } else if (2 == variableId) {
            setMembershipCallback((MembershipTouchPointPresenterImpl) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assignment drops pending bits 2 and 4. That is harmless, because bit 8 falls
            // inside the 0xC mask and forces the full profile bind.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * Slots 0 to 11 are the bound views, and 12 to 21 are the ids registered in the static block.
     */
    private TemplateProfileBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0,
                (AppCompatButton) views[10],
                (ConstraintLayout) views[7],
                (Guideline) views[19],
                (Guideline) views[18],
                (Guideline) views[20],
                (Guideline) views[21],
                (AppCompatImageView) views[11],
                (AppCompatImageView) views[17],
                (CircleImageView) views[1],
                (ArcProgress) views[5],
                (RelativeLayout) views[0],
                (TextView) views[3],
                (TextView) views[12],
                (TextView) views[6],
                (TextView) views[2],
                (TextView) views[16],
                (TextView) views[8],
                (TextView) views[9],
                (TextView) views[4],
                (View) views[15],
                (OnlinePresenceView) views[13],
                (OnlinePresenceView) views[14]);

        // Clear the layout's tags on the bound views once they have been located, so no view keeps
        // them.
        this.actionButton.setTag(null);
        this.contentLayout.setTag(null);
        this.imageAction.setTag(null);
        this.thumbnailImage.setTag(null);
        this.progressArc.setTag(null);
        this.rootContainer.setTag(null);
        this.detailsText.setTag(null);
        this.nameText.setTag(null);
        this.userNameText.setTag(null);
        this.offerTopText.setTag(null);
        this.offerMiddleText.setTag(null);
        this.educationText.setTag(null);

        setRootTag(root);
        // Wire listeners
        this.mCallback52 = new ClickListener(this, 2);
        // Ids 1 and 2 must match the cases handled in onItemClick.
        this.mCallback51 = new ClickListener(this, 1);

        // This schedules the first full bind, which also attaches the listeners just created.
        invalidateAll();
    }
}
