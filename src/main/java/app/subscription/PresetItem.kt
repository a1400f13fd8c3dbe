/*
 * Describes a routing preset (display metadata, status and routing settings) that Gson maps from
 * JSON, with iconUrl and creatorName read into imgUrl and author. buildRules turns the settings
 * into an ordered RulesetItem list. It walks the direct, proxy and block lists in that order and
 * splits each into a domain rule and an IP rule. A LAN rule and a catch-all direct rule follow
 * when they apply. The catch-all's form depends on the stored domain strategy.
 */
package app.subscription

import app.settings.AppSettings
import app.subscription2.HttpFetcher
import com.google.gson.annotations.SerializedName

data class PresetItem(
    var id: String = "",
    var name: String = "",
    @SerializedName("iconUrl") var imgUrl: String = "",
    @SerializedName("creatorName") var author: String = "",
    var description: String = "",
    var verified: Boolean = false,
    var status: PresetStatus = PresetStatus.AVAILABLE,
    var settings: PresetItemSettings = PresetItemSettings(),
    var isLocal: Boolean = true,
) {
    /**
     * 将预设路由配置转换为 RulesetItem 列表。
     * 域名规则和 IP 规则分开输出。
     */
    fun buildRules(): List<RulesetItem> {
        // Rules are appended in a fixed order: direct, proxy, block, then LAN, then catch-all.
        val ruleObjects = mutableListOf<RulesetItem>()
        // 直连域名：分离 geoip: 和普通域名
        if (settings.directDomains.isNotEmpty()) {
            val domainRules = settings.directDomains.filter { !HttpFetcher.isIpAddress(it) && !it.startsWith("geoip:") }
            if (domainRules.isNotEmpty()) {
                // An empty half is skipped, so each tag gets at most one domain rule and one IP
                // rule, and neither has an empty list.
                ruleObjects.add(RulesetItem(domain = domainRules, outboundTag = "direct"))
            }
            val ipRules = settings.directDomains.filter { HttpFetcher.isIpAddress(it) || it.startsWith("geoip:") }
            if (ipRules.isNotEmpty()) {
                ruleObjects.add(RulesetItem(ip = ipRules, outboundTag = "direct"))
            }
        }
        // 代理域名：分离 geoip: 和普通域名
        if (settings.proxyDomains.isNotEmpty()) {
            val domainRules = settings.proxyDomains.filter { !HttpFetcher.isIpAddress(it) && !it.startsWith("geoip:") }
            if (domainRules.isNotEmpty()) {
                ruleObjects.add(RulesetItem(domain = domainRules, outboundTag = "proxy"))
            }
            val ipRules = settings.proxyDomains.filter { HttpFetcher.isIpAddress(it) || it.startsWith("geoip:") }
            if (ipRules.isNotEmpty()) {
                ruleObjects.add(RulesetItem(ip = ipRules, outboundTag = "proxy"))
            }
        }
        // 阻止域名：分离 geoip: 和普通域名
        if (settings.blockDomains.isNotEmpty()) {
            val domainRules = settings.blockDomains.filter { !HttpFetcher.isIpAddress(it) && !it.startsWith("geoip:") }
            if (domainRules.isNotEmpty()) {
                ruleObjects.add(RulesetItem(domain = domainRules, outboundTag = "block"))
            }
            val ipRules = settings.blockDomains.filter { HttpFetcher.isIpAddress(it) || it.startsWith("geoip:") }
            if (ipRules.isNotEmpty()) {
                ruleObjects.add(RulesetItem(ip = ipRules, outboundTag = "block"))
            }
        }

        // 绕过局域网：私有地址直连
        if (settings.bypassLan) {
            // Added after the block rules, sending private-address traffic to the direct outbound.
            ruleObjects.add(RulesetItem(ip = listOf("geoip:private"), outboundTag = "direct"))
        }
        // 非全局代理：其余流量直连
        if (!settings.globalProxy) {
            val domainStrategy = AppSettings.settingsStorage().decodeString("pref_routing_domain_strategy")
            // A missing stored value counts as IPIfNonMatch; any other strategy, e.g. "AsIs",
            // takes the port-range catch-all covering every port and returns early.
            if ((domainStrategy ?: "IPIfNonMatch") != "IPIfNonMatch") {
                ruleObjects.add(RulesetItem(outboundTag = "direct", port = "0-65535"))
                return ruleObjects
            }
            // Under IPIfNonMatch the catch-all matches every IPv4 and IPv6 address instead.
            ruleObjects.add(RulesetItem(ip = listOf("0.0.0.0/0", "::/0"), outboundTag = "direct"))
        }
        return ruleObjects
    }
}
