/*
 * Text watcher that acts only after an edit has been applied. It passes the captured layout,
 * preset holder, list and text view to three static PresetEditActivity helpers. The before-change
 * and on-change callbacks do nothing.
 */
package app.galsavo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrevan.android.ui.activity.PresetEditActivity;

import java.util.List;

import kotlin.jvm.internal.Ref;

public final class PresetEditTextWatcher implements TextWatcher {
    /**
     * Kotlin Ref.ObjectRef box shared with the code that built this watcher, so applyPreset sees
     * whatever object the box holds at edit time.
     */
    public final Ref.ObjectRef presetModel;
    public final LinearLayout layout;
    public final List list;
    public final TextView textView;

    public PresetEditTextWatcher(LinearLayout layout, Ref.ObjectRef presetModel, List list, TextView textView) {
        this.layout = layout;
        this.presetModel = presetModel;
        this.list = list;
        this.textView = textView;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs on every change, including ones made through setText, and always calls the helpers
        // in this order.
        PresetEditActivity.applyPreset(layout, presetModel);
        PresetEditActivity.updateCounter(layout, textView, list);
        PresetEditActivity.refreshVisibility(layout);
    }
}
