/*
 * Etag response with untyped items, so Gson yields maps or primitives per element.
 */
package com.telmelia.android.models.newmodel

class CountBand : EtagResponseModel<Any>()
