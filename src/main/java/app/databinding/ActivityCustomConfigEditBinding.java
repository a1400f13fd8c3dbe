package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixrevan.android.R;

/** The custom JSON config editor (layout activity_custom_config_edit). */
public final class ActivityCustomConfigEditBinding {
    private final View root;
    public final MaterialToolbar toolbar;
    public final EditText remarks;
    public final EditText editor;
    public final Button paste;
    public final Button importFile;
    public final Button help;

    private ActivityCustomConfigEditBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        remarks = root.findViewById(R.id.custom_remarks);
        editor = root.findViewById(R.id.custom_editor);
        paste = root.findViewById(R.id.custom_paste);
        importFile = root.findViewById(R.id.custom_import);
        help = root.findViewById(R.id.custom_help);
    }

    public static ActivityCustomConfigEditBinding inflate(LayoutInflater inflater) {
        return new ActivityCustomConfigEditBinding(inflater.inflate(R.layout.activity_custom_config_edit, null, false));
    }

    public View getRoot() {
        return root;
    }
}
