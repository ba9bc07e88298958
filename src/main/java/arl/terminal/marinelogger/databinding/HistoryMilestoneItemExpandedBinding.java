/*
 * Exposes the views of the expanded milestone history item as final fields and holds the view
 * model that the layout is bound to. Callers get an instance through one of the inflate or bind
 * overloads. Each overload ends in a ViewDataBinding call keyed on
 * R.layout.history_milestone_item_expanded and casts the result to this type. Overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent(). The model is read back through
 * getViewModel, but setting it is left to the subclass so that it can also schedule a rebind.
 */
package arl.terminal.marinelogger.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.ui.view.history.HistoryItemExpandedViewModel;

import com.zaldalor.shipping.photologging.ArlPhotoLoggingControl;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;

/**
 * Abstract so that a subclass supplies setViewModel and the binding logic; this class only stores
 * the views it is handed and offers the static factories.
 */
public abstract class HistoryMilestoneItemExpandedBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout arlCardItem;

  @NonNull
  public final View backgroundItem;

  @NonNull
  public final View borderTop;

  @NonNull
  public final TextView empty;

  @NonNull
  public final Barrier historyBottomBarrier;

  @NonNull
  public final TextView historyMilestone;

  @NonNull
  public final ImageView historyMilestoneIcon;

  @NonNull
  public final TextView historyOccurredTime;

  @NonNull
  public final ImageView historyPostTimestamp;

  @NonNull
  public final ArlCommentConfiguration iconComment;

  @NonNull
  public final Guideline iconHistoryExpandedGuideline1;

  @NonNull
  public final Guideline iconHistoryExpandedGuideline2;

  @NonNull
  public final ConstraintLayout leftHistoryLayout;

  @NonNull
  public final ArlPhotoLoggingControl photoControlInfoGroup;

  /**
   * Backing field for the bindable viewModel variable. Only a subclass's setViewModel writes it,
   * and it stays null until a model is set.
   */
  @Bindable
  protected HistoryItemExpandedViewModel mViewModel;

  /**
   * Every view arrives already located by the caller and is stored as is. _bindingComponent, _root
   * and _localFieldCount pass unchanged to ViewDataBinding.
   */
  protected HistoryMilestoneItemExpandedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout arlCardItem, View backgroundItem, View borderTop,
      TextView empty, Barrier historyBottomBarrier, TextView historyMilestone,
      ImageView historyMilestoneIcon, TextView historyOccurredTime, ImageView historyPostTimestamp,
      ArlCommentConfiguration iconComment, Guideline iconHistoryExpandedGuideline1,
      Guideline iconHistoryExpandedGuideline2, ConstraintLayout leftHistoryLayout,
      ArlPhotoLoggingControl photoControlInfoGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arlCardItem = arlCardItem;
    this.backgroundItem = backgroundItem;
    this.borderTop = borderTop;
    this.empty = empty;
    this.historyBottomBarrier = historyBottomBarrier;
    this.historyMilestone = historyMilestone;
    this.historyMilestoneIcon = historyMilestoneIcon;
    this.historyOccurredTime = historyOccurredTime;
    this.historyPostTimestamp = historyPostTimestamp;
    this.iconComment = iconComment;
    this.iconHistoryExpandedGuideline1 = iconHistoryExpandedGuideline1;
    this.iconHistoryExpandedGuideline2 = iconHistoryExpandedGuideline2;
    this.leftHistoryLayout = leftHistoryLayout;
    this.photoControlInfoGroup = photoControlInfoGroup;
  }

  /**
   * An implementation has to store the model in mViewModel, or getViewModel will not return it;
   * null is allowed.
   */
  public abstract void setViewModel(@Nullable HistoryItemExpandedViewModel viewModel);

  @Nullable
  public HistoryItemExpandedViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HistoryMilestoneItemExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root gives the inflated view its layout parameters and, when attachToRoot is true, becomes
    // its parent. The default component is filled in before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static HistoryMilestoneItemExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the binding produced for this layout id being this type or a subclass of
    // it.
    return (HistoryMilestoneItemExpandedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.history_milestone_item_expanded, root, attachToRoot, component);
  }

  @NonNull
  public static HistoryMilestoneItemExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, the same as passing a null root with attachToRoot false to the
    // four-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static HistoryMilestoneItemExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HistoryMilestoneItemExpandedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.history_milestone_item_expanded, null, false, component);
  }

  public static HistoryMilestoneItemExpandedBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one, using the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static HistoryMilestoneItemExpandedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing the layout id lets ViewDataBinding pick the binding class that matches view.
    return (HistoryMilestoneItemExpandedBinding)bind(component, view, R.layout.history_milestone_item_expanded);
  }
}
