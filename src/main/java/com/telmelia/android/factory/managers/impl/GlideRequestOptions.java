package com.telmelia.android.factory.managers.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Narrows every chained option method to return GlideRequestOptions. A chain then keeps this type
 * and can be passed wherever this class is expected.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
  @Override
  public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    // Each cast below relies on the superclass returning this instance or another
    // GlideRequestOptions. Any other object fails with ClassCastException at runtime.
    return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public GlideRequestOptions W() {
    return (GlideRequestOptions) super.W();
  }

  @Override
  public GlideRequestOptions U() {
    return (GlideRequestOptions) super.U();
  }

  @Override
  public GlideRequestOptions T() {
    // Returns this rather than whatever super.T() gives back, so no cast is needed here.
    super.T();
    return this;
  }

  @Override
  public GlideRequestOptions clone() {
    // The copy must keep this runtime class for the cast to hold.
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (GlideRequestOptions) super.downsample(downsampleStrategy);
  }

  @Override
  public GlideRequestOptions l(Drawable drawable) {
    return (GlideRequestOptions) super.l(drawable);
  }

  @Override
  public GlideRequestOptions k(int res) {
    return (GlideRequestOptions) super.k(res);
  }

  @Override
  public GlideRequestOptions n(Drawable drawable) {
    return (GlideRequestOptions) super.n(drawable);
  }

  @Override
  public GlideRequestOptions m(int res) {
    return (GlideRequestOptions) super.m(res);
  }

  @Override
  public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequestOptions V() {
    return (GlideRequestOptions) super.V();
  }

  @Override
  public GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }

  @Override
  public GlideRequestOptions b0(int width) {
    return (GlideRequestOptions) super.b0(width);
  }

  @Override
  public GlideRequestOptions c0(Drawable drawable) {
    return (GlideRequestOptions) super.c0(drawable);
  }

  @Override
  public GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  @Override
  public <Y> GlideRequestOptions set(Option<Y> key, Y value) {
    return (GlideRequestOptions) super.set(key, value);
  }

  @Override
  public GlideRequestOptions signature(Key key) {
    return (GlideRequestOptions) super.signature(key);
  }

  @Override
  public GlideRequestOptions n0(boolean skip) {
    return (GlideRequestOptions) super.n0(skip);
  }

  @Override
  public GlideRequestOptions decode(Class<?> resourceClass) {
    return (GlideRequestOptions) super.decode(resourceClass);
  }

  @Override
  public GlideRequestOptions o0(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.o0(transformation);
  }

  @Override
  public GlideRequestOptions s0(boolean retrieveOnly) {
    return (GlideRequestOptions) super.s0(retrieveOnly);
  }

  @Override
  public GlideRequestOptions apply(BaseRequestOptions<?> options) {
    // The argument may be any BaseRequestOptions. GlideRequestManager.z uses this method to copy
    // foreign options into a new GlideRequestOptions.
    return (GlideRequestOptions) super.apply(options);
  }

  @Override
  public GlideRequestOptions b() {
    return (GlideRequestOptions) super.b();
  }
}
