/*
 * Resolves a layout resource id to the data binding object for an inflated view. A layout id is
 * first translated into a local constant, then the root view's tag is checked and the matching
 * binding class is built. The class also turns layout tags into layout ids and BR ids into names,
 * and lists two other mappers as dependencies. Only history_milestone_item_expanded is known here;
 * other ids yield null or 0.
 */
package arl.terminal.marinelogger;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import arl.terminal.marinelogger.databinding.HistoryMilestoneItemExpandedBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinderMapper for Data binding
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not handled here.
   */
  private static final int LAYOUT_HISTORYMILESTONEITEMEXPANDED = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_milestone_item_expanded, LAYOUT_HISTORYMILESTONEITEMEXPANDED);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids map to 0, skip the block and fall through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_HISTORYMILESTONEITEMEXPANDED: {
          // The tag must equal this string exactly. A different non-null tag throws rather than
          // returning null.
          if ("layout/history_milestone_item_expanded_0".equals(tag)) {
            return new HistoryMilestoneItemExpandedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for history_milestone_item_expanded is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. No case handles several root views, so
    // even a known layout returns null after the tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zaldalor.shipping.general.uicontrols.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the same id-to-name pairs as the constants in BR, 0 through 4.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "arlInitialSyncViewModel");
      sKeys.put(2, "arlPairViewModel");
      sKeys.put(3, "arlAboutViewModel");
      sKeys.put(4, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/history_milestone_item_expanded_0", R.layout.history_milestone_item_expanded);
    }
  }
}
