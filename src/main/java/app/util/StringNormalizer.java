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

import app.collections.ArrayViews;
import app.collections.BaseIterator;
import app.collections.CollectionUtils;
import app.collections.Iterables;
import app.collections.MapSizing;
import app.dialog.AlertParams;
import app.functions.CoroutineAction;
import app.helpers.AlertBuilder;
import app.lang.NullGuard;
import app.lang.PropertyRef;
import app.ranges.LongSpan;
import app.ranges.LongSpanIterator;
import app.ranges.LongSteps;
import app.sequences.FilteredSequence;
import app.sequences.ItemSequence;
import app.sequences.MappedSequence;
import app.sequences.SelectingIterator;
import app.sequences.SequenceLambda;
import app.sequences.Sequences;
import app.shared.ChainBuilder;
import app.strings.StringOps;
import app.text.FilterWatcher;
import lanledor.Lanledor;
import lanledor.StringList;

public abstract class StringNormalizer {
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    public static List loadGeoTags(Context context, String str) {
        PropertyRef reference = app.subscription2.HttpFetcher.reference;
        String dataDir = app.subscription2.HttpFetcher.dataDir(context);
        String absolutePath = new File(dataDir, str).getAbsolutePath();
        NullGuard.checkValue("getAbsolutePath(...)", absolutePath);

        StringList stringList = Lanledor.geosourseTagsAt(absolutePath);
        long length = stringList.len();
        LongSteps range;
        if (length <= Long.MIN_VALUE) {
            range = LongSpan.EMPTY;
        } else {
            Object empty = LongSpan.EMPTY;
            range = new LongSpan(0, length - 1L);
        }
        int size = Iterables.sizeOrDefault(range);
        ArrayList arrayList = new ArrayList(size);
        Iterator iterator = range.iterator();
        while (((LongSpanIterator) iterator).hasMore) {
            arrayList.add(stringList.get(((LongSpanIterator) iterator).nextLong()));
        }
        return CollectionUtils.toList(CollectionUtils.distinct(CollectionUtils.toList(arrayList)));
    }

    public static void showTagDialog(Context context, String title, List tags, String[] selectedTags, CoroutineAction onTagsPicked) {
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
        int size = MapSizing.capacityFor(Iterables.sizeOrDefault(list));
        if (size < 16) {
            size = 16;
        }
        // Normalized tag -> original tag.
        LinkedHashMap linkedHashMap = new LinkedHashMap(size);
        for (Object obj : list) {
            linkedHashMap.put(normalizeTag((String) obj), obj);
        }

        if (selectedTags != null) {
            MappedSequence mapped = Sequences.map(ArrayViews.asSequence(selectedTags), new SequenceLambda(26));
            SequenceLambda filter = new SequenceLambda(27);
            ItemSequence filtered = new FilteredSequence(mapped, true, filter);
            SequenceLambda selector = new SequenceLambda(1);
            BaseIterator selected = new SelectingIterator(filtered.iterator(), selector);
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
        editText.addTextChangedListener(new FilterWatcher(multiChoiceAdapter, 2));

        AlertBuilder alertBuilder = new AlertBuilder(context);
        AlertParams params = (AlertParams) alertBuilder.params;
        params.title = title;
        params.view = linearLayout;
        app.subscription2.ShareDialogListener listener = new app.subscription2.ShareDialogListener(linkedHashSet2, context, linkedHashMap, onTagsPicked);
        alertBuilder.setPositiveListener(listener);
        alertBuilder.setNegativeButton(android.R.string.cancel, null);
        ChainBuilder.show(alertBuilder.create());
    }

    public static final String normalizeTag(String str) {
        String trimmed = StringOps.trim(str).toString();
        Locale locale = Locale.ROOT;
        NullGuard.checkValue("ROOT", locale);
        String lowerCase = trimmed.toLowerCase(locale);
        NullGuard.checkValue("toLowerCase(...)", lowerCase);
        return lowerCase;
    }
}
