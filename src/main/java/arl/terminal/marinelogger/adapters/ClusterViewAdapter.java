/*
 * Renders each milestone cluster as a list card showing its name, its most recent log in a header
 * (icon, name, and either a running duration or a timestamp), and the next newest logs in a grid.
 * getView rebuilds a card when no recycled view exists or the recycled one belongs to another
 * cluster. When the recycled card belongs to the same cluster, only the duration text is
 * recomputed, using the timestamp and isDuration kept in the ClusterViewHolder stored as the
 * view's tag. The logs come from a map keyed by cluster id, and the first entry of each list is
 * treated as the most recent log.
 */
package arl.terminal.marinelogger.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.BehaviourType;
import arl.terminal.marinelogger.common.enums.DurationOutputEnum;
import arl.terminal.marinelogger.data.DateHelper;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.ui.presenters.IView;
import arl.terminal.marinelogger.ui.view.OnItemClickListener;
import arl.terminal.marinelogger.ui.view.TouchableGridView;

import com.zaldalor.shipping.general.timeAndLocation.time.ArlTime;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClusterViewAdapter extends ArrayAdapter<MilestoneCluster> implements IView
{
    /**
     * Joda pattern of day, short month name and 24-hour time, e.g. "05 Mar 14:30".
     */
    private static final String MILESTONE_TIMESTAMP_FORMAT = "dd MMM HH:mm";
    private static final Logger logger = LoggerFactory.getLogger(ClusterViewAdapter.class);

    /**
     * Read in initView by cluster id; a missing key gives null, which getNewestMilestoneLogs turns
     * into an empty list.
     */
    private Map<String, List<MilestoneLog>> loggedMilestones;
    /**
     * The same list is handed to the ArrayAdapter superclass, and getView indexes it by position.
     */
    private List<MilestoneCluster>                   milestoneClusters;
    private final Context context;
    private       OnItemClickListener<String>                  listener;

    public ClusterViewAdapter(
            List<MilestoneCluster> milestoneClusters,
            Map<String, List<MilestoneLog>> loggedMilestones,
            Context context,
            OnItemClickListener<String> listener)
    {
        super(context, R.layout.item_milestone_cluster_card, milestoneClusters);
        this.milestoneClusters = milestoneClusters;
        this.listener = listener;
        this.context = context;
        this.loggedMilestones = loggedMilestones;
    }

    /**
     * Reads the id from the holder that initView stores as the view's tag; a view without a tag
     * gives null.
     */
    public String getClusterId(View view)
    {
        ClusterViewHolder holder = (ClusterViewHolder) view.getTag();
        return holder != null ? holder.id : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MilestoneCluster cluster = milestoneClusters.get(position);

        if (convertView == null) {
            convertView = initView(cluster, parent);
        }
        else {
            ClusterViewHolder holder = (ClusterViewHolder) convertView.getTag();
            String id = cluster.getId();

            // A recycled card with the same cluster id keeps its icon, name and grid as bound
            // before, and only the duration is refreshed; a card for another id is thrown away and
            // a new one is inflated rather than rebound.
            if (holder == null || holder.id.equals(id)) {
                // only the data value was updating
                updateTimestamp(holder);
            }
            else {
                convertView = initView(cluster, parent);
            }

        }

        return convertView;
    }

    /**
     * Inflates without attaching, so the parent only supplies layout parameters, then binds the
     * data and stores the holder as the tag that getView and getClusterId read back.
     */
    private View initView(MilestoneCluster cluster, ViewGroup parent)
    {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_milestone_cluster_card, parent, false);

        ClusterViewHolder holder = getClusterViewHolder(view, cluster.getId());

        assignDataToControls(
                holder,
                cluster.getName(),
                cluster.getId(),
                loggedMilestones.get(cluster.getId()),
                listener,
                context);

        view.setTag(holder);
        return view;
    }

    /**
     * Every header control is first cleared and hidden, so a card ends up showing only what the
     * current logs justify. The first of the newest logs goes to the header and the rest go to the
     * grid.
     */
    void assignDataToControls(
            ClusterViewHolder holder,
            String clusterName,
            String id,
            List<MilestoneLog> loggedMilestones,
            OnItemClickListener<String> listener,
            Context context)
    {
        MilestoneLog lastLoggedMilestone = null;

        // Cleared so that updateTimestamp does nothing for a cluster that has no logs.
        holder.timestamp = null;

        holder.lastLoggedMilestoneNameView.setText("");
        holder.lastLoggedMilestoneDurationView.setText("");
        holder.lastLoggedMilestoneTimestampView.setText("");

        holder.lastLoggedMilestoneNameView.setVisibility(TextView.GONE);
        holder.lastLoggedMilestoneDurationView.setVisibility(TextView.GONE);
        holder.lastLoggedMilestoneTimestampView.setVisibility(TextView.GONE);
        holder.lastLoggedMilestoneIconView.setVisibility(ImageView.GONE);
        holder.lastLoggedMilestoneIconView.setVisibility(ImageView.GONE);
        holder.lastLoggedMilestoneLayout.setVisibility(ImageView.GONE);

        holder.id = id;
        holder.clusterNameView
                .setText(clusterName);

        int calcNumColumns = holder.loggedMilestonesView.getNumColumns();
        // -1 means the grid has no column count yet, so it is estimated from screen width; e.g.
        // 1080 px at density 3 gives 1080 / 144 = 7 columns.
        int numColumns = (calcNumColumns == -1) ? calcGridNumColumns(context) : calcNumColumns;
        // Takes at most numColumns logs; with 7 columns and 10 logs the first 7 are taken, 1 goes
        // to the header and 6 go to the grid.
        List<MilestoneLog> newestMilestones =
                getNewestMilestoneLogs(loggedMilestones, numColumns);

        if (newestMilestones != null && newestMilestones.size() > 0) {
            lastLoggedMilestone = newestMilestones.get(0);
            // Removing is possible because getNewestMilestoneLogs returns its own list, so the
            // map's list stays intact.
            newestMilestones.remove(0);        // remove it in order not to duplicate
        }

        LoggedMilestoneItemsAdapter adapter = new LoggedMilestoneItemsAdapter(context, newestMilestones);
        holder.loggedMilestonesView.setAdapter(adapter);
        holder.loggedMilestonesView.setOnGridTouchListener(listener, id);
        // A cluster with exactly one log shows only the header, since the grid list is then empty.
        holder.loggedMilestonesView
                .setVisibility(newestMilestones.size() > 0 ? TextView.VISIBLE : TextView.GONE);

        if (lastLoggedMilestone != null) {
            // Kept so that later getView calls for the same cluster can recompute the elapsed
            // time.
            holder.timestamp = lastLoggedMilestone.getOccurred();

            Bitmap bitmap = lastLoggedMilestone.getMilestone().getBitmapCompressed(context.getResources());
            holder.lastLoggedMilestoneIconView
                    .setImageBitmap(bitmap);
            // An unconfirmed log gets the gray resource colour; a confirmed log gets the
            // milestone's colour string through Color.parseColor, which throws
            // IllegalArgumentException for a string it cannot parse.
            holder.lastLoggedMilestoneIconView
                    .setBackgroundColor(
                            !lastLoggedMilestone.getIsConfirm() ? context.getResources().getColor(R.color.arl_gray) :
                                    Color.parseColor(lastLoggedMilestone.getMilestone().getColour()));

            holder.lastLoggedMilestoneNameView
                    .setText(lastLoggedMilestone.getMilestone().getName());

            holder.lastLoggedMilestoneIconView.setVisibility(ImageView.VISIBLE);
            holder.lastLoggedMilestoneNameView.setVisibility(TextView.VISIBLE);

            // Only confirmed durational milestones show elapsed time; every other case shows when
            // the log occurred.
            if (lastLoggedMilestone.getIsConfirm() &&
                    lastLoggedMilestone.getMilestone().getBehaviourType().equals(BehaviourType.Durational)) {
                // Marks the holder so that updateTimestamp refreshes this text on later rebinds.
                holder.isDuration = true;

                try {
                    ArlTime arlTime = ArlTimeProvider.getInstance().get();

                    // Without a current ARL time, or if fetching it throws, the method returns
                    // here; the icon and name are visible, but the duration view and the header
                    // layout stay GONE because that line is never reached.
                    if (arlTime == null) {
                        return;
                    }

                    // Elapsed time from the log's time value to the current ARL time in the device
                    // zone; the four flags are passed unchanged to DateHelper.FormatDuration.
                    holder.lastLoggedMilestoneDurationView
                            .setText(
                                    DateHelper
                                            .FormatDuration(lastLoggedMilestone
                                                            .getTimeValue(),
                                                    arlTime
                                                    .getTime()
                                                            .withZone(DateTimeZone
                                                            .getDefault()),
                                            DurationOutputEnum.AddToPrevious,
                                            DurationOutputEnum.Always,
                                            DurationOutputEnum.Always,
                                            DurationOutputEnum.Always));

                    holder.lastLoggedMilestoneDurationView
                            .setVisibility(TextView.VISIBLE);
                }
                catch (Exception ex) {
                    logger.info("Cannot receive arl time");
                    return;
                }
            }
            else {
                // The occurred time is shifted to the device's default zone before formatting.
                holder.lastLoggedMilestoneTimestampView
                        .setText(lastLoggedMilestone.getOccurred().toDateTime(DateTimeZone.getDefault())
                                .toString(MILESTONE_TIMESTAMP_FORMAT));
                holder.lastLoggedMilestoneTimestampView
                        .setVisibility(TextView.VISIBLE);
            }


            holder.lastLoggedMilestoneLayout
                    .setVisibility(ImageView.VISIBLE);
        }
    }

    /**
     * Measures elapsed time from holder.timestamp, the log's occurred time, to the current ARL
     * time; any failure is only logged and leaves the old text in place.
     */
    void updateTimestamp(ClusterViewHolder holder)
    {
        if (holder.isDuration && holder.timestamp != null) {
            try {
                ArlTime arlTime = ArlTimeProvider.getInstance().get();

                if (arlTime == null) {
                    return;
                }

                holder.lastLoggedMilestoneDurationView
                        .setText(
                                DateHelper
                                        .FormatDuration(holder.timestamp, arlTime.getTime()
                                                        .withZone(DateTimeZone.getDefault()),
                                                DurationOutputEnum.AddToPrevious,
                                                DurationOutputEnum.Always,
                                                DurationOutputEnum.Always,
                                                DurationOutputEnum.Always));
            }
            catch (Exception ignored) {
                logger.info("Cannot receive arl time");
            }
        }
    }

    /**
     * Returns a fresh list holding the first numColumns entries in their given order; null input
     * gives an empty list, and a numColumns of 0 gives an empty list even when logs exist.
     */
    private List<MilestoneLog> getNewestMilestoneLogs(List<MilestoneLog> loggedMilestones, int numColumns)
    {
        if (loggedMilestones == null) {
            return new ArrayList<>();
        }

        List<MilestoneLog> newestLogs = new ArrayList<>();

        if (loggedMilestones.size() > numColumns) {
            newestLogs.addAll(loggedMilestones.subList(0, numColumns));
        }
        else {
            newestLogs.addAll(loggedMilestones);
        }

        return newestLogs;
    }

    /**
     * Divides the full display width by the width of a 48dp item; when no WindowManager is
     * available the metrics stay unset and the result is 0.
     */
    private static int calcGridNumColumns(Context context)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }

        float itemWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, metrics);
        return (int) ((float) metrics.widthPixels / itemWidth);
    }


    // supporting classes
    public static class ClusterViewHolder
    {
        TextView clusterNameView;
        TouchableGridView loggedMilestonesView;
        ImageView lastLoggedMilestoneIconView;
        TextView lastLoggedMilestoneNameView;
        TextView lastLoggedMilestoneDurationView;
        TextView lastLoggedMilestoneTimestampView;
        ConstraintLayout lastLoggedMilestoneLayout;
        /**
         * Occurred time of the header log, or null when the cluster has no logs.
         */
        DateTime timestamp = null;
        /**
         * True once the header shows a duration, which lets updateTimestamp refresh it.
         */
        boolean isDuration = false;
        String id;

        public String getId() {
            return id;
        }
    }

    /**
     * Only looks up the child views by id; holder.id is filled later by assignDataToControls.
     */
    public static ClusterViewHolder getClusterViewHolder(final View view, String id)
    {
        ClusterViewHolder holder = new ClusterViewHolder();

        holder.clusterNameView = view.findViewById(R.id.cluster_name);
        holder.loggedMilestonesView = view.findViewById(R.id.logged_milestones_grid);
        holder.lastLoggedMilestoneLayout = view.findViewById(R.id.lastLoggedMilestone_layout);
        holder.lastLoggedMilestoneIconView = view.findViewById(R.id.lastLoggedMilestone_icon);
        holder.lastLoggedMilestoneNameView = view.findViewById(R.id.lastLoggedMilestone_name);
        holder.lastLoggedMilestoneDurationView = view.findViewById(R.id.lastLoggedMilestone_duration);
        holder.lastLoggedMilestoneTimestampView = view.findViewById(R.id.lastLoggedMilestone_timestamp);
        return holder;
    }

}
