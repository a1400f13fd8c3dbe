/*
 * Builds one editable row for a given string and appends it to the shared container. The row is a
 * horizontal LinearLayout holding a single-line EditText that takes the spare width and a small
 * image button. The button gets a PresetRowRemoveListener and the text field gets a
 * PresetEditTextWatcher. Both are handed the same container, callback holder, list and TextView,
 * so every row acts on shared state. After each append, PresetEditActivity.refreshTagList runs
 * over the container.
 */
package app.galsavo;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.subscription2.HttpFetcher;

import com.ixrevan.android.ui.activity.PresetEditActivity;

import java.util.List;

public final class PresetRowBuilder implements kotlin.jvm.functions.Function1 {
    public final PresetEditActivity activity;
    public final LinearLayout layout;
    public final kotlin.jvm.internal.Ref.ObjectRef callback;
    public final List list;
    public final TextView view;

    public PresetRowBuilder(PresetEditActivity presetedit, LinearLayout cfgguidstream, kotlin.jvm.internal.Ref.ObjectRef callback, List list, TextView timerproxyapp) {
        this.activity = presetedit;
        this.layout = cfgguidstream;
        this.callback = callback;
        this.list = list;
        this.view = timerproxyapp;
    }

    @Override
    public final Object invoke(Object value) {
        String initialText = (String) value;
        PresetEditActivity presetedit = this.activity;

        LinearLayout linear = new LinearLayout(presetedit);
        linear.setOrientation(0);
        // Full width (-1 is MATCH_PARENT), with a height read from a dimension resource and a 6 dp
        // gap below each row.
        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(-1, linear.getResources().getDimensionPixelSize(2131165333));
        l1.bottomMargin = PresetEditActivity.dpToPx(presetedit, 6);
        linear.setLayoutParams(l1);
        EditText multiText = new EditText(presetedit);
        // Zero width with weight 1 makes the text field take all the width the button leaves.
        multiText.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        multiText.setSingleLine(true);
        // IME action 5 is "next", and input type 524289 is plain text with suggestions turned off.
        multiText.setImeOptions(5);
        multiText.setInputType(524289);
        multiText.setText(HttpFetcher.getEditable(initialText));
        multiText.setTextSize(15.0f);
        androidx.appcompat.widget.AppCompatImageButton optionBtn = new androidx.appcompat.widget.AppCompatImageButton(presetedit, null);
        optionBtn.setLayoutParams(new LinearLayout.LayoutParams(PresetEditActivity.dpToPx(presetedit, 18), -1));
        optionBtn.setImageResource(2131230907);
        optionBtn.setColorFilter(android.graphics.Color.WHITE);
        optionBtn.setBackground(null);
        optionBtn.setPadding(PresetEditActivity.dpToPx(presetedit, 8), PresetEditActivity.dpToPx(presetedit, 8),
                PresetEditActivity.dpToPx(presetedit, 8), PresetEditActivity.dpToPx(presetedit, 8));
        optionBtn.setOnClickListener(new PresetRowRemoveListener(this.layout, linear, this.callback, this.list, this.view));
        multiText.addTextChangedListener(new PresetEditTextWatcher(this.layout, this.callback, this.list, this.view));
        linear.addView(multiText);
        linear.addView(optionBtn);
        this.layout.addView(linear);
        // Runs after addView, so the refresh already sees the new row.
        PresetEditActivity.refreshTagList(this.layout);
        return kotlin.Unit.INSTANCE;
    }
}
