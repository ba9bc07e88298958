/*
 * Groups the current port call's milestone logs into an expandable history list. Each group is one
 * top-level log followed by the logs that name it as parent; the first entry is drawn as the group
 * row and the rest as its children. The presenter loads the logs and saves comment edits. The list
 * is rebuilt after a comment edit the presenter accepts, or when the application-wide refresh flag
 * is set. Group row views are recorded by position so the expand and collapse icon can be swapped,
 * and clicks on a log are passed to the fragment for navigation.
 */
package arl.terminal.marinelogger.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.interfaces.IActivityBase;
import arl.terminal.marinelogger.databinding.HistoryMilestoneItemExpandedBinding;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.ui.presenters.HistoryAdapterPresenter;
import arl.terminal.marinelogger.ui.presenters.IView;
import arl.terminal.marinelogger.ui.view.history.HistoryItem;
import arl.terminal.marinelogger.ui.view.history.HistoryItemExpanded;
import arl.terminal.marinelogger.ui.view.history.HistoryMilestonesFragment;

import com.zaldalor.shipping.ui.controls.dialogs.ArlTextualInputDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Positions are indexes into the insertion order of the logs map, so group N is the Nth key first
 * added by setMilestoneLogsList.
 */
public class HistoryMilestonesAdapter extends BaseExpandableListAdapter
        implements IView, ArlTextualInputDialog.OnValueEnteredListener, HistoryItem.OnClickMilestoneLogListener {

    private Activity activity;
    private Map<String, List<MilestoneLog>> logs;
    private HistoryMilestonesFragment fragment;
    private HistoryAdapterPresenter presenter;
    private Resources resources;
    private FragmentManager fm;
    private Setting settings;
    /**
     * Last group row view handed out for each group position, used only to swap the open and close
     * icon.
     */
    private Map<Integer, View> views;

    /**
     * The lint suppression covers the Integer-keyed views map. Logs are loaded here so counts are
     * ready before the list first asks for them.
     */
    @SuppressLint("UseSparseArrays")
    public HistoryMilestonesAdapter(Activity activity, HistoryMilestonesFragment fragment, FragmentManager fragmentManager, Setting settings) {
        views = new LinkedHashMap<>();
        this.activity = activity;
        this.fragment = fragment;
        this.resources = activity.getResources();
        fm = fragmentManager;
        this.settings = settings;

        presenter = new HistoryAdapterPresenter(this.resources, this.settings);

        setMilestoneLogsList(presenter.getMilestoneLogsForCurrentPortCall());
    }

    /**
     * Rebuilds the grouping from a flat list and replaces the old map in one assignment.
     */
    public void setMilestoneLogsList(List<MilestoneLog> milestones) {
        Map<String, List<MilestoneLog>> logs = new LinkedHashMap<>();

        // Example: inputs A(id a, no parent), B(id b, parent a), C(id c, parent c) give groups
        // a:[A, B] and c:[C]. C heads its own group because its parent id equals its own id.
        for (MilestoneLog log : milestones) {
            List<MilestoneLog> milestoneLogs = new ArrayList<>();
            // A child files under its parent's id and any other log under its own. The first log
            // stored under a key becomes the group row, so a parent must come before its children
            // in the input to head its group.
            milestoneLogs = logs.get((isChild(log) ? log.getParentGroupLogId() : log.getId()));

            if (milestoneLogs == null) {
                milestoneLogs = new ArrayList<>();
            }

            milestoneLogs.add(log);

            if (isChild(log)) {
                logs.put(log.getParentGroupLogId(), milestoneLogs);
            } else {
                logs.put(log.getId(), milestoneLogs);
            }
        }

        this.logs = logs;

        // Clears the flag so refreshHistory skips reloading until something sets it again.
        MarineLoggerApplication.getInstance().setIsNeedHistoryRefresh(false);
    }

    /**
     * True only when a parent id is set and differs from the log's own id. A log naming itself as
     * parent is treated as a group head.
     */
    private boolean isChild(MilestoneLog log) {
        return log.getParentGroupLogId() != null && !log.getId().equals(log.getParentGroupLogId());
    }

    /**
     * Called by the text input dialog with the log key and the new comment. The list is reloaded
     * only when the presenter reports that the update was accepted.
     */
    @Override
    public void onValueEntered(String key, String value) {
        boolean isValid = presenter.updateLogComment(key, value);
        // Reloads and redraws, then asks the host activity to update its sync button. The activity
        // must implement IActivityBase or the cast throws.
        if (isValid) {
            setMilestoneLogsList(presenter.getMilestoneLogsForCurrentPortCall());
            notifyDataSetChanged();

            ((IActivityBase) activity).invalidateSyncButtonState();
        }
    }

    /**
     * Does nothing unless the application flag asks for a refresh. Reloading clears the flag, so
     * repeated calls reload once.
     */
    public void refreshHistory() {
        if (MarineLoggerApplication.getInstance().getIsNeedHistoryRefresh()) {
            setMilestoneLogsList(presenter.getMilestoneLogsForCurrentPortCall());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return logs == null ? 0 : logs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (logs == null) {
            return 0;
        }

        // Each call copies the map values into an array to index by position, so the cost grows
        // with the number of groups.
        List<MilestoneLog> childMilestones = logs.values().toArray(new List[logs.size()])[groupPosition];
        //skip child milestone which represents parent
        return childMilestones.size() > 0 ? childMilestones.size() - 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns index 0 of the group's list, the entry drawn as the group row.
        return logs == null ? null : getParentMilestone(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition counts from the first entry after the group row.
        return logs == null ? null : getChildMilestoneList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    /**
     * Relies on getGroupView having stored a view for this position.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        ImageView imageView = views.get(groupPosition).findViewById(R.id.explicationIcon);
        imageView.setImageResource(R.drawable.ic_group_open);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        ImageView imageView = views.get(groupPosition).findViewById(R.id.explicationIcon);
        imageView.setImageResource(R.drawable.ic_group_close);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // The gallery image is hidden only when the view is inflated; recycled views keep it
        // hidden.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.history_milestone_item, null);
            convertView.findViewById(R.id.gallery_image).setVisibility(View.GONE);
        }

        // A new HistoryItem binds the recycled or new view on every call. Its click callback
        // routes to OnClickMilestoneLogListener below.
        HistoryItem historyItem = new HistoryItem(convertView, activity.getResources(), presenter, fm, settings, this::OnClickMilestoneLogListener);
        historyItem.setData(getParentMilestone(groupPosition));

        // Overwrites any earlier view for this position, so the icon toggles act on the row most
        // recently drawn.
        views.put(groupPosition, historyItem.resultView());

        return historyItem.resultView();
    }

    private MilestoneLog getParentMilestone(int groupPosition) {
        // Throws if the group's list is empty. setMilestoneLogsList always adds at least one log
        // per key, so that does not happen.
        return (MilestoneLog) logs.values().toArray(new List[logs.size()])[groupPosition].toArray(new MilestoneLog[0])[0];
    }

    /**
     * Returns a new list on every call, so changing it leaves the map untouched.
     */
    private List<MilestoneLog> getChildMilestoneList(int groupPosition) {
        List<MilestoneLog> list = logs.values().toArray(new List[logs.size()])[groupPosition];
        List<MilestoneLog> childLogs = new ArrayList<>();

        //array shifted to skip child item which represents parent
        for (int i = 1; i < list.size(); i++) {
            childLogs.add(list.get(i));
        }

        return childLogs;
    }

    private MilestoneLog getChildMilestone(int groupPosition, int childPosition) {
        return getChildMilestoneList(groupPosition).get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();

        HistoryMilestoneItemExpandedBinding binding;
        // A new child view stores its binding as its tag at the end of this method, and the else
        // branch reads that tag back on reuse.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.history_milestone_item_expanded, parent, false);
            binding.photoControlInfoGroup.findViewById(R.id.gallery_image).setVisibility(View.GONE);

            convertView = binding.getRoot();
        } else {
            binding = (HistoryMilestoneItemExpandedBinding) convertView.getTag();
        }

        MilestoneLog milestoneLog = getChildMilestone(groupPosition, childPosition);

        binding.setViewModel(HistoryItemExpanded.getViewModel(milestoneLog, presenter));
        // Applies the view model at once, so HistoryItemExpanded.setData works on an up-to-date
        // root view.
        binding.executePendingBindings();

        convertView.setTag(binding);
        HistoryItemExpanded.setData(milestoneLog, binding.getRoot(), presenter, settings, resources, fm);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void OnClickMilestoneLogListener(MilestoneLog milestoneLog, boolean isEnabledEdit) {
        fragment.navigateMilestonesScreen(milestoneLog, isEnabledEdit);
    }
}
