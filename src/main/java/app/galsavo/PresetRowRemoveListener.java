package app.galsavo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrevan.android.ui.activity.PresetEditActivity;

import java.util.List;

import kotlin.jvm.internal.Ref;

/** The remove button of a rule row: drops the row, then reapplies the preset and refreshes the section. */
public final class PresetRowRemoveListener implements View.OnClickListener {
    public final LinearLayout layout;
    public final LinearLayout row;
    public final Ref.ObjectRef presetModel;
    public final List list;
    public final TextView textView;

    public PresetRowRemoveListener(LinearLayout layout, LinearLayout row, Ref.ObjectRef presetModel, List list, TextView textView) {
        this.layout = layout;
        this.row = row;
        this.presetModel = presetModel;
        this.list = list;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        layout.removeView(row);
        PresetEditActivity.applyPreset(layout, presetModel);
        PresetEditActivity.updateCounter(layout, textView, list);
        PresetEditActivity.refreshVisibility(layout);
    }
}
