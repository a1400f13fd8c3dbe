package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import layouts.ToolbarBinding;

/** The geo-file editor (layout activity_user_asset_url); the save and delete rows may be absent. */
public final class ActivityUserAssetUrlBinding {
    public final ConstraintLayout root;
    public final ToolbarBinding appBar;
    public final LinearLayout saveRow;
    public final LinearLayout deleteRow;
    public final EditText remarksEdit;
    public final EditText urlEdit;

    public ActivityUserAssetUrlBinding(ConstraintLayout root, ToolbarBinding appBar, LinearLayout saveRow, LinearLayout deleteRow,
            EditText remarksEdit, EditText urlEdit) {
        this.root = root;
        this.appBar = appBar;
        this.saveRow = saveRow;
        this.deleteRow = deleteRow;
        this.remarksEdit = remarksEdit;
        this.urlEdit = urlEdit;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
