/*
 * Holds a routing preset that Gson reads from JSON, with iconUrl and creatorName mapped to imgUrl
 * and author, and turns its PresetItemSettings into RulesetItem entries. toRulesetList splits each
 * of the three domain lists into a domain rule and an IP rule. It then appends a LAN rule and a
 * fallback direct rule as the flags require. The fallback's form depends on a domain strategy read
 * from AppSettings storage at call time.
 */
package com.ixrevan.android.model

import app.settings.AppSettings
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor.
 */
data class PresetItem(
    var id: String = "",
    var name: String = "",
    @SerializedName("iconUrl")
    var imgUrl: String = "",
    @SerializedName("creatorName")
    var author: String = "",
    var description: String = "",
    var verified: Boolean = false,
    var status: EPresetStatus = EPresetStatus.AVAILABLE,
    var settings: PresetItemSettings = PresetItemSettings(),
    var isLocal: Boolean = true,
) {
    /**
     * Builds a new list on each call, appending direct, proxy, block, LAN, then fallback rules in
     * that order. With empty lists, bypassLan false and globalProxy true, it returns an empty
     * list.
     */
    fun toRulesetList(): MutableList<RulesetItem> {
        val result = mutableListOf<RulesetItem>()

        if (settings.directDomains.isNotEmpty()) {
            // Plain domains become a domain rule, IPs and geoip entries an IP rule
            val directDomains = settings.directDomains.filter { !DomainRules.isIp(it) && !it.startsWith("geoip:") }
            if (directDomains.isNotEmpty()) {
                result.add(RulesetItem(
                    domain = directDomains.toMutableList(),
                    outboundTag = "direct"
                ))
            }

            // This filter is the exact negation of the one above, so each entry lands in one rule.
            // Example: directDomains = ["geoip:cn"] gives no domain rule and one IP rule
            // ["geoip:cn"] tagged direct.
            val ipDomains = settings.directDomains.filter { DomainRules.isIp(it) || it.startsWith("geoip:") }
            if (ipDomains.isNotEmpty()) {
                result.add(RulesetItem(
                    ip = ipDomains,
                    outboundTag = "direct"
                ))
            }
        }

        if (settings.proxyDomains.isNotEmpty()) {
            val proxyDomains = settings.proxyDomains.filter { !DomainRules.isIp(it) && !it.startsWith("geoip:") }
            if (proxyDomains.isNotEmpty()) {
                result.add(RulesetItem(
                    domain = proxyDomains.toMutableList(),
                    outboundTag = "proxy"
                ))
            }

            val proxyIps = settings.proxyDomains.filter { DomainRules.isIp(it) || it.startsWith("geoip:") }
            if (proxyIps.isNotEmpty()) {
                result.add(RulesetItem(
                    ip = proxyIps,
                    outboundTag = "proxy"
                ))
            }
        }

        if (settings.blockDomains.isNotEmpty()) {
            val blockDomains = settings.blockDomains.filter { !DomainRules.isIp(it) && !it.startsWith("geoip:") }
            if (blockDomains.isNotEmpty()) {
                result.add(RulesetItem(
                    domain = blockDomains.toMutableList(),
                    outboundTag = "block"
                ))
            }

            val blockIps = settings.blockDomains.filter { DomainRules.isIp(it) || it.startsWith("geoip:") }
            if (blockIps.isNotEmpty()) {
                result.add(RulesetItem(
                    ip = blockIps,
                    outboundTag = "block"
                ))
            }
        }

        // geoip:private is added as its own IP rule, after all block rules.
        if (settings.bypassLan) {
            val lanRule = RulesetItem(
                ip = arrayListOf("geoip:private"),
                outboundTag = "direct"
            )
            result.add(lanRule)
        }
        
        if (!settings.globalProxy) {
            // A changed preference takes effect on the next call; a missing key falls back to
            // IPIfNonMatch.
            val domainStrategy = AppSettings.settingsStorage().decodeString("pref_routing_domain_strategy")
                ?: "IPIfNonMatch"
            if (domainStrategy != "IPIfNonMatch") {
                // Any other strategy gets a rule matching every port instead of every address.
                result.add(RulesetItem(port = "0-65535", outboundTag = "direct"))
            } else {
                // Together these two ranges cover all IPv4 and IPv6 addresses.
                result.add(RulesetItem(ip = arrayListOf("0.0.0.0/0", "::/0"), outboundTag = "direct"))
            }
        }
        
        return result
    }
}
