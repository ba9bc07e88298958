/*
 * Binds a form of field view models, held in insertion order in the inherited values map, to field
 * views, and forwards each edit to the LogMilestonePresenter as a FieldValueView. A position is
 * mapped to a view model by copying values.values() into a list, so every position is an index in
 * the map's insertion order. Fields that hold child milestone logs are shown as card lists of
 * image cards sorted by timestamp, and other fields get their own value or a single default.
 * Holders are remembered by position so that the slide animations can run over the bound fields.
 * dataChanged records that something changed and is read through isDataChanged.
 */
package arl.terminal.marinelogger.adapters;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.viewModels.ChildMilestoneLogsFiledViewModel;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.factories.FieldViewModelsFactory;
import arl.terminal.marinelogger.tools.MilestoneLogTimestampComparator;
import arl.terminal.marinelogger.ui.presenters.milestoneLog.LogMilestonePresenter;
import arl.terminal.marinelogger.ui.view.settings.AnimationSwitcher;

import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.adapters.ArlBaseRecyclerViewAdapter;
import com.zaldalor.shipping.ui.controls.adapters.ArlCardListListener;
import com.zaldalor.shipping.ui.controls.adapters.ArlFieldsAdapter;
import com.zaldalor.shipping.ui.controls.arlField.ArlCheckList.ArlCheckListField;
import com.zaldalor.shipping.ui.controls.arlField.ArlField;
import com.zaldalor.shipping.ui.controls.arlField.arlCardList.ArlCardList;
import com.zaldalor.shipping.ui.controls.arlViewModels.ArlItemViewModel;
import com.zaldalor.shipping.ui.controls.arlViewModels.cards.ArlCardViewModel;
import com.zaldalor.shipping.ui.controls.arlViewModels.cards.ArlCheckCardViewModel;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;
import com.zaldalor.shipping.ui.controls.dialogs.ArlValidationDialog;
import com.zaldalor.shipping.ui.controls.models.ArlCheckCardModel;
import com.zaldalor.shipping.ui.controls.models.ArlImageCardModel;
import com.zaldalor.shipping.ui.controls.models.ArlImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FieldsAdapter extends ArlFieldsAdapter implements ArlValidationDialog.OnConfirmInvalidListener
{
    /**
     * This private flag is only ever set to true within this class; owners read it through
     * isDataChanged.
     */
    private boolean dataChanged = false;
    private boolean is24Hour;
    private Resources resources;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Taken from the presenter once and passed to the card factory for every card.
     */
    private Setting settings = null;
    private LogMilestonePresenter presenter;
    /**
     * Maps each position to the last holder bound there; iteration follows the order in which
     * positions were first bound, which setAnimation relies on.
     */
    private LinkedHashMap<Integer,ViewHolder> viewHolders;

    public FieldsAdapter(LinkedHashMap<String, ArlFieldViewModel> list,
                         FragmentManager fragmentManager,
                         boolean is24Hour,
                         LogMilestonePresenter presenter,
                         ArlCardListListener cardListListener,
                         Resources resources,
                         Context context)
    {
        super(context, list);
        this.fragmentManager = fragmentManager;
        this.is24Hour = is24Hour;
        this.presenter = presenter;
        this.settings = presenter.getSettings();
        this.resources = resources;
        this.context = context;
        this.cardListListener = cardListListener;
        viewHolders = new LinkedHashMap<>();
    }

    /**
     * After the superclass handles the value, the view model is updated and persisted through the
     * presenter, and then the list is refreshed.
     */
    @Override
    protected void onValueEntered(ArlFieldViewModel fieldConfiguration, Object value)
    {
        super.onValueEntered(fieldConfiguration, value);
        saveValue(fieldConfiguration, value);
        this.setDataChanged();
    }

    @Override
    protected void bindItemViewHolder(ArlBaseRecyclerViewAdapter.ViewHolder holder, int position)
    {
        super.bindItemViewHolder(holder, position);
        // Turns the position into a view model by index in insertion order.
        ArlFieldViewModel fieldViewModel = new ArrayList<>(values.values()).get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        ArlField field = viewHolder.getArlField();
        // Rebinding a position replaces its holder but keeps the key in its original iteration
        // place.
        viewHolders.put(position,viewHolder);
        if (field != null) {
            switch (fieldViewModel.getFieldType()) {
                // A child-log field gets a card listener, is allowed to add cards, and is given
                // cards built from a copy of its logs.
                case arlChildList:
            ((ArlCardList)field).setCardListListener(initCardListener(viewHolder));
            ((ArlCardList)field).setAllowAdd();
            field.setValue(getChildMilestoneLogsFiledViewModelList(
                    new ArrayList<>(((ChildMilestoneLogsFiledViewModel)fieldViewModel).getValue().values()),
                    fieldViewModel.getKey()));
            break;
                default:
                    // A select-only field with exactly one default is pre-filled with that default
                    // only while it has no value; when it already has a value, nothing is set in
                    // this branch.
                    if (fieldViewModel.getSelectOnly() && fieldViewModel.getDefaultValues().size() == 1) {
                        if (fieldViewModel.getValue() == null) {
                            field.setValue(fieldViewModel.getDefaultValues().get(0));
                        }
                    } else {
                        field.setValue(fieldViewModel.getValue());
                    }
                    break;
            }
        }
    }

    /**
     * Sorts the given list in place with MilestoneLogTimestampComparator and keys each card by log
     * id, so the card order follows that sort. Each card gets the field key as its only parent
     * key, which onAddComment uses to find the owning field.
     */
    private Map<String ,ArlCardViewModel> getChildMilestoneLogsFiledViewModelList(List<MilestoneLog> milestoneLogs,
                                                                                  String key)
    {
        Map<String, ArlCardViewModel> customFieldsList = new LinkedHashMap<>();

        List<String> parentKeys = new ArrayList<>();
        parentKeys.add(key);
        Collections.sort(milestoneLogs, MilestoneLogTimestampComparator.get());

        for (MilestoneLog milestoneLog: milestoneLogs) {
            Milestone milestone = milestoneLog.getMilestone();
            ArlCardViewModel arlCardViewModel = getMilestoneViewObject(milestoneLog.getId(),milestone,parentKeys);
            customFieldsList.put(milestoneLog.getId(),arlCardViewModel);
        }

        return customFieldsList;
    }

    /**
     * Builds an image card with the milestone's name, its bitmap and its colour string under the
     * given key.
     */
    private ArlCardViewModel getMilestoneViewObject(String key,
                                                    Milestone milestone,
                                                    List<String> parentKeys)
    {
        Bitmap bitmap = milestone.getBitmap(resources);
        return FieldViewModelsFactory.getCardViewModel(
                key,
                parentKeys,
                ArlFieldType.arlImageCard,
                new ArlImageCardModel(
                        key,
                        milestone.getName(),
                        null, null,
                        new ArlImageModel(bitmap, milestone.getColour())
                ),
                null,
                settings,
                resources);

    }

    public void startAnimationSlideIn()
    {
        // Does nothing when animations are switched off.
        if(AnimationSwitcher.isAnimationEnabled(context)) {
            setAnimation(
                    R.anim.grid_layout_animation_from_left, R.anim.grid_layout_animation_from_right);
        }
    }

    public void startAnimationSlideOut()
    {
        if(AnimationSwitcher.isAnimationEnabled(context)) {
            setAnimation(
                    R.anim.grid_layout_animation_to_left,
                    R.anim.grid_layout_animation_to_right);
        }
    }

    /**
     * Alternates animations per bound holder: even counts get enterAnimation and odd counts get
     * exitAnimation, and a full-place field resets the count. For fields A, B, C (full-place), D,
     * this gives A enter, B exit, C enter, D enter.
     */
    private void setAnimation(int enterAnimation, int exitAnimation)
    {
        int i = -1;
        for(Map.Entry<Integer,ViewHolder> entry : viewHolders.entrySet()) {
            int animationResId = (++i)%2 == 0 ? enterAnimation : exitAnimation;
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, animationResId);
            if (controller != null) {
                ArlField field = entry.getValue().getArlField();
                field.startAnimation(controller.getAnimation());
            }
            // Looks up the view model by the holder's position key.
            ArlFieldViewModel model = getFieldViewModel(entry.getKey());
            if(model.getFullPlace()) {
                i = -1;
            }
        }
    }
    /**
     * A change counts only when both values are non-null and differ. A map value (check list) is
     * saved, and only when the old map had entries; any other type only sets the flag here.
     */
    @Override
    protected void onFieldValueChanged(Object value, Object lastValue, View v)
    {
        if (lastValue != null && value != null && !value.equals(lastValue)) {
            if (LinkedHashMap.class.isAssignableFrom(lastValue.getClass())) {
                if (((LinkedHashMap)lastValue).size() > 0) {
                    saveCheckList(value, v);
                }
            } else {
                dataChanged = true;
            }
        }
    }

    /**
     * Acts only on a check-list view that is still attached. Its parent is cast to RecyclerView to
     * get the adapter position, which then picks the view model by index.
     */
    private void saveCheckList(Object value, View v)
    {
        if (v instanceof ArlCheckListField && v.getParent() != null) {
            int position = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
            ArlFieldViewModel fieldConfiguration = new ArrayList<>(values.values()).get(position);
            saveValue(fieldConfiguration, value);
            dataChanged = true;
        }
    }

    /**
     * Returns the live map, so changes made through it affect this adapter.
     */
    public LinkedHashMap<String, ArlFieldViewModel> getFieldConfigurationViewModelList()
    {
        return values;
    }

    @Override
    protected void onFieldClick(ArlField field, ArlFieldViewModel fieldConfiguration, int position, boolean isLongClick)
    {
        super.onFieldClick(field, fieldConfiguration, position, isLongClick);
    }

    /**
     * The model is updated before it is wrapped in a FieldValueView for the presenter.
     */
    private void saveValue(ArlFieldViewModel fieldConfiguration, Object value)
    {
        fieldConfiguration.setValue(value);
        FieldValueView field = new FieldValueView(fieldConfiguration);
        presenter.saveValue(field);
    }

    /**
     * Only the first field of the given type, in insertion order, receives the text; when no field
     * has that type, nothing is saved or flagged.
     */
    public void updateArlField(CharSequence value, ArlFieldType fieldType)
    {
        ArlFieldViewModel fieldConfiguration = null;
        boolean isFind = false;
        for (Map.Entry<String, ArlFieldViewModel> entry: values.entrySet()) {
            if (entry.getValue().getFieldType() == fieldType) {
                fieldConfiguration = entry.getValue();
                isFind = true;
                break;
            }
        }

        if (isFind) {
            saveValue(fieldConfiguration, value);
            setDataChanged();
        }
    }

    /**
     * Acts only when the comment has a field whose first parent key exists and is not "0". For a
     * check-box card, that card's first parent key names the owning field, and the comment is
     * saved with the field's code and the card key. Any other type is cast to ArlFieldViewModel
     * and saved with its code alone. The comment is then attached to the view model and the whole
     * list is refreshed.
     */
    @Override
    public void onAddComment(CommentItem commentItem)
    {
        if (commentItem != null && commentItem.getFields() != null && commentItem.getFields().size() > 0) {
            List<String> fieldsKeys = commentItem.getFields().get(0).getParentKeys();
            if (fieldsKeys != null && fieldsKeys.size() != 0 && !fieldsKeys.get(0).equals("0")) {
                ArlItemViewModel viewObject = searchViewModelByParentKeys(fieldsKeys);
                if (viewObject != null) {
                    switch (viewObject.getFieldType()) {
                        case arlCheckBoxCard:
                            ArlCardViewModel arlCardViewModel = (ArlCardViewModel) viewObject;
                            List<String> keys = arlCardViewModel.getParentKeys();
                            ArlFieldViewModel arlFieldViewModel = values.get(keys.get(0));
                            presenter.saveComment(arlFieldViewModel.getCode(),arlCardViewModel.getKey(), commentItem);
                            break;
                        default:
                            ArlFieldViewModel viewModel = (ArlFieldViewModel)viewObject;
                            presenter.saveComment(viewModel.getCode(),null, commentItem);
                    }
                    viewObject.addCommentItem(commentItem);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Intentionally left empty, so confirming an invalid value triggers nothing here.
     */
    @Override
    public void onConfirmInvalid()
    {

    }

    @Override
    public int getItemCount()
    {
        return values.size();
    }

    /**
     * Sets the flag and refreshes the whole list through the superclass.
     */
    public void setDataChanged()
    {
        dataChanged = true;
        super.notifyDataSetChanged();
    }

    public boolean isDataChanged()
    {
        return dataChanged;
    }

    /**
     * The view model at position must be a ChildMilestoneLogsFiledViewModel, or the cast throws
     * ClassCastException.
     */
    public void addItemInCardList(int position, MilestoneLog log)
    {
        ChildMilestoneLogsFiledViewModel fieldViewModel =
                (ChildMilestoneLogsFiledViewModel) new ArrayList<>(values.values()).get(position);
        fieldViewModel.addMilestoneLog(log);
        setDataChanged();
    }

    /**
     * Passes the log to the same addMilestoneLog call as addItemInCardList, then flags and
     * refreshes.
     */
    public void updateItemInCardList(int position, MilestoneLog log)
    {
        ChildMilestoneLogsFiledViewModel fieldViewModel =
                (ChildMilestoneLogsFiledViewModel) new ArrayList<>(values.values()).get(position);
        fieldViewModel.addMilestoneLog(log);
        setDataChanged();
    }

    /**
     * Removes the log by its key from the child-log field at position, then flags and refreshes.
     */
    public void removeItemInCardList(int position, String key)
    {
        ArrayList<ArlFieldViewModel> fieldViewModels = new ArrayList<>(values.values());
        ChildMilestoneLogsFiledViewModel fieldViewModel = (ChildMilestoneLogsFiledViewModel) fieldViewModels.get(position);
        fieldViewModel.removeMilestoneLog(key);
        setDataChanged();
    }

    /**
     * Replaces the check card's state in the field's map by the card key, then persists the whole
     * field. It sets the flag directly, without the adapter refresh that setDataChanged does.
     */
    public void updateCheckBoxItemInCardList(int configPosition, ArlCheckCardModel arlCheckCardModel )
    {
        ArrayList<ArlFieldViewModel> configs = new ArrayList<>(values.values());
        ArlFieldViewModel fieldViewModel = configs.get(configPosition);
        LinkedHashMap<String, ArlCardViewModel> list = (LinkedHashMap<String, ArlCardViewModel>) fieldViewModel.getValue();
        ArlCheckCardViewModel arlCheckCardViewModel =  (ArlCheckCardViewModel) list.get(arlCheckCardModel.getKey());
        arlCheckCardViewModel.setValue(arlCheckCardModel);
        FieldValueView field = new FieldValueView(fieldViewModel);
        presenter.saveValue(field);
        dataChanged = true;
    }
}
