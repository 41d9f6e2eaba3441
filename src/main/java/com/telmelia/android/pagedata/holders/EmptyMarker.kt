package com.telmelia.android.pagedata.holders

/*EmptyMarker is only a class which does nothing. */
class EmptyMarker
