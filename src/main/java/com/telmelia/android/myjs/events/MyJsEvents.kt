package com.telmelia.android.myjs.events

import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.OCBModel
import com.telmelia.android.profilepage.events.Event

/*
 * Events of the home screen's sections that MyJsActivity subscribes to and hands to its presenter. The
 * events the rows post under other names are in myjs.actions.
 */

/** A profile of a section was tapped. */
class ProfileClickEvent(val profile: TemplateProfile, val section: MyJsNewModel.MyJsComponent) : Event()

/** Send interest on a profile card of a section. */
class SendInterestClickEvent(
    val profile: TemplateProfile,
    val buttonDetails: TemplateButtonViewDetails,
    val section: MyJsNewModel.MyJsComponent
) : Event()

/** Accept on a profile card of a section. */
class AcceptClickEvent(
    val profile: TemplateProfile,
    val buttonDetails: TemplateButtonViewDetails,
    val section: MyJsNewModel.MyJsComponent
) : Event()

/** Decline on a profile card of a section. */
class DeclineClickEvent(
    val profile: TemplateProfile,
    val buttonDetails: TemplateButtonViewDetails,
    val section: MyJsNewModel.MyJsComponent
) : Event()

/** A paginated section was scrolled to its end; position is the page to load. */
class DynamicListingLoadMoreEvent(val section: MyJsNewModel.MyJsComponent, val position: Int) : Event()

/** An offer was tapped. */
class OfferClickEvent(val offer: OCBModel.OCBItem) : Event()

/** A profile section (the my-profile section id) was tapped. */
class ProfileSectionClickEvent(val section: Int) : Event()

/** The photo section was tapped. */
class PhotoSectionClickEvent : Event()

/** The match-hour card was tapped. */
class MilanSamarohClickEvent : Event()

/** The match-hour promo strip was tapped. */
class HangoutPromoStripClickEvent : Event()

/** "Contact us" on the duplicate-profile card. */
class DuplicateProfileContactUsClickEvent : Event()

/** A section asks to be taken off the list. */
class RemoveSectionEvent(val component: MyJsNewModel.MyJsComponent) : Event()
