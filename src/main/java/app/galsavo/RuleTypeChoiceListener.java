package app.galsavo;

import android.content.DialogInterface;
import android.util.Log;

import com.ixrevan.android.R;
import com.ixrevan.android.ui.activity.PresetEditActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.sequence.SequenceLambda;
import app.subscription.PresetItemSettings;
import app.util.Logger;
import app.util.StringNormalizer;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * The Geosite/Geoip choice of the preset editor (PresetEditClickListener kind 0): 0 picks from the
 * tags of geosite.dat, 1 from those of geoip.dat in the geo-file folder. The tags already among
 * the preset's rules show checked, and only the others become new rules.
 */
public final class RuleTypeChoiceListener implements DialogInterface.OnClickListener {
    public final PresetEditActivity activity;
    public final int mode;

    public RuleTypeChoiceListener(PresetEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean site = which == 0;
        String file = site ? "geosite.dat" : "geoip.dat";
        PresetItemSettings settings = activity.getPreset().element.getSettings();
        List<String> rules = new ArrayList<>(settings.getDirectDomains());
        rules.addAll(settings.getProxyDomains());
        rules.addAll(settings.getBlockDomains());
        // The tags of the type among the rules, lower case: SequenceLambda 16 to 20 for geosite:,
        // 21 to 25 for geoip:.
        Sequence tags = site
                ? SequencesKt.filter(SequencesKt.map(SequencesKt.filter(SequencesKt.map(SequencesKt.map(CollectionsKt.asSequence(rules),
                        new SequenceLambda(16)), new SequenceLambda(17)), new SequenceLambda(18)), new SequenceLambda(19)), new SequenceLambda(20))
                : SequencesKt.filter(SequencesKt.map(SequencesKt.filter(SequencesKt.map(SequencesKt.map(CollectionsKt.asSequence(rules),
                        new SequenceLambda(21)), new SequenceLambda(22)), new SequenceLambda(23)), new SequenceLambda(24)), new SequenceLambda(25));
        LinkedHashSet<String> existing = (LinkedHashSet<String>) SequencesKt.toCollection(tags, new LinkedHashSet<String>());
        List geoTags;
        try {
            geoTags = StringNormalizer.loadGeoTags(activity, file);
        } catch (RuntimeException e) {
            // No such file in the folder, or one that is no geo file.
            Logger.log(Log.WARN, e);
            Logger.show(activity, file + ": " + activity.getString(R.string.asset_not_downloaded), 2, 0);
            return;
        }
        StringNormalizer.showTagDialog(activity, site ? "Geosite" : "Geoip", geoTags, existing.toArray(new String[0]),
                new RoutingTagCallback(activity, existing, site ? 1 : 0));
    }
}
