/*
 * Empty class with no fields, constructor parameters or methods.
 */
package com.telmelia.android.models.newmodel

class DataModel
