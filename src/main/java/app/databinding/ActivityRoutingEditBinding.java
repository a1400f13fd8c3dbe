package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import layouts.ToolbarBinding;

/** The routing rule editor (layout activity_routing_edit). */
public final class ActivityRoutingEditBinding {
    public final ConstraintLayout root;
    public final ToolbarBinding appBar;
    public final LinearLayout networkRow;
    public final LinearLayout protocolRow;
    public final SwitchCompat enabledSwitch;
    public final SwitchCompat lockedSwitch;
    public final EditText remarksEdit;
    public final EditText domainEdit;
    public final EditText ipEdit;
    public final EditText portEdit;
    public final Spinner outboundSpinner;
    public final ToggleButton tcpToggle;
    public final ToggleButton udpToggle;
    public final ToggleButton httpToggle;
    public final ToggleButton tlsToggle;
    public final ToggleButton bittorrentToggle;

    public ActivityRoutingEditBinding(ConstraintLayout root, ToolbarBinding appBar, LinearLayout networkRow, LinearLayout protocolRow,
            SwitchCompat enabledSwitch, SwitchCompat lockedSwitch, EditText remarksEdit, EditText domainEdit, EditText ipEdit,
            EditText portEdit, Spinner outboundSpinner, ToggleButton tcpToggle, ToggleButton udpToggle, ToggleButton httpToggle,
            ToggleButton tlsToggle, ToggleButton bittorrentToggle) {
        this.root = root;
        this.appBar = appBar;
        this.networkRow = networkRow;
        this.protocolRow = protocolRow;
        this.enabledSwitch = enabledSwitch;
        this.lockedSwitch = lockedSwitch;
        this.remarksEdit = remarksEdit;
        this.domainEdit = domainEdit;
        this.ipEdit = ipEdit;
        this.portEdit = portEdit;
        this.outboundSpinner = outboundSpinner;
        this.tcpToggle = tcpToggle;
        this.udpToggle = udpToggle;
        this.httpToggle = httpToggle;
        this.tlsToggle = tlsToggle;
        this.bittorrentToggle = bittorrentToggle;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
