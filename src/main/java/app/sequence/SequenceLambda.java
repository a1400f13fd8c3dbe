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

import app.dns.TimeoutRunner;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import logging.AppLog;
import vpn.ServiceHolder;
import vpn.VpnState;
import app.wireguard.QuaneRioCodec;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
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
                // Narrows to Y5.t_2 and returns null, instead of throwing, for any other type.
                return obj instanceof Y5.t_2 ? (Y5.t_2) obj : null;
            case 4:
                Map.Entry entry = (Map.Entry) obj;
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                QuaneRioCodec quaneRioCodec = QuaneRioCodec.INSTANCE;
                // Key and value each go through QuaneRioCodec.encode and are joined by '=', so
                // the entry a→b yields encode("a") + "=" + encode("b"); a non-String key or value
                // throws ClassCastException.
                return QuaneRioCodec.encode(key) + '=' + QuaneRioCodec.encode(value);
            case 5:
                s4.g_2 pair = (s4.g_2) obj;
                // Only P goes through TimeoutRunner.encodeValue; O is placed before the '=' as it
                // is.
                return ((String) pair.O) + '=' + HttpFetcher.urlEncode((String) pair.P);
            case 6:
                String text = (String) obj;
                return X5.j.V(text).toString();
            case 7:
                String line = (String) obj;
                // An empty line returns false before X5.r_2.k is ever called; otherwise the line
                // is kept only when k reports false for both "#" and ";".
                return Boolean.valueOf((line.length() <= 0 || X5.r_2.k(line, "#", false) || X5.r_2.k(line, ";", false)) ? false : true);
            case 8:
                String rawLine = (String) obj;
                // Variants 8 and 9 have identical bodies: X5.j.V, then X5.j.E with the U+FEFF byte
                // order mark character, then X5.j.V again, each result turned into a String.
                return X5.j.V(X5.j.E(X5.j.V(rawLine).toString(), "\ufeff")).toString();
            case 9:
                String rawValue = (String) obj;
                return X5.j.V(X5.j.E(X5.j.V(rawValue).toString(), "\ufeff")).toString();
            case 10:
                String commentedLine = (String) obj;
                // X5.j.S is applied with "#" first and then with ";" on that result, and X5.j.V
                // runs last.
                return X5.j.V(X5.j.S(X5.j.S(commentedLine, "#"), ";")).toString();
            case 11:
                String assignment = (String) obj;
                return Boolean.valueOf(X5.j.m(assignment, "=", false));
            case 12:
                String keyLine = (String) obj;
                // Lowercasing with Locale.ROOT keeps the result independent of the device locale;
                // under a Turkish default, "ID" would otherwise turn into a dotless-i form.
                String lowerCase = X5.j.V(X5.j.S(keyLine, "=")).toString().toLowerCase(Locale.ROOT);
                return lowerCase;
            case 13:
                // Returns a new empty list on every call, so no two callers share one.
                return new ArrayList();
            case 14:
                Network[] networks = (Network[]) obj;
                // A copy of the array is stored, so later writes to the caller's array do not
                // reach VpnState; null is stored as null.
                VpnState.underlyingNetworks = networks != null ? (Network[]) Arrays.copyOf(networks, networks.length) : null;
                CoreVpnService vpnService = null;
                SoftReference serviceRef = VpnState.serviceRef;
                // The service sits behind a SoftReference that may be null or cleared; in either
                // case, or when the held service is not a CoreVpnService, the networks are only
                // recorded in VpnState and not pushed to any service.
                ServiceHolder holder = serviceRef != null ? (ServiceHolder) serviceRef.get() : null;
                Service service = holder != null ? holder.getService() : null;
                if (service instanceof CoreVpnService) {
                    vpnService = (CoreVpnService) service;
                }
                if (vpnService != null) {
                    try {
                        // Any Exception from setUnderlyingNetworks is logged to AppLog and as an
                        // Android warning, then swallowed, so the callback still returns Unit.
                        vpnService.setUnderlyingNetworks(networks);
                    } catch (Exception e) {
                        Logger.log(5, e);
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
                return X5.j.V(untrimmed).toString();
            case 17:
                String mixedCase = (String) obj;
                Locale locale = Locale.ROOT;
                // Uses the same root-locale lowercasing as variant 12, here for site rules.
                String lowerSite = mixedCase.toLowerCase(locale);
                return lowerSite;
            case 18:
                String siteRule = (String) obj;
                // Passes true as the third argument of X5.r_2.k with the geosite: marker, where
                // variant 7 passes false.
                return Boolean.valueOf(X5.r_2.k(siteRule, "geosite:", true));
            case 19:
                String prefixedSite = (String) obj;
                // X5.j.N receives the geosite: marker as its second argument and the rule itself
                // as its third; X5.j.V then runs on the result.
                return X5.j.V(X5.j.N(prefixedSite, "geosite:", prefixedSite)).toString();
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
                return X5.j.V(untrimmedIp).toString();
            case 23:
                String ipRule = (String) obj;
                return Boolean.valueOf(X5.r_2.k(ipRule, "geoip:", true));
            case 24:
                String prefixedIp = (String) obj;
                return X5.j.V(X5.j.N(prefixedIp, "geoip:", prefixedIp)).toString();
            case 25:
                String ipName = (String) obj;
                return Boolean.valueOf(ipName.length() > 0);
            case 26:
                // Variants 26 and 27 repeat the X5.j.V mapping and the non-empty test, with no
                // marker handling.
                String untrimmedRule = (String) obj;
                return X5.j.V(untrimmedRule).toString();
            case 27:
                String ruleName = (String) obj;
                return Boolean.valueOf(ruleName.length() > 0);
            case 28:
                n4.c_2 scannerOptions = (n4.c_2) obj;
                // Sets the b, c and e flags of the options object in place and returns Unit;
                // variant 28 and the default case do exactly the same.
                scannerOptions.b = true;
                scannerOptions.c = true;
                scannerOptions.e = true;
                return Unit.INSTANCE;
            default:
                n4.c_2 streamOptions = (n4.c_2) obj;
                streamOptions.b = true;
                streamOptions.c = true;
                streamOptions.e = true;
                return Unit.INSTANCE;
        }
    }
}
