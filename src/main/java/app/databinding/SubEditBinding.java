package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import layouts.ToolbarBinding;

/** The subscription editor (layout activity_sub_edit), built by app.galsavo.SubEditValueProvider; keeps the views SubEditActivity reads. */
public final class SubEditBinding {
    public final ConstraintLayout root;
    public final ToolbarBinding appBar;
    public final SwitchCompat autoUpdateSwitch, enableSwitch;
    public final EditText remarks, url;
    public final RecyclerView configList;
    public final LinearLayout deleteButton, shareButton, saveButton;
    /** The domain's site and support pages and its preset's info; shown for a subscription with domain info. */
    public final LinearLayout siteButton, supportButton, presetButton;

    public SubEditBinding(ConstraintLayout root, ToolbarBinding appBar, SwitchCompat autoUpdateSwitch, LinearLayout l1, LinearLayout l2,
            LinearLayout l3, LinearLayout l4, LinearLayout l5, LinearLayout l6, SwitchCompat enableSwitch, LinearLayout l7, View v2,
            View v3, EditText e1, EditText e2, EditText e3, EditText e4, EditText remarks, EditText url, ImageView image,
            ItemBinding i1, ItemBinding i2, ItemBinding i3, ItemBinding i4, LinearLayout l8, LinearLayout l9, LinearLayout l10,
            LinearLayout l11, LinearLayout l12, View v8, RecyclerView configList, LinearLayout deleteButton, LinearLayout shareButton,
            LinearLayout saveButton, LinearLayout l16, TextView t1, TextView t2, TextView t3, TextView t4, TextView t5, TextView t6,
            TextView t7, TextView t8, TextView t9, TextView t10, TextView t11, TextView t12, LinearLayout l17) {
        this.root = root;
        this.appBar = appBar;
        this.autoUpdateSwitch = autoUpdateSwitch;
        this.enableSwitch = enableSwitch;
        this.remarks = remarks;
        this.url = url;
        this.configList = configList;
        this.deleteButton = deleteButton;
        this.shareButton = shareButton;
        this.saveButton = saveButton;
        this.siteButton = l8;
        this.supportButton = l9;
        this.presetButton = l10;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
