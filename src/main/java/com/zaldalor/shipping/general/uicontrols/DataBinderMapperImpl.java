/*
 * Creates data-binding objects for five activity layouts of this module. A layout resource id is
 * first translated through INTERNAL_LAYOUT_ID_LOOKUP to a local constant, and then the view's tag,
 * such as "layout/arl_activity_about_0", selects the binding class. getLayoutId goes the other
 * way, from a tag to a resource id. Layouts not listed here produce null.
 */
package com.zaldalor.shipping.general.uicontrols;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.zaldalor.shipping.general.uicontrols.databinding.ArlActivityAboutBindingImpl;
import com.zaldalor.shipping.general.uicontrols.databinding.ArlActivityCommentsBindingImpl;
import com.zaldalor.shipping.general.uicontrols.databinding.ArlActivityInitialSyncBindingImpl;
import com.zaldalor.shipping.general.uicontrols.databinding.ArlActivityNewPairBindingImpl;
import com.zaldalor.shipping.general.uicontrols.databinding.ArlActivityPairBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ARLACTIVITYABOUT = 1;

  private static final int LAYOUT_ARLACTIVITYCOMMENTS = 2;

  private static final int LAYOUT_ARLACTIVITYINITIALSYNC = 3;

  private static final int LAYOUT_ARLACTIVITYNEWPAIR = 4;

  private static final int LAYOUT_ARLACTIVITYPAIR = 5;

  /**
   * Keys are R.layout ids and values are the local constants 1 to 5. SparseIntArray.get returns 0
   * for an absent key, and no constant is 0, so 0 means the layout is not from this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zaldalor.shipping.general.uicontrols.R.layout.arl_activity_about, LAYOUT_ARLACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zaldalor.shipping.general.uicontrols.R.layout.arl_activity_comments, LAYOUT_ARLACTIVITYCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zaldalor.shipping.general.uicontrols.R.layout.arl_activity_initial_sync, LAYOUT_ARLACTIVITYINITIALSYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zaldalor.shipping.general.uicontrols.R.layout.arl_activity_new_pair, LAYOUT_ARLACTIVITYNEWPAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zaldalor.shipping.general.uicontrols.R.layout.arl_activity_pair, LAYOUT_ARLACTIVITYPAIR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the layout is not one of these five, and the method returns null without
    // looking at the view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, an untagged view throws instead of returning null, because the switch
      // below needs the tag to pick the binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ARLACTIVITYABOUT: {
          // Each case accepts exactly one tag; a view of a known layout carrying any other tag,
          // such as one from a different layout, causes an IllegalArgumentException.
          if ("layout/arl_activity_about_0".equals(tag)) {
            return new ArlActivityAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for arl_activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ARLACTIVITYCOMMENTS: {
          if ("layout/arl_activity_comments_0".equals(tag)) {
            return new ArlActivityCommentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for arl_activity_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_ARLACTIVITYINITIALSYNC: {
          if ("layout/arl_activity_initial_sync_0".equals(tag)) {
            return new ArlActivityInitialSyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for arl_activity_initial_sync is invalid. Received: " + tag);
        }
        case  LAYOUT_ARLACTIVITYNEWPAIR: {
          if ("layout/arl_activity_new_pair_0".equals(tag)) {
            return new ArlActivityNewPairBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for arl_activity_new_pair is invalid. Received: " + tag);
        }
        case  LAYOUT_ARLACTIVITYPAIR: {
          if ("layout/arl_activity_pair_0".equals(tag)) {
            return new ArlActivityPairBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for arl_activity_pair is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout this only checks that the first view has a tag; every path of this method
    // returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the view-tag check: a tag like "layout/arl_activity_pair_0" maps to
    // R.layout.arl_activity_pair, and a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids absent from InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returns the base-adapters mapper as this mapper's single dependency.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so its table is built on first access instead of when
   * DataBinderMapperImpl loads. Keys are BR ids and values are their names, for example 2 maps to
   * arlPairViewModel.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "arlInitialSyncViewModel");
      sKeys.put(2, "arlPairViewModel");
      sKeys.put(3, "arlAboutViewModel");
    }
  }

  /**
   * Keys are the view tags checked in getDataBinder and values are the layout resource ids; the
   * table is built on the first use of getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/arl_activity_about_0", com.zaldalor.shipping.general.uicontrols.R.layout.arl_activity_about);
      sKeys.put("layout/arl_activity_comments_0", com.zaldalor.shipping.general.uicontrols.R.layout.arl_activity_comments);
      sKeys.put("layout/arl_activity_initial_sync_0", com.zaldalor.shipping.general.uicontrols.R.layout.arl_activity_initial_sync);
      sKeys.put("layout/arl_activity_new_pair_0", com.zaldalor.shipping.general.uicontrols.R.layout.arl_activity_new_pair);
      sKeys.put("layout/arl_activity_pair_0", com.zaldalor.shipping.general.uicontrols.R.layout.arl_activity_pair);
    }
  }
}
