/*
 * Builds the UI view models for configured fields, cards and their comment editors from field
 * configuration and application settings. getViewModel and getCardViewModel set up the main
 * control, then call createCommentParameters, which adds a comment text area and, when segment
 * values exist, a segment field. The comment editors come from createCommentConfiguration through
 * getCommentViewModel. Key lists are copied before each hand-off because createCommentParameters
 * appends to the list it receives. Default values are semicolon-separated strings that
 * getDefaultValuesFromString turns into trimmed lists.
 */
package arl.terminal.marinelogger.factories;

import android.content.res.Resources;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.common.viewModels.ChildMilestoneLogsFiledViewModel;
import arl.terminal.marinelogger.domain.entities.Comment;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.Setting;

import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.arlViewModels.cards.ArlCardViewModel;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper to create the view models for the different kind of fields
 */
public class FieldViewModelsFactory {

    /**
     * Get field view model
     * @param fieldKey the key of the field
     * @param keys the list of parent keys required to uniquely identify the field in a hierarchical structure.
     * @param value the value of the field
     * @param configurationField the configuration of the field
     * @param commentItems list of the comments associated to this field
     * @param applicationSettings settings
     * @param resources resources
     */
    public static ArlFieldViewModel getViewModel(String fieldKey, List<String> keys, Object value, ConfigurationField configurationField,  List<CommentItem> commentItems, Setting applicationSettings, Resources resources){
        // One settings flag, chosen by whether the value type is CONTAINER_NUMBER, drives both the
        // visibility and the enablement of the OCR control.
        final boolean isOcrEnabled;
        if(configurationField.getValueType() == ValueType.CONTAINER_NUMBER)
            isOcrEnabled = applicationSettings.getAllowGeneralOCR();
        else
            isOcrEnabled = applicationSettings.getAllowContainerOCR();

        final ArlFieldType fieldType = configurationField.getValueType().comvertToArlFieldType();

        // A null parent path becomes an empty list, so the builder and the later copy never
        // receive null.
        if(keys == null)
            keys = new ArrayList<>();

        ArlFieldViewModel.Builder builder;
        // Child-list fields need the ChildMilestoneLogsFiledViewModel builder; every other field
        // type uses the generic builder.
        switch (fieldType){
            case arlChildList:
                builder = ChildMilestoneLogsFiledViewModel.getBuilder(fieldType, value, resources);
                break;
            default:
                builder = ArlFieldViewModel.getBuilder(fieldType, value, resources);
                break;
        }
        // createCommentParameters gets a copy of keys because it appends fieldKey to its list.
        // Without the copy, the parent keys already set on this view model would gain the field's
        // own key. With keys ["log","row1"] and fieldKey "temp", the comment editors get
        // ["log","row1","temp"] while the field keeps ["log","row1"].
        return builder
                .setColour(configurationField.getFieldColor())
                .setKey(fieldKey)
                .setParentKeys(keys)
                .setFieldType(fieldType)
                .setCode(configurationField.getFieldCode())
                .setIsEnabled(configurationField.getIsFieldUsed())
                .setIsMandatory(configurationField.getIsFieldMandatory())
                .setIsMoreFeaturesExpanderEnabled(false)
                .setIsSelectOnly(configurationField.getIsFieldForSelectionOnly())
                .setLabel(configurationField.getFieldName())
                .setIsOcrVisible(isOcrEnabled)
                .setIsOcrEnabled(isOcrEnabled)
                .setIsBarcodeVisible(applicationSettings.getAllowBarcode())
                .setIsBarcodeEnabled(applicationSettings.getAllowBarcode())
                .setFullPlace(false)
                .setOrder(configurationField.getFieldOrder())
                .setDefaultValues(getDefaultValuesFromString(configurationField.getDefaultValues()))
                .setResources(resources)
                .setCommentItems(commentItems)
                .setCommentParameters(FieldViewModelsFactory.createCommentParameters(fieldKey,new ArrayList<>(keys), null, configurationField.getValueType(), commentItems, resources, applicationSettings))
                .build();
    }

    /**
     * @param keys list of keys for this element. The ordered list starting from the top is the path to identify the element in an hierarchical structure. Useful for grouped elements.
     */
    public static ArlCardViewModel getCardViewModel(String fieldKey, List<String> keys, ArlFieldType fieldType, Object value, List<CommentItem> commentItems, Setting settings, Resources resources){
        // keys must not be null here, because it is copied with new ArrayList. Comment support for
        // the card depends on whether SEMI_COLON_SEPARATED_STRING reports isCommented and on the
        // comment settings.
        return ArlCardViewModel.getBuilder(fieldType, value, resources)
                .key(fieldKey)
                .parentKeys(keys)
                .fieldType(fieldType)
                .setResources(resources)
                .commentItems(commentItems)
                .commentParameters(FieldViewModelsFactory.createCommentParameters(fieldKey,new ArrayList<>(keys), null,ValueType.SEMI_COLON_SEPARATED_STRING, commentItems, resources, settings))
                .build();
    }

    /**
     * @param keys list of keys for this element. The ordered list starting from the top is the path to identify the element in an hierarchical structure. Useful for grouped elements.
     */
    private static ArlFieldViewModel getCommentViewModel(String fieldKey, List<String> keys, ArlFieldType fieldType, Object value, CharSequence label, String defaultValue, boolean isFieldSelectionOnly, Resources resources, Setting settings){
        // Comment editor fields are always enabled, optional and full width. OCR is governed by
        // the general OCR setting, whatever kind of field is being commented.
        return ArlFieldViewModel.getBuilder(fieldType, value, resources)
                .setKey(fieldKey)
                .setParentKeys(keys)
                .setFieldType(fieldType)
                .setIsEnabled(true)
                .setIsMandatory(false)
                .setIsMoreFeaturesExpanderEnabled(false)
                .setIsSelectOnly(isFieldSelectionOnly)
                .setLabel(label)
                .setIsOcrVisible(settings.getAllowGeneralOCR())
                .setIsOcrEnabled(settings.getAllowGeneralOCR())
                .setIsBarcodeVisible(settings.getAllowBarcode())
                .setIsBarcodeEnabled(settings.getAllowBarcode())
                .setFullPlace(true)
                .setDefaultValues(FieldViewModelsFactory.getDefaultValuesFromString(defaultValue))
                .setResources(resources)
                .build();
    }

    /**
     * Returns an empty list for null or "". Otherwise it splits on ';' and trims each part. "A; B
     * ;C" gives [A, B, C], "A;;B" keeps an empty middle entry, and "A;B;" gives [A, B], because
     * String.split drops trailing empty strings.
     */
    private static ArrayList<String> getDefaultValuesFromString(String defaultValues){
        final ArrayList<String> values = new ArrayList<String>();
        if(defaultValues != null && !defaultValues.isEmpty()){
            final String[] splittedValues = defaultValues.split(";");
            for (String s : splittedValues){
                values.add(s.trim());
            }
        }
        return values;
    }

    /**
     * Returns null when the value type is not commentable, when settings is null, or when
     * milestone comments are disabled. Otherwise it mutates keys by appending fieldKey, so callers
     * pass a copy. The comment text area is always added. The segment field is added only when
     * segment values are non-empty. The existing comment items become the parameters' value.
     */
    public static CommentParameters createCommentParameters(String fieldKey, List<String> keys, Object value, ValueType valueType, List<CommentItem> commentItems, Resources resources, Setting settings){
        if(!valueType.isCommented())
            return null;

        if(settings == null || !settings.getAllowMilestonesComments())
            return null;

        if(keys == null)
            keys = new ArrayList<>();

        keys.add(fieldKey);

        final List<ArlFieldViewModel> containedFields = new ArrayList<>();
        containedFields.add(createCommentConfiguration(value, keys, ArlFieldType.arlTextAreaField, resources, settings));
        if(settings.getSegmentValues() != null && settings.getSegmentValues().length() > 0){
            containedFields.add(createCommentConfiguration(value, keys, ArlFieldType.arlTextField, resources, settings));
        }

        final CommentParameters commentParams = new CommentParameters(true, false, containedFields);
        commentParams.setValue(commentItems);
        return commentParams;
    }

    /**
     * Unlike createCommentParameters, this always builds both the comment and segment fields,
     * filled from the stored comment, and does not append any field key. settings must be
     * non-null, since the editors read defaults and OCR flags from it.
     */
    public static CommentItem createCommentItem(Comment originalItem, List<String> keys, Resources resources, Setting settings){
        final CommentItem commentItem = new CommentItem();
        if(keys == null)
            keys = new ArrayList<>();
        List<ArlFieldViewModel> containedFields = new ArrayList<>();
        containedFields.add(createCommentConfiguration(originalItem.getCommentValue(), keys, ArlFieldType.arlTextAreaField, resources, settings));
        containedFields.add(createCommentConfiguration(originalItem.getSegmentName(), keys, ArlFieldType.arlTextField, resources, settings));
        commentItem.setFields(containedFields);
        return commentItem;
    }

    /**
     * The comment text area gets key "1" and the segment field gets key "2". Their default values
     * come from the comment and segment settings, and each receives its own copy of keys. Any
     * other field type yields null.
     */
    private static ArlFieldViewModel createCommentConfiguration(Object value, List<String> keys, ArlFieldType fieldType, Resources resources, Setting settings){
        switch (fieldType){
            case arlTextAreaField:
                return FieldViewModelsFactory.getCommentViewModel("1",new ArrayList<>(keys),
                        ArlFieldType.arlTextAreaField, value, resources.getString(R.string.comment_label), settings.getDefaultCommentValues(), false, resources, settings);
            case arlTextField:
                return FieldViewModelsFactory.getCommentViewModel("2",new ArrayList<>(keys),
                        ArlFieldType.arlTextField, value, resources.getString(R.string.segment_label), settings.getSegmentValues(), false, resources, settings);
            default:
                return null;
        }
    }
}
