/*
 * Filters a list of chosen rule tags and passes what remains, with an outbound, to the activity's
 * addRuleTags. Mode 0 uses the "geoip" kind and any other mode uses "geosite". Both branches run
 * the same three passes: trim each tag, drop empty results, then drop any tag whose lower-cased
 * form is in the set given at construction.
 */
package app.galsavo;

import com.ixrevan.android.ui.activity.PresetEditActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class RoutingTagCallback implements Function2 {
    public final int mode;
    public final PresetEditActivity activity;
    /**
     * Only the chosen tag is lower-cased (Locale.ROOT) before the lookup, so entries must be
     * stored lower-case to be matched; the set is only read here.
     */
    public final Set existingTags;

    public RoutingTagCallback(PresetEditActivity activity, Set set, int i) {
        this.mode = i;
        this.activity = activity;
        this.existingTags = set;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        List chosenTags = (List) obj;
        String outbound = (String) obj2;
        switch (this.mode) {
            case 0: {
                // Trim the chosen tags, drop empty ones and those already present
                ArrayList collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(chosenTags, 10));
                // Example: [" CN ", "", "Private"] with existing {"private"} becomes ["CN", "",
                // "Private"], then ["CN", "Private"], then ["CN"].
                for (Object tag : chosenTags) {
                    collection.add(StringsKt.trim((CharSequence) tag).toString());
                }
                ArrayList targetTags = new ArrayList();
                for (Object tag : collection) {
                    if (((String) tag).length() > 0) {
                        targetTags.add(tag);
                    }
                }
                ArrayList newTags = new ArrayList();
                for (Object tag : targetTags) {
                    // Lower-casing affects only the lookup: a kept tag keeps its original case,
                    // and repeated tags in the input are not merged.
                    String key = ((String) tag).toLowerCase(Locale.ROOT);
                    if (!existingTags.contains(key)) {
                        newTags.add(tag);
                    }
                }
                // Called even when every tag was filtered out, so addRuleTags may receive an empty
                // list.
                activity.addRuleTags("geoip", newTags, outbound);
                return unit;
            }
            default: {
                ArrayList collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(chosenTags, 10));
                for (Object tag : chosenTags) {
                    collection.add(StringsKt.trim((CharSequence) tag).toString());
                }
                ArrayList targetTags = new ArrayList();
                for (Object tag : collection) {
                    if (((String) tag).length() > 0) {
                        targetTags.add(tag);
                    }
                }
                ArrayList newTags = new ArrayList();
                for (Object tag : targetTags) {
                    String key = ((String) tag).toLowerCase(Locale.ROOT);
                    if (!existingTags.contains(key)) {
                        newTags.add(tag);
                    }
                }
                activity.addRuleTags("geosite", newTags, outbound);
                return unit;
            }
        }
    }
}
