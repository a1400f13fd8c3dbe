/*
 * Supplies list rows that each show a radio button and a text label, tinted with one colour, with
 * only the row at selectedIndex checked.
 */
package app.subscription2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

// Кастомный адаптер для RadioButton + TextView
public final class RadioAdapter extends ArrayAdapter {
    public final ContextThemeWrapper context;
    public final List items;
    public final int tintColor;
    public final int selectedIndex;

    public RadioAdapter(ContextThemeWrapper contextThemeWrapper, List list, int tintColor, int selectedIndex) {
        // Resource 0 is passed because getView builds every row itself.
        super(contextThemeWrapper, 0, list);
        this.context = contextThemeWrapper;
        this.items = list;
        this.tintColor = tintColor;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Context context = viewGroup.getContext();
        // A new row is built on every call and convertView is ignored, so no view is reused. The
        // row is horizontal and centred vertically, with padding in raw pixels.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setPadding(16, 12, 16, 12);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        RadioButton radioButton = new RadioButton(context);
        // The radio button takes no clicks or focus, so taps reach the list row; it is only an
        // indicator.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        radioButton.setButtonTintList(ColorStateList.valueOf(this.tintColor));
        // selectedIndex is fixed at construction; a value outside the list, such as -1, leaves
        // every button unchecked.
        radioButton.setChecked(position == this.selectedIndex);
        TextView textView = new TextView(context);
        textView.setText((CharSequence) this.items.get(position));
        textView.setTextSize(16.0f);
        textView.setTextColor(this.context.getColor(2131099710));
        textView.setPadding(0, 0, 0, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        linearLayout.addView(radioButton);
        linearLayout.addView(textView);
        return linearLayout;
    }
}
