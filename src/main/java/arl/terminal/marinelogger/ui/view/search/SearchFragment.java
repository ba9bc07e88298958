/*
 * Hosts the item search box inside LogMilestoneActivity: an auto-complete text field whose
 * suggestions and selection handling belong to SearchPresenter, plus barcode and OCR controls that
 * can fill the field when settings allow them. onCreateView reads settings, wires both scan
 * controls, builds the presenter from the activity's cluster and milestone ids, configures the
 * field, and then starts an empty AsyncTask whose completion installs the SearchAdapter. Picking a
 * suggestion clears the field, hides the keyboard and hands a SearchEvent to the presenter. Typing
 * reports a search start to the listener found in onAttach, and the presenter reports results back
 * through notifySearchIsOver. The presenter is attached on resume and detached and destroyed with
 * the fragment.
 */
package arl.terminal.marinelogger.ui.view.search;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.ui.presenters.PresenterManager;
import arl.terminal.marinelogger.ui.presenters.SearchPresenter;
import arl.terminal.marinelogger.ui.view.ActivityBase;
import arl.terminal.marinelogger.ui.view.logMilestone.LogMilestoneActivity;

import com.zaldalor.shipping.general.barcode.BarcodeControl;
import com.zaldalor.shipping.general.barcode.BarcodeLaunchActivity;
import com.zaldalor.shipping.general.barcode.BarcodeOptions;
import com.zaldalor.shipping.general.ocr.EntityRecognizerEnum;
import com.zaldalor.shipping.general.ocr.OcrActivity;
import com.zaldalor.shipping.general.ocr.OcrControl;
import com.zaldalor.shipping.general.ocr.OcrOptions;
import com.zaldalor.shipping.ui.controls.dialogs.ArlLimitedFunctionalityDialog;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchFragment extends Fragment implements ISearchView {
    private static final Logger logger = LoggerFactory.getLogger(ISearchView.class);
    private AutoCompleteTextView searchView;
    /**
     * Application settings read once in onCreateView; they decide whether the barcode and OCR
     * controls can be used.
     */
    private Setting settings;
    private SearchPresenter presenter;
    /**
     * Created once per view and handed to the SearchAdapter, which uses it to turn field lists
     * into suggestion text.
     */
    private SearchSuggestionFitter searchSuggestionFitter;
    /**
     * Kept so onDestroy can cancel it; a cancelled AsyncTask skips onPostExecute, so no adapter is
     * set once the fragment is destroyed.
     */
    private AsyncSearchSuggestionsInitialization asyncSearchSuggestionsInitialization;
    /**
     * Visible only while the search field holds text; the TextWatcher in initSearchField toggles
     * it.
     */
    private View clearSearchButtonView;
    /**
     * Set in onAttach from the target fragment or, when there is none, the host activity.
     */
    private onSearchFinishedListener searchFinishedCallback;

    private BarcodeControl barcodeView;
    private OcrControl ocrView;

    /**
     * Implemented by the host; onSearchStarted fires on each non-empty text change and
     * onSearchFinished when the presenter calls notifySearchIsOver.
     */
    public interface onSearchFinishedListener {
        void onSearchFinished(SearchResult result);
        void onSearchStarted();
    }

    private Intent getIntent() {
        return getActivity().getIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initBarcode and initOCR, which both consult it.
        settings = MarineLoggerApplication.getInstance().getSettings();

        View view = inflater.inflate(R.layout.arl_search_control, container, false);

        initBarcode(view);
        initOCR(view);

        searchSuggestionFitter = new SearchSuggestionFitter();
        // The host must be a LogMilestoneActivity; any other activity makes these casts throw
        // ClassCastException.
        String milestoneId = ((LogMilestoneActivity)getActivity()).getMilestoneId();
        // The presenter has to exist before initSearchField, which asks it for the keyboard type
        // and the threshold.
        initPresenter(((LogMilestoneActivity)getActivity()).getClusterId(), milestoneId);
        searchView = view.findViewById(R.id.item_search);
        initSearchField(searchView);
        clearSearchButtonView = view.findViewById(R.id.clear_search_button);
        initClearSearchButton(clearSearchButtonView, searchView);
        // Starts hidden because the field starts empty.
        clearSearchButtonView.setVisibility(View.GONE);

        // The adapter is not set here; it is installed later from the task's onPostExecute on the
        // main thread.
        initializeSearchSuggestions();
        return view;
    }

    /**
     * When general OCR is allowed the control is shown and opens the OCR screen; otherwise it is
     * hidden and a click only shows the limited-functionality dialog. A layout without the control
     * is skipped.
     */
    private void initOCR(View view) {
        OcrControl arlOcr = getArlOcrControl(view);
        if (arlOcr != null) {
            boolean isEnabled = settings.getAllowGeneralOCR();

            arlOcr.setEnabled(isEnabled);

            arlOcr.setVisibility( (isEnabled ? View.VISIBLE : View.GONE ) );

            // Same recognizer value that onOcrControlClick passes in its intent.
            arlOcr.setEntityRecognizer( EntityRecognizerEnum.None );

            if( isEnabled )
                arlOcr.setOnClickListener(this::onOcrControlClick);
            else
                arlOcr.setOnClickListener((v) -> {
                    ArlLimitedFunctionalityDialog.show(getFragmentManager());
                });
        }
    }
    private OcrControl getArlOcrControl(View view) {
        return view.findViewById(R.id.ocr_image_control);
    }
    /**
     * Request code 777 is matched in onActivityResult; if no activity resolves the intent, the
     * click does nothing.
     */
    public void onOcrControlClick(View v) {
        Intent intent = new Intent(getActivity(), OcrActivity.class);
        intent.putExtra(
                OcrOptions.OCR_OPTIONS_RECOGNIZER_TYPE,
                EntityRecognizerEnum.None );

        if (intent.resolveActivity( getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 777);
        }
    }

    /**
     * Same pattern as initOCR, but gated by the barcode setting.
     */
    private void initBarcode(View view) {
        BarcodeControl arlBarcode = getArlBarcodeControl(view);
        if (arlBarcode != null) {
            boolean isEnabled = settings.getAllowBarcode();
            arlBarcode.setEnabled(isEnabled);
            arlBarcode.setVisibility( (isEnabled ? View.VISIBLE : View.GONE ) );
            if( isEnabled )
                arlBarcode.setOnClickListener(this::onBarcodeControlClick);
            else
                arlBarcode.setOnClickListener((v) -> {
                    ArlLimitedFunctionalityDialog.show(getFragmentManager());
                });
        }
    }

    private BarcodeControl getArlBarcodeControl(View view) {
        return view.findViewById(R.id.barcode_control);
    }

    /**
     * Request code 778 routes the scanned text back through onActivityResult.
     */
    public void onBarcodeControlClick(View v) {
        Intent intent = new Intent(getActivity(), BarcodeLaunchActivity.class);
        if (intent.resolveActivity( getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 778);
        }
    }

    @Override
    public void notifySearchIsOver(SearchResult searchResult) {
        // Called by the presenter when a search completes; forwards the result to the listener
        // chosen in onAttach.
        this.searchFinishedCallback.onSearchFinished(searchResult);
    }

    @Override
    public List<SearchItemViewModel> getSearchItemViewModelList(String search, Integer limit) {
        // Suggestion lookup is left entirely to the presenter.
        return presenter.getSuggestions(search, limit);
    }

    @Override
    public int getThresholdOfStartSearch() {
        return presenter.getThresholdOfStartSearch();
    }

    /**
     * Fills the field from outside and opens the drop-down. The work is posted to the view so it
     * runs on the UI thread, and the cursor ends after the new text, e.g. position 6 for a
     * six-character string. The field is found through the activity, so the view must already be
     * attached.
     */
    public void searchByString(String searchString) {
        AutoCompleteTextView textView = getActivity().findViewById(R.id.item_search);
        textView.post(() -> {
            textView.setText(searchString);
            textView.showDropDown();
            textView.setSelection(searchString.length());
        });
    }

    private void initPresenter(String clusterId, String milestoneId) {
        presenter = new SearchPresenter(clusterId, milestoneId, getResources());
        PresenterManager.initializePresenter(presenter, this);
    }

    private void initializeSearchSuggestions() {
        asyncSearchSuggestionsInitialization = new AsyncSearchSuggestionsInitialization();
        asyncSearchSuggestionsInitialization.execute();
    }

    /**
     * refresh calls this again, so each call adds one more TextWatcher and replaces the other
     * settings on the same field.
     */
    private void initSearchField(AutoCompleteTextView textView) {
        textView.setOnItemClickListener((parent, view, position, id) -> {
            Object listItem = parent.getItemAtPosition(position);
            // Clearing the text also runs the TextWatcher with empty text, which hides the clear
            // button.
            textView.setText("");
            clearFocus(textView);
            raiseSearchSuggestionSelectedEvent((SearchItemViewModel)listItem);
        });

        textView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The visible-password variation gives a full alphanumeric keyboard without word
        // suggestions; otherwise a numeric keypad is used.
        if(presenter.isAlphanumericKeyboardForSearchEnabled()){
            textView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            textView.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }

        // An empty array replaces every filter the field had, removing length or character limits.
        textView.setFilters( new InputFilter[]{} );
        textView.setHint(getString(R.string.search_control_hint));
        // The drop-down opens only after this many characters, a number taken from the presenter.
        textView.setThreshold(getThresholdOfStartSearch());
        textView.setDropDownVerticalOffset(1);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text counts as a search, so typing a single digit calls
                // onSearchStarted and shows the clear button. With no listener set, the method
                // returns before the button is shown.
                boolean isForSearch = s != null && s.length() >= 1;
                if (isForSearch) {
                    if (searchFinishedCallback == null)
                        return;
                    searchFinishedCallback.onSearchStarted();
                    clearSearchButtonView.setVisibility(View.VISIBLE);
                } else {
                    clearSearchButtonView.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Re-reads the keyboard type and the threshold from the presenter.
     */
    public void refresh(){
        initSearchField(searchView);
    }

    /**
     * Drops focus and hides the soft keyboard for the field's window.
     */
    private void clearFocus(View textView) {
        textView.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }

    private void initClearSearchButton(View clearSearchButton, AutoCompleteTextView textView) {
        clearSearchButton.setOnClickListener(c -> {
            textView.setText("");
        });
    }

    public void setSearchSuggestions() {
        // The adapter starts with an empty list and is given this fragment and the shared fitter.
        SearchAdapter adapter = new SearchAdapter(getActivity(), R.layout.activity_log_milestone, R.layout.item_search_suggestion_layout, new ArrayList<>(), searchSuggestionFitter, getResources(), this);
        // Closes any open drop-down and empties the text before the adapter is swapped.
        searchView.dismissDropDown();
        searchView.setText("");
        searchView.setAdapter(adapter);
    }

    /**
     * Synchronized on the fragment; any exception from the presenter is logged and shown as a
     * toast, so the click handler does not crash.
     */
    private synchronized void raiseSearchSuggestionSelectedEvent(SearchItemViewModel searchItem) {
        SearchEvent event = new SearchEvent(this, searchItem);
        try {
            presenter.onSearchSuggestionSelect(event);
        } catch (Exception e) {
            logger.error("Error in raiseSearchSuggestionSelectedEvent(SearchItem item, SearchItemType searchItemType)", e);
            showToast(getString(R.string.select_search_suggestion_error));
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Attaches this view and resumes the presenter each time the fragment resumes.
        presenter.attachView(this);
        presenter.resume();
    }

    @Override
    public void onDestroy() {

        presenter.dettachView();
        presenter.destroy();
        asyncSearchSuggestionsInitialization.cancel(true);

        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A target fragment, when set, takes precedence over the activity as the listener.
        Fragment targetFragment = this.getTargetFragment();
        Object callerObject = targetFragment != null? targetFragment : activity;
        try {
            searchFinishedCallback = (onSearchFinishedListener) callerObject;
        } catch (ClassCastException e) {
            logger.error("The caller object must implement onSearchFinishedListener", e);
            // Rethrown so that a host without the interface fails at attach time and not at the
            // first search.
            throw new ClassCastException("The caller object must implement onSearchFinishedListener");
        }
    }


    private void showToast(String message) {
        // The host must extend ActivityBase.
        ActivityBase parent = (ActivityBase)getActivity();
        parent.showToast(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first recognized string is used: results ["AB12", "AB1"] put AB12 into the
        // field, which then runs the TextWatcher like typed text. A cancelled screen leaves the
        // field as it was.
        if (requestCode == 777) {//OCR
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> returnedText =
                        data.getStringArrayListExtra(OcrOptions.OCR_RESULTS_RECOGNIZED_TEXT);

                if (returnedText.size() > 0) {
                    searchView.setText(returnedText.get(0));
                }
            }
        } else if (requestCode == 778) {//Barcode
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> returnedText =
                        data.getStringArrayListExtra(BarcodeOptions.BARCODE_RESULTS_RECOGNIZED_TEXT);

                if (returnedText.size() > 0) {
                    searchView.setText(returnedText.get(0));
                }
            }
        }
    }


    /**
     * Does no work in the background; its only effect is to run setSearchSuggestions on the main
     * thread after onCreateView has returned its view.
     */
    private class AsyncSearchSuggestionsInitialization extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setSearchSuggestions();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

}
