package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevan.android.R;

/** The views of the preset search screen (layout activity_preset_search). */
public final class ActivityPresetSearchBinding {
    public final View root;
    public final PresetAppBarBinding appBar;
    public final LinearLayout emptyLayout;
    public final View loadingIndicator, contentView;
    public final RecyclerView presetList, secondaryList;
    public final TextView messageText;

    private ActivityPresetSearchBinding(View root) {
        this.root = root;
        appBar = new PresetAppBarBinding(root.findViewById(R.id.appBar));
        emptyLayout = root.findViewById(R.id.emptyLayout);
        loadingIndicator = root.findViewById(R.id.loadingIndicator);
        contentView = root.findViewById(R.id.contentView);
        presetList = root.findViewById(R.id.presetList);
        secondaryList = root.findViewById(R.id.secondaryList);
        messageText = root.findViewById(R.id.messageText);
    }

    public static ActivityPresetSearchBinding inflate(LayoutInflater inflater) {
        return new ActivityPresetSearchBinding(inflater.inflate(R.layout.activity_preset_search, null, false));
    }

    public View getRoot() {
        return root;
    }
}
