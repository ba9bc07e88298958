/*
 * Shows selectable milestones and animates their cells. Each cell slides in the first time its
 * position goes past the highest one animated so far. startAnimationSlideOut slides those same
 * cells out and reports back through EndAnimationListener. Cells that already hold a log show its
 * timestamp on a gray card. The others show the milestone colour. A single flag enables or
 * disables clicks on every item.
 */
package arl.terminal.marinelogger.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.viewModels.MilestoneSelectionView;
import arl.terminal.marinelogger.data.DateHelper;
import arl.terminal.marinelogger.ui.view.settings.AnimationSwitcher;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MilestoneItemsAdapter extends ArrayAdapter<MilestoneSelectionView> {
    private final Context context;
    private List<MilestoneSelectionView> milestonesList;
    /**
     * Cells that have slid in, keyed by position, replayed in reverse by startAnimationSlideOut.
     */
    private LinkedHashMap<Integer, View> animationCellViews;
    private EndAnimationListener listener;
    /**
     * Highest position animated so far, null before the first cell is drawn.
     */
    private Integer animationPosition;
    private boolean itemsAreDisabled;
    /**
     * Slide-in duration in milliseconds.
     */
    private int animationDuration = 500;


    public MilestoneItemsAdapter(Context context, List<MilestoneSelectionView> milestonesList, EndAnimationListener listener) {
        super(context, R.layout.loggable_item, milestonesList);
        this.context = context;
        this.milestonesList = milestonesList;
        this.listener = listener;
        animationCellViews = new LinkedHashMap<>();
    }

    @Override
    @NonNull
    public View getView(int position, View rowView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.loggable_item, parent, false);
            holder = getViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        MilestoneSelectionView milestone = milestonesList.get(position);
        assignDataToControls(milestone, holder);

        // Runs on every bind, but startAnimationSlideIn only animates new higher positions.
        startAnimationSlideIn(rowView, position);

        return rowView;
    }

    /**
     * Example: after positions 0, 1 and 2 are drawn, animationPosition is 2. Scrolling back to 1
     * does not animate again, while position 3 slides in. Even positions come from the left and
     * odd ones from the right.
     */
    public void startAnimationSlideIn(View rowView, int position) {
        if (AnimationSwitcher.isAnimationEnabled(context) && (animationPosition == null || animationPosition < position)) {

            int animationType = position % 2 == 0 ? R.anim.grid_layout_animation_from_left : R.anim.grid_layout_animation_from_right;

            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, animationType);
            controller.getAnimation().setDuration(animationDuration);
            rowView.startAnimation(controller.getAnimation());
            animationPosition = position;
            animationCellViews.put(position, rowView);
        }
    }

    /**
     * If animations are off or nothing slid in, the listener is called once right away. Otherwise
     * it is called once for each animated cell as its animation ends, so three cells give three
     * calls.
     */
    public void startAnimationSlideOut() {
        if (AnimationSwitcher.isAnimationEnabled(context)) {
            if (animationCellViews.size() == 0) {
                listener.onEndAnimation();
                return;
            }

            for (Map.Entry<Integer, View> item : animationCellViews.entrySet()) {
                // Even positions leave to the left and odd ones to the right, mirroring their
                // slide-in.
                int animationType = item.getKey() % 2 == 0 ? R.anim.grid_layout_animation_to_left : R.anim.grid_layout_animation_to_right;
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, animationType);
                View viewToAnimate = item.getValue();

                item.getValue().startAnimation(controller.getAnimation());

                // The listener is attached to the animation the view now holds, the one started on
                // the line above.
                viewToAnimate.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //"remove" animation view
                        viewToAnimate.setVisibility(View.GONE);
                        listener.onEndAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        } else {
            listener.onEndAnimation();
        }
    }

    private void assignDataToControls(MilestoneSelectionView milestone, ViewHolder holder) {
        holder.activityTitle.setText(milestone.getMilestone().getName());
        holder.activityTitle.setTag(milestone.getMilestone());

        // A null log id means nothing is logged yet. The draft text and tag are cleared because a
        // recycled row may still hold another item's values.
        if (milestone.getMilestoneLogId() == null) {
            holder.cardView.setBackgroundColor(Color.parseColor(milestone.getMilestone().getColour()));

            holder.activityDraftTitle.setVisibility(View.GONE);
            holder.activityDraftTitle.setText("");
            holder.activityDraftTitle.setTag(null);
        } else {
            // A cell with a log shows its timestamp and keeps the log id as the draft title's tag.
            holder.activityDraftTitle.setText(DateHelper.dateToString(milestone.getTimestamp().toDate(), "dd MMM yyyy HH:mm"));
            holder.activityDraftTitle.setTag(milestone.getMilestoneLogId());

            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.arl_gray));
            holder.activityDraftTitle.setVisibility(View.VISIBLE);
        }

        Bitmap bitmap = milestone.getMilestone().getBitmap(context.getResources());
        holder.activityIcon.setImageBitmap(bitmap);
    }

    /**
     * Returns the same answer for every position, controlled by disableItemClicks and
     * enableItemClicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return !itemsAreDisabled;
    }

    private ViewHolder getViewHolder(View rowView) {
        ViewHolder viewHolder = new ViewHolder();
        // ui fields
        viewHolder.activityTitle = rowView.findViewById(R.id.loggable_item_title);
        viewHolder.activityDraftTitle = rowView.findViewById(R.id.loggable_item_draft_title);
        viewHolder.cardView = rowView.findViewById(R.id.card_view_background);
        viewHolder.activityIcon = rowView.findViewById(R.id.loggable_item_picture);

        return viewHolder;
    }

    public void disableItemsClick() {
        itemsAreDisabled = true;
    }

    public void enableItemClicks() {
        itemsAreDisabled = false;
    }

    public interface EndAnimationListener {
        void onEndAnimation();
    }

    private class ViewHolder {
        ImageView activityIcon;
        TextView activityTitle;
        TextView activityDraftTitle;
        View cardView;
    }
}
