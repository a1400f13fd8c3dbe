package app.util;

import android.content.Context;
import android.text.method.TextKeyListener;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import androidx.core.widget.TextViewKt;
import app.dialog.DialogUtils;
import app.helpers.AlertBuilder;
import app.sequence.SequenceLambda;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.LongIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.LongProgression;
import kotlin.ranges.LongRange;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import lanledor.Lanledor;
import lanledor.StringList;

public abstract class StringNormalizer {
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    public static List loadGeoTags(Context context, String str) {
        String dataDir = app.subscription2.HttpFetcher.getBaseDir(context);
        String absolutePath = new File(dataDir, str).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");

        StringList stringList = Lanledor.geosourseTagsAt(absolutePath);
        long length = stringList.len();
        LongProgression range;
        if (length <= Long.MIN_VALUE) {
            range = LongRange.Companion.getEMPTY();
        } else {
            range = new LongRange(0, length - 1L);
        }
        int size = CollectionsKt.collectionSizeOrDefault(range, 10);
        ArrayList arrayList = new ArrayList(size);
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            arrayList.add(stringList.get(((LongIterator) iterator).nextLong()));
        }
        return CollectionsKt.toList(CollectionsKt.distinct(CollectionsKt.toList(arrayList)));
    }

    public static void showTagDialog(Context context, String title, List tags, String[] selectedTags, Function2 onTagsPicked) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        EditText editText = new EditText(context);
        // Search field hint.
        editText.setHint(context.getString(2131951779));
        editText.setInputType(1);
        editText.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
        editText.setPadding(dpToPx(context, 12), dpToPx(context, 10), dpToPx(context, 12), dpToPx(context, 10));
        editText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.addView(editText);
        ListView listView = new ListView(context);
        listView.setChoiceMode(0);
        listView.setPadding(dpToPx(context, 6), 0, dpToPx(context, 6), 0);
        listView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        linearLayout.addView(listView);

        LinkedHashSet linkedHashSet = new LinkedHashSet();
        LinkedHashSet linkedHashSet2 = new LinkedHashSet();
        List<String> list = tags;
        int size = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10));
        if (size < 16) {
            size = 16;
        }
        // Normalized tag -> original tag.
        LinkedHashMap linkedHashMap = new LinkedHashMap(size);
        for (Object obj : list) {
            linkedHashMap.put(normalizeTag((String) obj), obj);
        }

        if (selectedTags != null) {
            Sequence mapped = SequencesKt.map(ArraysKt.asSequence(selectedTags), new SequenceLambda(26));
            SequenceLambda filter = new SequenceLambda(27);
            Sequence filtered = SequencesKt.filter(mapped, filter);
            SequenceLambda selector = new SequenceLambda(1);
            Iterator selected = SequencesKt.distinctBy(filtered, selector).iterator();
            while (selected.hasNext()) {
                String str2 = (String) selected.next();
                if (linkedHashMap.containsKey(str2)) {
                    linkedHashSet.add(str2);
                    linkedHashSet2.add(str2);
                }
            }
        }

        ArrayList arrayList = new ArrayList<>(tags);
        app.subscription2.MultiChoiceAdapter multiChoiceAdapter = new app.subscription2.MultiChoiceAdapter(context, linkedHashSet2, arrayList);
        listView.setAdapter(multiChoiceAdapter);

        listView.setOnItemClickListener(new app.subscription2.ItemClickListener(multiChoiceAdapter, linkedHashSet, linkedHashSet2, 1));
        TextViewKt.doAfterTextChanged(editText, text -> {
            multiChoiceAdapter.getFilter().filter(text);
            return Unit.INSTANCE;
        });

        AlertBuilder alertBuilder = new AlertBuilder(context);
        AlertBuilder.Params params = alertBuilder.getParams();
        alertBuilder.setTitle(title);
        params.setCustomView(linearLayout);
        app.subscription2.ShareDialogListener listener = new app.subscription2.ShareDialogListener(linkedHashSet2, context, linkedHashMap, onTagsPicked);
        alertBuilder.setPositiveButton(listener);
        alertBuilder.setNegativeButton(android.R.string.cancel, null);
        DialogUtils.show(alertBuilder.create());
    }

    public static final String normalizeTag(String str) {
        String trimmed = StringsKt.trim((CharSequence) str).toString();
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String lowerCase = trimmed.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }
}
