package com.telmelia.android.myjs.actions

import com.telmelia.android.models.RecentSearchesModel
import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.MyJsTemplateItems
import com.telmelia.android.models.newmodel.OCBModel
import com.telmelia.android.myjs.MyJsSection
import com.telmelia.android.profilepage.events.Event

/*
 * What the home screen's rows and workers post on the app's event bus; MyJsActivity subscribes to each
 * (under the event names it imports them by) and hands it to its presenter.
 */

/** A section was inserted at the top of the home list. */
class TopSectionAddedAction : Event()

/** A curated sub-list shown without profiles asks for its profiles. */
class TemplateItemAction(val component: MyJsNewModel.MyJsComponent, val item: MyJsTemplateItems) : Event()

/** A recent search shown without profiles asks for them. */
class RecentSearchesSectionAction(val search: RecentSearchesModel, val component: MyJsNewModel.MyJsComponent) : Event()

/** A recent search was tapped. */
class RecentSearchItemAction(val search: RecentSearchesModel) : Event()

/** "View all" of the recent searches. */
class ViewAllRecentSearchesAction : Event()

/** A recently viewed profile was tapped, with its place in the row. */
class RecentlyVisitedAction(val profile: RecentlyVisitedProfileModel, val position: Int) : Event()

/** "View all" of the recently viewed profiles. */
class ViewAllRecentlyViewedAction : Event()

/** The "+n" tile of the recently viewed profiles. */
class MoreCountClickAction : Event()

/** A section or curated sub-list was tapped: open its listing. */
class ClickedSectionAction(val section: MyJsSection) : Event()

/** "View all" of the video profiles section. */
class ClickedSectionEventAction(val section: MyJsNewModel.MyJsComponent) : Event()

/** An action card (a server-sent layer in the list) was shown; carries its layer id. */
class LayerIdAction(val layerId: String) : Event()

/** The cross of an action card. */
class CalDismissAction(val component: MyJsNewModel.MyJsComponent) : Event()

/** The button of an action card. */
class CalButtonClickAction(val component: MyJsNewModel.MyJsComponent) : Event()

/** A profile-completion tile was shown; carries its tracking event name. */
class ProfileIdAction(val tile: String) : Event()

/** A profile-completion tile was tapped; carries its section id. */
class ItemIdAction(val tile: String) : Event()

/** An offer card (OCB) with a button was tapped; isTimer marks the lightning-deal card. */
class OcbItemAction(val item: OCBModel.OCBItem, val isTimer: Boolean) : Event()

/** The acceptances count of the count band. */
class AllAcceptancesClickEvent : Event()

/** The just-joined count of the count band. */
class JustJoinedClickEvent : Event()

/** A match-hour event started (posted by its scheduled worker); the screens that show it refresh. */
class HangoutStartedAction : Event()

/** A lightning deal ran out (posted by its scheduled worker); its timer card goes. */
class LightingDealEndAction : Event()

/** A filter change of the home list; carries nothing. */
class EmptyActionO : Event()
