/*
 * Dialog button listener that reads the text field and trims it. If only whitespace remains it
 * cancels the dialog; otherwise it forwards the trimmed text to the profiles fragment. Both
 * variant values behave the same way.
 */
package app.ui.main;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.text.StringsKt;

public final class InputDialogConfirmListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final EditText input;
    public final ProfilesFragment fragment;

    public InputDialogConfirmListener(EditText editText, ProfilesFragment profilesFragment, int i) {
        this.variant = i;
        this.input = editText;
        this.fragment = profilesFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.variant) {
            case 0:
                // Trimming comes before the blank test, so "  Home " is forwarded as "Home", while
                // "   " or an empty field cancels instead.
                String newName = StringsKt.trim((CharSequence) this.input.getText().toString()).toString();
                if (!StringsKt.isBlank(newName)) {
                    this.fragment.onInputConfirmed(newName);
                    return;
                } else {
                    // cancel rather than dismiss, so any cancel listener set on the dialog also
                    // runs.
                    dialog.cancel();
                    return;
                }
            default:
                String newName2 = StringsKt.trim((CharSequence) this.input.getText().toString()).toString();
                if (!StringsKt.isBlank(newName2)) {
                    this.fragment.onInputConfirmed(newName2);
                    return;
                } else {
                    dialog.cancel();
                    return;
                }
        }
    }
}
