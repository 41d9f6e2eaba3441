/*
 * Makes Glide hand out GlideRequestBuilder instances and keep its options as GlideRequestOptions.
 * The as override is the single place that builds builders, and asBitmap, asDrawable and the load
 * methods cast the superclass results back to that builder type. setRequestOptions wraps any other
 * RequestOptions in a GlideRequestOptions before storing it.
 */
package com.telmelia.android.factory.managers.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
  public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(
      Class<ResourceType> resourceClass) {
    // The casts in asBitmap(), asDrawable() and the load methods hold only if the superclass creates their
    // builders through this method.
    return new GlideRequestBuilder<>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  /**
   * Each load overload goes through super.load, which starts from a Drawable builder, so its cast
   * rests on the note in as.
   */
  @Override
  public GlideRequestBuilder<Drawable> load(Uri id) {
    return (GlideRequestBuilder<Drawable>) super.load(id);
  }

  @Override
  public GlideRequestBuilder<Drawable> load(Integer id) {
    return (GlideRequestBuilder<Drawable>) super.load(id);
  }

  @Override
  public GlideRequestBuilder<Drawable> load(String id) {
    return (GlideRequestBuilder<Drawable>) super.load(id);
  }

  // Options are always applied as GlideRequestOptions
  @Override
  protected void setRequestOptions(RequestOptions toSet) {
    if (toSet instanceof GlideRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      // For example, a plain RequestOptions carrying override(100, 100) is copied by apply into a
      // new GlideRequestOptions that keeps the same size.
      super.setRequestOptions(new GlideRequestOptions().apply(toSet));
    }
  }

  @Override
  public synchronized GlideRequestManager setDefaultRequestOptions(
      RequestOptions requestOptions) {
    super.setDefaultRequestOptions(requestOptions);
    // Returns this so chained calls keep the GlideRequestManager type.
    return this;
  }
}
