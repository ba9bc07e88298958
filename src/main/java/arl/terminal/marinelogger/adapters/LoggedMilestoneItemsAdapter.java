/*
 * Shows each logged milestone as an icon tile in an ArrayAdapter. The tile background is the
 * milestone's own colour once the log is confirmed, and the gray resource otherwise. Row views are
 * reused through a tagged holder, so each call only rebinds the icon and colour.
 */
package arl.terminal.marinelogger.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;

import java.util.List;

class LoggedMilestoneItemsAdapter extends ArrayAdapter<MilestoneLog> {
    private final Context context;
    private final List<MilestoneLog> milestonesList;

    LoggedMilestoneItemsAdapter(Context context, List<MilestoneLog> milestonesList) {
        super(context, R.layout.logged_milestone_list_item, milestonesList);
        this.context = context;
        this.milestonesList = milestonesList;
    }

    /**
     * A reused row already carries its holder as its tag, so only new rows are inflated and
     * searched for the icon view.
     */
    @Override
    @NonNull
    public View getView(int position, View rowView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.logged_milestone_list_item, parent, false);
            holder = getViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        MilestoneLog milestoneLog = milestonesList.get(position);
        assignDataToControls(milestoneLog, holder);
        return rowView;
    }

    private void assignDataToControls(MilestoneLog milestoneLog, ViewHolder holder) {
        @ColorInt
        int color;
        // Uses the milestone's compressed bitmap for the small tile.
        Bitmap bitmap = milestoneLog.getMilestone().getBitmapCompressed(context.getResources());
        holder.milestoneIcon.setImageBitmap(bitmap);

        if (milestoneLog.getIsConfirm()) {
            // Color.parseColor throws IllegalArgumentException if the stored colour string is not
            // a form it accepts.
            color = Color.parseColor(milestoneLog.getMilestone().getColour());
        } else {
            color = context.getResources().getColor(R.color.arl_gray);
        }

        holder.milestoneIcon.setBackgroundColor(color);
    }

    private ViewHolder getViewHolder(View rowView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.milestoneIcon = rowView.findViewById(R.id.logged_milestone_item_picture);
        return viewHolder;
    }

    private class ViewHolder {
        ImageView milestoneIcon;
    }
}
