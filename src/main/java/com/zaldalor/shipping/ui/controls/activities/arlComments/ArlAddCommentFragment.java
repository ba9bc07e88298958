/*
 * Builds the comment form. It reads a list of field view models from the host activity's intent
 * and shows them in a two-column grid through ArlFieldsAdapter. On save it wraps the adapter's
 * current values in a CommentItem and passes that to ArlAddCommentActivity.close. The adapter's
 * key-ordered map is the state shared between showing the fields and saving them.
 */
package com.zaldalor.shipping.ui.controls.activities.arlComments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.adapters.ArlFieldsAdapter;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ArlAddCommentFragment extends Fragment {
    private View view;
    private ArlFieldsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.arl_fragment_comment, container, false);

        // The field list comes from the activity intent, not from fragment arguments, so whoever
        // starts the activity must put it under commentConfigurationExtra.
        final ArrayList<ArlFieldViewModel> commentConfiguration = getIntent().getParcelableArrayListExtra(ArlAddCommentActivity.commentConfigurationExtra);

        RecyclerView recyclerView = view.findViewById(R.id.arl_fields_recycler_view);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        // Wide field types, and any field flagged full-place, span both columns; every other field
        // takes one, so two narrow fields sit side by side.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                ArlFieldViewModel field = commentConfiguration.get(position);

                ArlFieldType fieldType = field.getFieldType();

                switch (fieldType) {
                    case arlChekListField:
                    case arlTextAreaField:
                    case arlCardList:
                    case arlImageCardList:
                    case arlCheckBoxCardList:
                    case arlComment:
                        return 2;
                    default:
                        if (field.getFullPlace()) {
                            return 2;
                        } else {
                            return 1;
                        }
                }
            }
        });

        recyclerView.setLayoutManager(mLayoutManager);
        // The cast holds because createMapArlListValues always builds a LinkedHashMap, which keeps
        // the list order for the adapter positions.
        adapter = new ArlFieldsAdapter(getContext(), (LinkedHashMap<String, ArlFieldViewModel>) createMapArlListValues(commentConfiguration));
        recyclerView.setAdapter(adapter);

        initialiseControls();

        return view;
    }

    /**
     * Keys each field by getKey in list order. A null or empty list gives an empty map. A repeated
     * key replaces the earlier field but keeps that field's first position.
     */
    public Map<String, ArlFieldViewModel> createMapArlListValues(ArrayList<ArlFieldViewModel> values) {
        Map<String, ArlFieldViewModel> valueMap = new LinkedHashMap<>();

        if (values != null && values.size() > 0) {
            for (ArlFieldViewModel item : values) {
                //Create map
                valueMap.put(item.getKey(), item);
            }
        }

        return valueMap;
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    private Intent getIntent(){
        return getActivity().getIntent();
    }

    private void initialiseControls() {
        final Button saveButton = view.findViewById(R.id.save_comment_button);
        saveButton.setOnClickListener(v -> saveClick());
    }

    /**
     * Reads the fields back from the adapter rather than from the intent, so edits made in the
     * grid are what get saved. The cast requires the host to be ArlAddCommentActivity.
     */
    private void saveClick() {
        ArrayList<ArlFieldViewModel> items = adapter.getValueList();

        final CommentItem commentItem = new CommentItem(items);

        ArlAddCommentActivity activity = (ArlAddCommentActivity)getActivity();
        activity.close(commentItem);
    }
}
