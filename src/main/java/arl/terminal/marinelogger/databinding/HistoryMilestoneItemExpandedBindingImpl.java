/*
 * Binds a HistoryItemExpandedViewModel to the expanded milestone history item. The constructor
 * locates the layout's views, and executeBindings copies the model's milestone name and occurred
 * time into two text views. One long, mDirtyFlags, records what has changed: setViewModel and
 * invalidateAll set bits and request a rebind, and executeBindings takes and clears the bits
 * before it reads the model. Every access to mDirtyFlags after its initializer happens inside
 * synchronized(this).
 */
package arl.terminal.marinelogger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.ui.view.history.HistoryItemExpandedViewModel;

import com.zaldalor.shipping.photologging.ArlPhotoLoggingControl;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;

public class HistoryMilestoneItemExpandedBindingImpl extends HistoryMilestoneItemExpandedBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each layout id that has no bound text to its slot in the bindings array, slots 3 to 13.
   * Slots 0 to 2 go to the root and the two bound text views, which are found by their tags
   * instead.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.background_item, 3);
    sViewsWithIds.put(R.id.border_top, 4);
    sViewsWithIds.put(R.id.icon_history_expanded_guideline_1, 5);
    sViewsWithIds.put(R.id.historyMilestoneIcon, 6);
    sViewsWithIds.put(R.id.icon_history_expanded_guideline_2, 7);
    sViewsWithIds.put(R.id.left_history_layout, 8);
    sViewsWithIds.put(R.id.historyPostTimestamp, 9);
    sViewsWithIds.put(R.id.iconComment, 10);
    sViewsWithIds.put(R.id.photo_control_info_group, 11);
    sViewsWithIds.put(R.id.history_bottom_barrier, 12);
    sViewsWithIds.put(R.id.empty, 13);
  }

  public HistoryMilestoneItemExpandedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 is the array length: the 11 id-mapped views plus the 3 tagged ones.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private HistoryMilestoneItemExpandedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 local fields because the layout observes no observable fields, which fits
    // onFieldChange always returning false.
    super(bindingComponent, root, 0
      , (ConstraintLayout) bindings[0]
      , (android.view.View) bindings[3]
      , (android.view.View) bindings[4]
      , (android.widget.TextView) bindings[13]
      , (Barrier) bindings[12]
      , (android.widget.TextView) bindings[1]
      , (android.widget.ImageView) bindings[6]
      , (android.widget.TextView) bindings[2]
      , (android.widget.ImageView) bindings[9]
      , (com.zaldalor.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration) bindings[10]
      , (Guideline) bindings[5]
      , (Guideline) bindings[7]
      , (ConstraintLayout) bindings[8]
      , (com.zaldalor.shipping.photologging.ArlPhotoLoggingControl) bindings[11]
      );
    // Clears the tags by which these three views were located.
    this.arlCardItem.setTag(null);
    this.historyMilestone.setTag(null);
    this.historyOccurredTime.setTag(null);
    setRootTag(root);
    // Marks everything dirty so that the first binding pass fills the text views even before a
    // model is set; they then receive null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment, not OR: it replaces the all-ones starting value and any pending bits with
        // the single catch-all flag 0x2.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 4 is the generated id of the viewModel variable
    if (4 == variableId) {
      setViewModel((HistoryItemExpandedViewModel) variable);
    }
    else {
      // Unknown variable ids are reported as not handled instead of throwing.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HistoryItemExpandedViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Flag 0x1 marks the view model as changed. The field is written before the lock, and
      // executeBindings reads it only after taking the flags.
      mDirtyFlags |= 0x1L;
    }
    // Notifies property listeners first, then only schedules the rebind instead of binding
    // immediately.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags in one locked step means a setViewModel call during this pass
    // sets a fresh bit and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CharSequence viewModelMilestoneName = null;
    CharSequence viewModelOccurred = null;
    // Reads the field once into a local so that both getters use the same model even if
    // setViewModel runs meanwhile.
    arl.terminal.marinelogger.ui.view.history.HistoryItemExpandedViewModel viewModel = mViewModel;

    // Mask 0x3 covers both flags, so either a new model (0x1) or invalidateAll (0x2) re-reads both
    // values. With a null model both values stay null.
    if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.milestoneName
                    viewModelMilestoneName = viewModel.getMilestoneName();
                    // read viewModel.occurred
                    viewModelOccurred = viewModel.getOccurred();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

            // Both views are always written together; with a null model each receives null text.
            TextViewBindingAdapter.setText(this.historyMilestone, viewModelMilestoneName);
            TextViewBindingAdapter.setText(this.historyOccurredTime, viewModelOccurred);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change never causes a rebind.
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
