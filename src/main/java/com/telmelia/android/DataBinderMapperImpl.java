/*
 * Resolves data-binding objects for one layout. A layout resource id maps to a small internal
 * constant, the view's tag is checked, and a TemplateProfileBindingImpl is built. getLayoutId maps
 * a tag string back to a layout id, and convertBrIdToString turns binding variable ids into names,
 * each through a nested lookup class. Layouts it does not know yield null or 0, and
 * collectDependencies lists the base-adapters mapper as its only dependency.
 */
package com.telmelia.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmelia.android.templateprofile.TemplateProfileBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can mean
   * the layout is not handled here.
   */
  private static final int LAYOUT_LAYOUTMEMBERSHIPTOUCHPOINTACCEPTLAYER = 1;
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telmelia.android.R.layout.layout_membership_touchpoint_accept_layer, LAYOUT_LAYOUTMEMBERSHIPTOUCHPOINTACCEPTLAYER);
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: an unrelated layout id gives 0, skips the block and returns null, while the accept
    // layer's id gives 1 and reaches the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTMEMBERSHIPTOUCHPOINTACCEPTLAYER: {
          // The tag must equal this exact string; a tagged view of the same layout carrying any
          // other tag is rejected with an exception rather than bound.
          if ("layout/layout_membership_touchpoint_accept_layer_0".equals(tag)) {
            return new TemplateProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_membership_touchpoint_accept_layer is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags fall back to 0, the same result as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id not registered in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Kept in a nested class so its static block runs only when sKeys is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.membershipCallback, "membershipCallback");
      sKeys.put(BR.profile, "profile");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/layout_membership_touchpoint_accept_layer_0", com.telmelia.android.R.layout.layout_membership_touchpoint_accept_layer);
    }
  }
}
