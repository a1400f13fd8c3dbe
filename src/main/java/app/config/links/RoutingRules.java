/*
 * Reads routing rules from JSON text into RulesetItem objects, writes a rule list back out as a
 * ruleset JSON document, and imports rules into the stored list. parseRules and buildRulesJson are
 * near inverses: network is a comma-joined string in memory but an array in JSON, and the outbound
 * names freedom and blackhole are mapped to the tags direct and block. importRules chains them
 * with the store: it parses the input, falls back to HttpFetcher.fetchUrl when the text
 * itself yields no rules, then saves the enabled existing rules plus the imported ones through
 * AppSettings.
 */
package app.config.links;

import app.settings.AppSettings;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.util.Log;

import app.dns.TimeoutRunner;
import app.subscription.RulesetItem;
import app.subscription2.HttpFetcher;
import app.subscription2.JsonHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RoutingRules {
    /**
     * Unparseable content gives an empty list, and so does a document with no "rules" array. Each
     * element of "rules" becomes one rule, kept in array order.
     */
    public static ArrayList parseRules(String str) {
        Intrinsics.checkNotNullParameter(str, "content");
        ArrayList arrayList = new ArrayList();
        JsonObject fromJson = JsonHelper.parseJsonObject(str);
        if (fromJson == null) {
            return new ArrayList();
        }
        // The domain strategy value is read here but not stored on any rule.
        JsonElement jsonValue = fromJson.get("domainStrategy");
        if (jsonValue != null) {
            jsonValue.getAsString();
        }
        JsonArray arr = (JsonArray) fromJson.get("rules");
        if (arr != null) {
            Iterator it = arr.iterator();
            Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
            while (it.hasNext()) {
                JsonObject jsonObject = ((JsonElement) it.next()).getAsJsonObject();
                JsonObject jsonMap = jsonObject;
                // Every field starts at the RulesetItem defaults, and the keys below only
                // overwrite the ones present in the JSON.
                RulesetItem obj = new RulesetItem();
                JsonElement jsonValue2 = jsonObject.get("__name__");
                String name;
                // A missing or non-string "__name__" leaves the name as an empty string instead of
                // null.
                if (jsonValue2 == null || (name = jsonValue2.getAsString()) == null) {
                    name = "";
                }
                obj.setRemarks(name);
                // An "ip" array is copied even when it is empty, so an empty array gives an empty
                // list, not null.
                JsonArray arr2 = (JsonArray) jsonMap.get("ip");
                if (arr2 != null) {
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arr2, 10));
                    Iterator it2 = arr2.iterator();
                    while (it2.hasNext()) {
                        arrayList2.add(((JsonElement) it2.next()).getAsString());
                    }
                    obj.setIp(arrayList2);
                }
                JsonArray arr3 = (JsonArray) jsonMap.get("domain");
                if (arr3 != null) {
                    ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arr3, 10));
                    Iterator it3 = arr3.iterator();
                    while (it3.hasNext()) {
                        arrayList3.add(((JsonElement) it3.next()).getAsString());
                    }
                    obj.setDomain(arrayList3);
                }
                JsonElement jsonValue3 = jsonObject.get("outboundTag");
                String outboundTag;
                // A rule without "outboundTag" is sent to "proxy".
                if (jsonValue3 == null || (outboundTag = jsonValue3.getAsString()) == null) {
                    outboundTag = "proxy";
                }
                obj.setOutboundTag(outboundTag);
                // Outbound protocol names become the matching tags
                if (StringsKt.equals(obj.getOutboundTag(), "freedom", false)) {
                    obj.setOutboundTag("direct");
                }
                if (StringsKt.equals(obj.getOutboundTag(), "blackhole", false)) {
                    obj.setOutboundTag("block");
                }
                JsonElement jsonValue4 = jsonObject.get("port");
                // Port is stored as a string, or null when the key is absent.
                obj.setPort(jsonValue4 != null ? jsonValue4.getAsString() : null);
                JsonArray arr4 = (JsonArray) jsonMap.get("network");
                if (arr4 != null) {
                    ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arr4, 10));
                    Iterator it4 = arr4.iterator();
                    while (it4.hasNext()) {
                        arrayList4.add(((JsonElement) it4.next()).getAsString());
                    }
                    // An empty "network" array sets network to null. Otherwise the entries are
                    // joined with commas, so ["tcp","udp"] is stored as "tcp,udp", the form
                    // buildRulesJson splits again.
                    List emptyList = arrayList4.isEmpty() ? null : arrayList4;
                    obj.setNetwork(emptyList != null ? CollectionsKt.joinToString(emptyList, ",", "", "", -1, "...", null) : null);
                }
                JsonArray arr5 = (JsonArray) jsonMap.get("protocol");
                if (arr5 != null) {
                    ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arr5, 10));
                    Iterator it5 = arr5.iterator();
                    while (it5.hasNext()) {
                        arrayList5.add(((JsonElement) it5.next()).getAsString());
                    }
                    obj.setProtocol(arrayList5);
                }
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    /**
     * Builds one ruleset object around the rules. The domain strategy comes from the stored
     * preference (default "AsIs"), and the ruleset and each rule get an id from
     * TimeoutRunner.getId. Empty lists, empty port and blank network are left out of a rule rather
     * than written as empty values.
     */
    public static String buildRulesJson(ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "rulesetList");
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("domainStrategy", AppSettings.settingsStorage().decodeString("pref_routing_domain_strategy", "AsIs"));
        jsonObj.addProperty("id", TimeoutRunner.getId());
        // Balancers is always written as an empty array.
        jsonObj.add("balancers", new JsonArray());
        jsonObj.addProperty("domainMatcher", "hybrid");
        jsonObj.addProperty("name", "Ruleset");
        JsonArray jsonArr = new JsonArray();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            RulesetItem rule = (RulesetItem) it.next();
            JsonObject jsonObj2 = new JsonObject();
            jsonObj2.addProperty("__name__", rule.getRemarks());
            jsonObj2.addProperty("id", TimeoutRunner.getId());
            // Every rule is written with type "field".
            jsonObj2.addProperty("type", "field");
            List<String> domains = rule.getDomain();
            if (domains != null) {
                List<String> emptyList = domains.isEmpty() ? null : domains;
                if (emptyList != null) {
                    JsonArray arr = new JsonArray();
                    Iterator<String> it5 = emptyList.iterator();
                    while (it5.hasNext()) {
                        arr.add(it5.next());
                    }
                    jsonObj2.add("domain", arr);
                }
            }
            List<String> ips = rule.getIp();
            if (ips != null) {
                List<String> emptyList2 = ips.isEmpty() ? null : ips;
                if (emptyList2 != null) {
                    JsonArray arr2 = new JsonArray();
                    Iterator<String> it6 = emptyList2.iterator();
                    while (it6.hasNext()) {
                        arr2.add(it6.next());
                    }
                    jsonObj2.add("ip", arr2);
                }
            }
            String port = rule.getPort();
            // A null or zero-length port omits the "port" key altogether.
            if (port != null && port.length() > 0) {
                jsonObj2.addProperty("port", port);
            }
            List<String> protocols = rule.getProtocol();
            if (protocols != null) {
                List<String> emptyList3 = protocols.isEmpty() ? null : protocols;
                if (emptyList3 != null) {
                    JsonArray arr3 = new JsonArray();
                    Iterator<String> it7 = emptyList3.iterator();
                    while (it7.hasNext()) {
                        arr3.add(it7.next());
                    }
                    jsonObj2.add("protocol", arr3);
                }
            }
            String network = rule.getNetwork();
            if (network != null) {
                // A blank network string such as "  " writes no "network" key.
                String strOrNull2 = !StringsKt.isBlank(network) ? network : null;
                if (strOrNull2 != null) {
                    JsonArray arr4 = new JsonArray();
                    // Splits on commas, trims each part and drops empty parts, so " tcp, ,udp"
                    // becomes ["tcp","udp"].
                    Iterable iterableSplit = StringsKt.split(strOrNull2, new char[]{','}, false, 0);
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterableSplit, 10));
                    Iterator it8 = iterableSplit.iterator();
                    while (it8.hasNext()) {
                        arrayList2.add(StringsKt.trim((CharSequence) it8.next()).toString());
                    }
                    ArrayList arrayList3 = new ArrayList();
                    Iterator it9 = arrayList2.iterator();
                    while (it9.hasNext()) {
                        Object next = it9.next();
                        if (((String) next).length() > 0) {
                            arrayList3.add(next);
                        }
                    }
                    Iterator it10 = arrayList3.iterator();
                    while (it10.hasNext()) {
                        arr4.add((String) it10.next());
                    }
                    // If every part was empty, as with ",", the whole trimmed string is written as
                    // the only entry, so the array is never empty.
                    if (arr4.size() == 0) {
                        arr4.add(StringsKt.trim((CharSequence) strOrNull2).toString());
                    }
                    jsonObj2.add("network", arr4);
                }
            }
            // outboundTag is put for every rule, with no empty check like the other fields.
            jsonObj2.addProperty("outboundTag", rule.getOutboundTag());
            jsonArr.add(jsonObj2);
        }
        jsonObj.add("rules", jsonArr);
        return JsonHelper.toJson(jsonObj);
    }

    /**
     * Returns 0 on success and -1 when the input is null or blank or no rules could be obtained.
     */
    public static int importRules(String str) {
        if (str == null || StringsKt.isBlank(str)) {
            return -1;
        }
        ArrayList arrayPlus = parseRules(str);
        // If the text parses to no rules, it is passed to HttpFetcher.fetchUrl and whatever
        // comes back is parsed instead. A null result leaves the list empty.
        if (arrayPlus.isEmpty()) {
            String content = HttpFetcher.fetchUrl(str);
            if (content != null) {
                arrayPlus = parseRules(content);
            }
        }
        if (arrayPlus.isEmpty()) {
            Log.w("com.ixrevan.android", "Routing import failure");
            return -1;
        }
        ArrayList arrayList = new ArrayList();
        // Only saved rules whose enabled flag is exactly TRUE are kept. Disabled rules and rules
        // with a null flag are dropped from the stored list.
        List rulesset = AppSettings.loadRules();
        if (rulesset != null) {
            Iterator it = rulesset.iterator();
            while (it.hasNext()) {
                RulesetItem rule = (RulesetItem) it.next();
                if (Intrinsics.areEqual(rule.getEnabled(), Boolean.TRUE)) {
                    arrayList.add(rule);
                }
            }
        }
        // Imported rules go after the kept ones, and the combined list replaces the stored rules.
        arrayList.addAll(arrayPlus);
        AppSettings.saveRules(arrayList);
        return 0;
    }
}
