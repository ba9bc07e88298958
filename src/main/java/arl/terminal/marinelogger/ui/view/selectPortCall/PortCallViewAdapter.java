/*
 * Binds port calls to RecyclerView rows and reports the tapped port call to a listener. The
 * adapter indexes the list it was given, by reference, and each ViewHolder looks up its child
 * views on every access. Binding fills in the vessel name in upper case, the ETA and ETD in the
 * default date format, and the voyage pair, and picks a vessel icon from the port call id.
 */
package arl.terminal.marinelogger.ui.view.selectPortCall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.ui.view.OnItemClickListener;

import com.zaldalor.shipping.android.DateTimeFormats;

import java.util.List;

public class PortCallViewAdapter extends RecyclerView.Adapter<PortCallViewAdapter.ViewHolder> {
    private List<PortCall> portCalls;
    private OnItemClickListener<PortCall> listener;


    public PortCallViewAdapter(List<PortCall> portCalls, OnItemClickListener<PortCall> listener) {
        this.portCalls = portCalls;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_port_call, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PortCall portCall = portCalls.get(position);
        holder.bind(portCall, listener);
    }


    @Override
    public int getItemCount() {
        // The count is read from the held list on every call, so the list must stay non-null.
        return this.portCalls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }

        private ImageView getVesselImage() {
            return (ImageView) itemView.findViewById(R.id.item_port_call_vessel_image);
        }

        private void setVesselImage(PortCall portCall) {
            Context appContext = MarineLoggerApplication.getInstance().getApplicationContext();

            final int VESSELS_COUNT = 5;
            // The icon suffix is 1 to 5 and derived from the id's hash. A hash of 12 gives 12 % 5
            // + 1 = 3, so the name ends in "_v3". The same id always gets the same icon.
            String vesselImageName = "ic_vector_vessel_shape_v" + (Math.abs(portCall.getId().hashCode()) % VESSELS_COUNT + 1);

            // The drawable is resolved by name at run time from the application's package
            // resources.
            int drawableId = appContext.getResources().getIdentifier(
                    vesselImageName, "drawable", appContext.getPackageName());
            getVesselImage().setImageResource(drawableId);
        }

        private TextView getVesselName() {
            return (TextView) itemView.findViewById(R.id.item_port_call_vessel_name);
        }

        private TextView getEta() {
            return (TextView) itemView.findViewById(R.id.item_port_call_eta_value);
        }

        private TextView getEtd() {
            return (TextView) itemView.findViewById(R.id.item_port_call_etd_value);
        }

        private TextView getVoyageInOut() {
            return (TextView) itemView.findViewById(R.id.item_port_call_voyage_in_out);
        }

        void bind(final PortCall portCall, final OnItemClickListener<PortCall> listener) {
            getVesselName().setText(portCall.getTitle().toUpperCase());
            getEta().setText(portCall.getEta().toString(DateTimeFormats.DEFAULT));
            getEtd().setText(portCall.getEtd().toString(DateTimeFormats.DEFAULT));
            // Shows voyage in and out joined by a slash; for example, "12A" and "12B" become
            // "12A/12B".
            getVoyageInOut().setText(portCall.getVoyageIn() + "/" + portCall.getVoyageOut());
            setVesselImage(portCall);

            // Each bind replaces the row's click handler, so a recycled row reports the port call
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(portCall);
                }
            });
        }
    }
}
