/*
 * Grid view that treats the whole grid as one touch target: each finger lift reports the cluster
 * id given with the listener, and every touch event is consumed here instead of reaching the
 * grid's items.
 */
package arl.terminal.marinelogger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class TouchableGridView extends GridView {

    private String clusterId;
    private arl.terminal.marinelogger.ui.view.OnItemClickListener<String> listener;

    public TouchableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGridTouchListener(arl.terminal.marinelogger.ui.view.OnItemClickListener<String> listener, String clusterId) {
        this.listener = listener;
        this.clusterId = clusterId;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_UP fires, so one tap reports once rather than on every down and move event.
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
            listener.onItemClick(clusterId);
        }
        return true;
    }
}
