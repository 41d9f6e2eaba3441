/*
 * Abstract root for parcelable response models; subclasses supply every Parcelable method.
 */
package com.telmelia.android.videoprofile.tagselection.models

import android.os.Parcelable

abstract class BaseModel() : Parcelable
