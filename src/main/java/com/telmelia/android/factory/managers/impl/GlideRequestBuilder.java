/*
 * Narrows the return type of Glide's RequestBuilder so that chained calls keep yielding
 * GlideRequestBuilder. Each override delegates to the superclass and casts what it returns. The
 * cast holds as long as the superclass returns this builder or a clone of it, and a clone keeps
 * the runtime class. GlideRequestManager.as is the shown place that creates these builders, and it
 * hands them out from asBitmap, asDrawable and load. No override adds behaviour beyond the cast.
 */
package com.telmelia.android.factory.managers.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {
  /**
   * Package-private, so builders are created from within this package, as GlideRequestManager.as
   * does.
   */
  GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * listener replaces any listeners set before it, whereas addListener below appends to them.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
    return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
  }

  /**
   * Merges the given options into this builder's own options, and later values win for the same
   * setting.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> centerCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
  }

  /**
   * Casting a clone is valid because Object.clone returns an object of the same runtime class as
   * the original.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Object model) {
    // Returns the builder that super.load returned, which may be a clone when auto-clone is
    // enabled. The other load overloads and addListener do the same.
    return (GlideRequestBuilder<TranscodeType>) super.load(model);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Integer id) {
    return (GlideRequestBuilder<TranscodeType>) super.load(id);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(String id) {
    return (GlideRequestBuilder<TranscodeType>) super.load(id);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Uri id) {
    return (GlideRequestBuilder<TranscodeType>) super.load(id);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
    return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
    return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
  }

  /**
   * Chooses which data Glide writes to and reads from the disk cache for this request.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
    return (GlideRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
  }

  /**
   * error is drawn when the load fails, and fallback, below, is drawn when the model passed to
   * load is null.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> error(int res) {
    return (GlideRequestBuilder<TranscodeType>) super.error(res);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> error(Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> fallback(int res) {
    return (GlideRequestBuilder<TranscodeType>) super.fallback(res);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> fallback(Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.fallback(drawable);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> fitCenter() {
    return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
  }

  /**
   * The optional* variants apply their transformation only to resource types that support it and
   * skip the rest, whereas fitCenter and centerCrop require it and fail for types without it.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
  }

  /**
   * Sets the target size in pixels, which is used instead of the size of the target view.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> override(int width, int height) {
    return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
  }

  /**
   * The int is passed to super.placeholder(int), which takes a drawable resource id.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> placeholder(int width) {
    return (GlideRequestBuilder<TranscodeType>) super.placeholder(width);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
    return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @Override
  public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> key, Y value) {
    return (GlideRequestBuilder<TranscodeType>) super.set(key, value);
  }

  /**
   * The key becomes part of the cache key, so changing it makes earlier cached results miss.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> signature(Key key) {
    return (GlideRequestBuilder<TranscodeType>) super.signature(key);
  }

  /**
   * Glide accepts only values from 0 to 1 and throws otherwise; for example, 0.5 on a 400 by 300
   * target loads at 200 by 150.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * Skipping the memory cache leaves disk caching to diskCacheStrategy.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
    return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
  }

  /**
   * The Bitmap transformation is required here, so it fails for resource types that cannot take
   * it, unlike the optional* methods.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
  }
}
