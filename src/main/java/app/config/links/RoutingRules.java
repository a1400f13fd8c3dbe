/*
 * Reads routing rules from JSON text into RulesetItem objects, writes a rule list back out as a
 * ruleset JSON document, and imports rules into the stored list. parseRules and buildRulesJson are
 * near inverses: network is a comma-joined string in memory but an array in JSON, and the outbound
 * names freedom and blackhole are mapped to the tags direct and block. importRules chains them
 * with the store: it parses the input, falls back to TimeoutRunner.fetchContent when the text
 * itself yields no rules, then saves the enabled existing rules plus the imported ones through
 * AppSettings.
 */
package app.config.links;

import app.settings.AppSettings;
import runtime.Intrinsics;
import runtime.RunnerHandle;

import text.Prefixes;

import text.StringUtils;

import android.util.Log;

import app.dns.AwgCore;

import app.dns.TimeoutRunner;

import app.subscription.RulesetItem;
import json.JsonArr;

import json.JsonObj;

import json.JsonValue;

import tree.JsonMap;

import lists.JsonListHelper;

import lists.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RoutingRules {
    /**
     * Unparseable content gives an empty list, and so does a document with no "rules" array. Each
     * element of "rules" becomes one rule, kept in array order.
     */
    public static ArrayList parseRules(String str) {
        Intrinsics.checkNotNullParameter("content", str);
        ArrayList arrayList = new ArrayList();
        JsonObj fromJson = AwgCore.fromJson(str);
        if (fromJson == null) {
            return new ArrayList();
        }
        // The domain strategy value is read here but not stored on any rule.
        JsonValue jsonValue = fromJson.get("domainStrategy");
        if (jsonValue != null) {
            jsonValue.asString();
        }
        JsonArr arr = (JsonArr) fromJson.fields.get("rules");
        if (arr != null) {
            Iterator it = arr.items.iterator();
            Intrinsics.checkNotNullExpressionValue("iterator(...)", it);
            while (it.hasNext()) {
                JsonObj jsonObject = ((JsonValue) it.next()).asObject();
                JsonMap jsonMap = jsonObject.fields;
                // Every field starts at the RulesetItem defaults, and the keys below only
                // overwrite the ones present in the JSON.
                RulesetItem obj = new RulesetItem(null, null, null, null, null, null, null, false, null, 511, null);
                JsonValue jsonValue2 = jsonObject.get("__name__");
                String name;
                // A missing or non-string "__name__" leaves the name as an empty string instead of
                // null.
                if (jsonValue2 == null || (name = jsonValue2.asString()) == null) {
                    name = "";
                }
                obj.setName(name);
                // An "ip" array is copied even when it is empty, so an empty array gives an empty
                // list, not null.
                JsonArr arr2 = (JsonArr) jsonMap.get("ip");
                if (arr2 != null) {
                    ArrayList arrayList2 = new ArrayList(JsonListHelper.toList(arr2));
                    Iterator it2 = arr2.items.iterator();
                    while (it2.hasNext()) {
                        arrayList2.add(((JsonValue) it2.next()).asString());
                    }
                    obj.setIps(arrayList2);
                }
                JsonArr arr3 = (JsonArr) jsonMap.get("domain");
                if (arr3 != null) {
                    ArrayList arrayList3 = new ArrayList(JsonListHelper.toList(arr3));
                    Iterator it3 = arr3.items.iterator();
                    while (it3.hasNext()) {
                        arrayList3.add(((JsonValue) it3.next()).asString());
                    }
                    obj.setDomains(arrayList3);
                }
                JsonValue jsonValue3 = jsonObject.get("outboundTag");
                String outboundTag;
                // A rule without "outboundTag" is sent to "proxy".
                if (jsonValue3 == null || (outboundTag = jsonValue3.asString()) == null) {
                    outboundTag = "proxy";
                }
                obj.setOutboundTag(outboundTag);
                // Outbound protocol names become the matching tags
                if (Prefixes.matches(obj.getOutboundTag(), "freedom")) {
                    obj.setOutboundTag("direct");
                }
                if (Prefixes.matches(obj.getOutboundTag(), "blackhole")) {
                    obj.setOutboundTag("block");
                }
                JsonValue jsonValue4 = jsonObject.get("port");
                // Port is stored as a string, or null when the key is absent.
                obj.setPort(jsonValue4 != null ? jsonValue4.asString() : null);
                JsonArr arr4 = (JsonArr) jsonMap.get("network");
                if (arr4 != null) {
                    ArrayList arrayList4 = new ArrayList(JsonListHelper.toList(arr4));
                    Iterator it4 = arr4.items.iterator();
                    while (it4.hasNext()) {
                        arrayList4.add(((JsonValue) it4.next()).asString());
                    }
                    // An empty "network" array sets network to null. Otherwise the entries are
                    // joined with commas, so ["tcp","udp"] is stored as "tcp,udp", the form
                    // buildRulesJson splits again.
                    List emptyList = arrayList4.isEmpty() ? null : arrayList4;
                    obj.setNetwork(emptyList != null ? ListUtils.joinToString(emptyList, ",", null, null, null, 62) : null);
                }
                JsonArr arr5 = (JsonArr) jsonMap.get("protocol");
                if (arr5 != null) {
                    ArrayList arrayList5 = new ArrayList(JsonListHelper.toList(arr5));
                    Iterator it5 = arr5.items.iterator();
                    while (it5.hasNext()) {
                        arrayList5.add(((JsonValue) it5.next()).asString());
                    }
                    obj.setProtocols(arrayList5);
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
        Intrinsics.checkNotNullParameter("rulesetList", arrayList);
        JsonObj jsonObj = new JsonObj();
        jsonObj.put("domainStrategy", AppSettings.settingsStorage().decodeString("pref_routing_domain_strategy", "AsIs"));
        RunnerHandle handle = TimeoutRunner.companion;
        jsonObj.put("id", TimeoutRunner.getId());
        // Balancers is always written as an empty array.
        jsonObj.fields.put("balancers", new JsonArr());
        jsonObj.put("domainMatcher", "hybrid");
        jsonObj.put("name", "Ruleset");
        JsonArr jsonArr = new JsonArr();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            RulesetItem rule = (RulesetItem) it.next();
            JsonObj jsonObj2 = new JsonObj();
            jsonObj2.put("__name__", rule.getName());
            RunnerHandle handle2 = TimeoutRunner.companion;
            jsonObj2.put("id", TimeoutRunner.getId());
            // Every rule is written with type "field".
            jsonObj2.put("type", "field");
            List<String> domains = rule.getDomains();
            if (domains != null) {
                List<String> emptyList = domains.isEmpty() ? null : domains;
                if (emptyList != null) {
                    JsonArr arr = new JsonArr();
                    Iterator<String> it5 = emptyList.iterator();
                    while (it5.hasNext()) {
                        arr.add(it5.next());
                    }
                    jsonObj2.fields.put("domain", arr);
                }
            }
            List<String> ips = rule.getIps();
            if (ips != null) {
                List<String> emptyList2 = ips.isEmpty() ? null : ips;
                if (emptyList2 != null) {
                    JsonArr arr2 = new JsonArr();
                    Iterator<String> it6 = emptyList2.iterator();
                    while (it6.hasNext()) {
                        arr2.add(it6.next());
                    }
                    jsonObj2.fields.put("ip", arr2);
                }
            }
            String port = rule.getPort();
            // A null or zero-length port omits the "port" key altogether.
            if (port != null && port.length() > 0) {
                jsonObj2.put("port", port);
            }
            List<String> protocols = rule.getProtocols();
            if (protocols != null) {
                List<String> emptyList3 = protocols.isEmpty() ? null : protocols;
                if (emptyList3 != null) {
                    JsonArr arr3 = new JsonArr();
                    Iterator<String> it7 = emptyList3.iterator();
                    while (it7.hasNext()) {
                        arr3.add(it7.next());
                    }
                    jsonObj2.fields.put("protocol", arr3);
                }
            }
            String network = rule.getNetwork();
            if (network != null) {
                // A blank network string such as "  " writes no "network" key.
                String strOrNull2 = !StringUtils.isBlank(network) ? network : null;
                if (strOrNull2 != null) {
                    JsonArr arr4 = new JsonArr();
                    // Splits on commas, trims each part and drops empty parts, so " tcp, ,udp"
                    // becomes ["tcp","udp"].
                    Iterable iterableSplit = StringUtils.split(strOrNull2, new char[]{','});
                    ArrayList arrayList2 = new ArrayList(JsonListHelper.toList(iterableSplit));
                    Iterator it8 = iterableSplit.iterator();
                    while (it8.hasNext()) {
                        arrayList2.add(StringUtils.trim((String) it8.next()).toString());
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
                    if (arr4.items.size() == 0) {
                        arr4.add(StringUtils.trim(strOrNull2).toString());
                    }
                    jsonObj2.fields.put("network", arr4);
                }
            }
            // outboundTag is put for every rule, with no empty check like the other fields.
            jsonObj2.put("outboundTag", rule.getOutboundTag());
            jsonArr.items.add(jsonObj2);
        }
        jsonObj.fields.put("rules", jsonArr);
        return AwgCore.toJson(jsonObj);
    }

    /**
     * Returns 0 on success and -1 when the input is null or blank or no rules could be obtained.
     */
    public static int importRules(String str) {
        if (str == null || StringUtils.isBlank(str)) {
            return -1;
        }
        ArrayList arrayPlus = parseRules(str);
        // If the text parses to no rules, it is passed to TimeoutRunner.fetchContent and whatever
        // comes back is parsed instead. A null result leaves the list empty.
        if (arrayPlus.isEmpty()) {
            RunnerHandle handle = TimeoutRunner.companion;
            String content = TimeoutRunner.fetchContent(str);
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
        ArrayList rulesset = AppSettings.loadRules();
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
