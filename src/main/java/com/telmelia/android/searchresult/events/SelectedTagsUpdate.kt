package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

// The tags are only required to be non-null; they are not kept.
class SelectedTagsUpdate(selectedTags: ArrayList<String>) : Event()
