/*
 * Implements many small one-argument functions in one class, and the variant field picks which
 * body invoke runs. The bodies are iterator and identity helpers, key=value encoders, line filters
 * and mappers for text marked with # or ;, tag and geosite or geoip rule predicates and mappers,
 * an underlying-network callback for the VPN service, and option setters. Each body casts its
 * argument to the type it expects, so a wrong kind of object throws ClassCastException.
 */
package app.sequence;

import app.subscription2.HttpFetcher;
import app.util.Logger;
import android.app.Service;
import android.net.Network;
import android.util.Log;

import com.ixrevan.android.service.CoreVpnService;

import app.core.ServiceHost;
import app.core.VpnController;
import io.github.g00fy2.quickie.config.ScannerConfig;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;
import app.quanerio.QuaneRioConfigCodec;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class SequenceLambda implements Function1 {
    // Selects which of the merged lambdas runs.
    public final int variant;

    /**
     * The variant is stored and never range-checked, so any value outside 0 to 28 silently selects
     * the default case.
     */
    public SequenceLambda(int variant) {
        this.variant = variant;
    }

    /**
     * Results come back boxed as Object: a Boolean from predicates, a String from mappers, and
     * Unit.INSTANCE from the side-effecting variants.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Sequence sequence = (Sequence) obj;
                // Returns a fresh iterator on each call, the same work IteratorReference does.
                return sequence.iterator();
            case 1:
                // Identity function: the argument comes back unchanged, null included.
                return obj;
            case 2:
                // True only for null.
                return Boolean.valueOf(obj == null);
            case 3:
                // Narrows to CoroutineDispatcher and returns null, instead of throwing, for any other type.
                return obj instanceof kotlinx.coroutines.CoroutineDispatcher ? (kotlinx.coroutines.CoroutineDispatcher) obj : null;
            case 4:
                Map.Entry entry = (Map.Entry) obj;
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Key and value each go through QuaneRioConfigCodec.urlEncode and are joined by '=', so
                // the entry a→b yields urlEncode("a") + "=" + urlEncode("b"); a non-String key or value
                // throws ClassCastException.
                return QuaneRioConfigCodec.urlEncode(key) + '=' + QuaneRioConfigCodec.urlEncode(value);
            case 5:
                Pair pair = (Pair) obj;
                // Only the second goes through HttpFetcher.urlEncode; the first is placed before the '='
                // as it is.
                return ((String) pair.getFirst()) + '=' + HttpFetcher.urlEncode((String) pair.getSecond());
            case 6:
                String text = (String) obj;
                return StringsKt.trim((CharSequence) text).toString();
            case 7:
                String line = (String) obj;
                // An empty line returns false before startsWith is ever called; otherwise the line
                // is kept only when it reports false for both "#" and ";".
                return Boolean.valueOf((line.length() <= 0 || StringsKt.startsWith(line, "#", false) || StringsKt.startsWith(line, ";", false)) ? false : true);
            case 8:
                String rawLine = (String) obj;
                // Variants 8 and 9 have identical bodies: trim, then removePrefix with the U+FEFF byte
                // order mark character, then trim again, each result turned into a String.
                return StringsKt.trim((CharSequence) StringsKt.removePrefix(StringsKt.trim((CharSequence) rawLine).toString(), "\ufeff")).toString();
            case 9:
                String rawValue = (String) obj;
                return StringsKt.trim((CharSequence) StringsKt.removePrefix(StringsKt.trim((CharSequence) rawValue).toString(), "\ufeff")).toString();
            case 10:
                String commentedLine = (String) obj;
                // substringBefore is applied with "#" first and then with ";" on that result, and
                // trim runs last.
                String beforeHash = StringsKt.substringBefore(commentedLine, "#", commentedLine);
                return StringsKt.trim((CharSequence) StringsKt.substringBefore(beforeHash, ";", beforeHash)).toString();
            case 11:
                String assignment = (String) obj;
                return Boolean.valueOf(StringsKt.contains(assignment, "=", false));
            case 12:
                String keyLine = (String) obj;
                // Lowercasing with Locale.ROOT keeps the result independent of the device locale;
                // under a Turkish default, "ID" would otherwise turn into a dotless-i form.
                String lowerCase = StringsKt.trim((CharSequence) StringsKt.substringBefore(keyLine, "=", keyLine)).toString().toLowerCase(Locale.ROOT);
                return lowerCase;
            case 13:
                // Returns a new empty list on every call, so no two callers share one.
                return new ArrayList();
            case 14:
                Network[] networks = (Network[]) obj;
                CoreVpnService vpnService = null;
                SoftReference serviceRef = VpnController.serviceRef;
                // The service sits behind a SoftReference that may be null or cleared; in either
                // case, or when the held service is not a CoreVpnService, the networks are not
                // pushed to any service.
                ServiceHost holder = serviceRef != null ? (ServiceHost) serviceRef.get() : null;
                Service service = holder != null ? holder.getService() : null;
                if (service instanceof CoreVpnService) {
                    vpnService = (CoreVpnService) service;
                }
                if (vpnService != null) {
                    try {
                        // Any Exception from setUnderlyingNetworks is logged to the app log and as an
                        // Android warning, then swallowed, so the callback still returns Unit.
                        vpnService.setUnderlyingNetworks(networks);
                    } catch (Exception e) {
                        Logger.log(Log.WARN, e);
                        Log.w("com.example.android", "Failed to set underlying networks", e);
                    }
                }
                return Unit.INSTANCE;
            case 15:
                String tag = (String) obj;
                // True for direct, block, dns-out and dns in any letter case, so "DNS-OUT" matches
                // while "proxy" gives false.
                return Boolean.valueOf(tag.equalsIgnoreCase("direct") || tag.equalsIgnoreCase("block") || tag.equalsIgnoreCase("block") || tag.equalsIgnoreCase("dns-out") || tag.equalsIgnoreCase("dns"));
            case 16:
                String untrimmed = (String) obj;
                return StringsKt.trim((CharSequence) untrimmed).toString();
            case 17:
                String mixedCase = (String) obj;
                Locale locale = Locale.ROOT;
                // Uses the same root-locale lowercasing as variant 12, here for site rules.
                String lowerSite = mixedCase.toLowerCase(locale);
                return lowerSite;
            case 18:
                String siteRule = (String) obj;
                // Passes true as the third argument of startsWith with the geosite: marker, where
                // variant 7 passes false.
                return Boolean.valueOf(StringsKt.startsWith(siteRule, "geosite:", true));
            case 19:
                String prefixedSite = (String) obj;
                // substringAfter receives the geosite: marker as its second argument and the rule
                // itself as its third; trim then runs on the result.
                return StringsKt.trim((CharSequence) StringsKt.substringAfter(prefixedSite, "geosite:", prefixedSite)).toString();
            case 20:
                String siteName = (String) obj;
                // Keeps only non-empty strings: "cn" gives true and "" gives false.
                return Boolean.valueOf(siteName.length() > 0);
            case 21:
                // Variants 21 to 25 mirror 17 to 20 for the geoip: marker instead of geosite:.
                String mixedCaseIp = (String) obj;
                Locale rootLocale = Locale.ROOT;
                String lowerIp = mixedCaseIp.toLowerCase(rootLocale);
                return lowerIp;
            case 22:
                String untrimmedIp = (String) obj;
                return StringsKt.trim((CharSequence) untrimmedIp).toString();
            case 23:
                String ipRule = (String) obj;
                return Boolean.valueOf(StringsKt.startsWith(ipRule, "geoip:", true));
            case 24:
                String prefixedIp = (String) obj;
                return StringsKt.trim((CharSequence) StringsKt.substringAfter(prefixedIp, "geoip:", prefixedIp)).toString();
            case 25:
                String ipName = (String) obj;
                return Boolean.valueOf(ipName.length() > 0);
            case 26:
                // Variants 26 and 27 repeat the trim mapping and the non-empty test, with no
                // marker handling.
                String untrimmedRule = (String) obj;
                return StringsKt.trim((CharSequence) untrimmedRule).toString();
            case 27:
                String ruleName = (String) obj;
                return Boolean.valueOf(ruleName.length() > 0);
            case 28:
                ScannerConfig.Builder scannerOptions = (ScannerConfig.Builder) obj;
                // Sets the haptic, torch and close-button flags of the options in place and returns
                // Unit; variant 28 and the default case do exactly the same.
                scannerOptions.setHapticSuccessFeedback(true).setShowTorchToggle(true).setShowCloseButton(true);
                return Unit.INSTANCE;
            default:
                ScannerConfig.Builder streamOptions = (ScannerConfig.Builder) obj;
                streamOptions.setHapticSuccessFeedback(true).setShowTorchToggle(true).setShowCloseButton(true);
                return Unit.INSTANCE;
        }
    }
}
