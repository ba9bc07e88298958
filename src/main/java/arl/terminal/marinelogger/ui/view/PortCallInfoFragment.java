package arl.terminal.marinelogger.ui.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.PortCall;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PortCallInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PortCallInfoFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the port call in the fragment arguments.
     */
    private static final String ARG_PORT_CALL = "port_call_presenter";
    private PortCall portCall;

    public PortCallInfoFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param portCall the port call to store in the arguments.
     * @return A new instance of fragment PortCallInfoFragment.
     */
    public static PortCallInfoFragment newInstance(PortCall portCall) {
        PortCallInfoFragment fragment = new PortCallInfoFragment();
        Bundle args = new Bundle();
        // The port call is stored as a Serializable so the arguments bundle can carry it when the
        // framework re-creates the fragment.
        args.putSerializable(ARG_PORT_CALL, portCall);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_port_call_info, container, false);
        // The labels come from the application's current port call, not from the arguments. It
        // must be non-null before this view is created, or the getTitle call throws.
        MarineLoggerApplication marineLoggerApplication = MarineLoggerApplication.getInstance();
        ((TextView) view.findViewById(R.id.fragment_port_call_info_vessel)).setText(marineLoggerApplication.getCurrentPortCall()
                .getTitle());
        ((TextView) view.findViewById(R.id.fragment_port_call_info_voyage_in)).setText(marineLoggerApplication.getCurrentPortCall().getVoyageIn());
        ((TextView) view.findViewById(R.id.fragment_port_call_info_voyage_out)).setText(marineLoggerApplication.getCurrentPortCall().getVoyageOut());
        return view;
    }
}
