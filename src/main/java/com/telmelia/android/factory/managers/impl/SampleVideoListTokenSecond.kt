/*
 * Subclassing TypeToken keeps List<SampleVideoList?>? at runtime so Gson can read a JSON array
 * into it.
 */
package com.telmelia.android.factory.managers.impl

import com.google.gson.reflect.TypeToken
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList

internal class SampleVideoListTokenSecond : TypeToken<List<SampleVideoList?>?>()
