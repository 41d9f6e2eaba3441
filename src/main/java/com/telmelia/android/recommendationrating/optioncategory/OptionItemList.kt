/*
 * Concrete ArrayList subtype of OptionItem that adds no members.
 */
package com.telmelia.android.recommendationrating.optioncategory

import java.util.ArrayList

class OptionItemList : ArrayList<OptionItem>()
