package com.calterel.nobet.block

import android.content.Context
import com.calterel.nobet.data.OnboardingStateRepository

/**
 * Stockage local de la denylist (paquets bloqués + domaines web bloqués).
 *
 * Les domaines enregistrés sont toujours complétés par DomainBlockList.
 */
object BlockedAppsRepository {

    /**
     * Both sets live in one private preferences file, under separate keys.
     */
    private const val PREFS = "nobet_blocked_apps"
    private const val KEY_PACKAGES = "blocked_packages"
    private const val KEY_DOMAINS = "blocked_domains"

    /**
     * Blocage verrouillé après onboarding. Après onboarding : le blocage est ajouté
     * uniquement — un retrait/modification n'est plus possible. Avant onboarding :
     * le comportement libre est conservé.
     */
    fun isLocked(context: Context): Boolean =
        OnboardingStateRepository.isOnboardingComplete(context)

    /**
     * Matching is by substring on the lowercased label, so a keyword anywhere in the label counts.
     * An empty label never matches.
     */
    fun isSuspiciousAppLabel(label: String): Boolean {
        val normalized = label.lowercase()

        // Applications système Android, non suspectes malgré « vpn »/« proxy »
        // dans leur libellé.
        if (normalized == "vpndialogs" || normalized == "proxyhandler") {
            return false
        }

        return SUSPICIOUS_LABEL_KEYWORDS.any { normalized.contains(it) }
    }

    // Liste embarquée : paris sportifs / casino / loteries / contenu adulte.
    val DEFAULT_BLOCKED_PACKAGES: Set<String> = setOf(
        "com.betwinner.app",
        "com.betwinner.africa",
        "com.onexbet.app",
        "org.xbet.client.ke_ps",
        "org.xbet.client.ng_ps",
        "com.xbet.betafrica.gh",
        "com.sportybet.android",
        "com.sportybet.africa",
        "com.premierbet.africa",
        "com.premierbet.app",
        "com.melbet.app",
        "com.melbet.africa",
        "com.linebet.app",
        "com.linebet.africa",
        "com.parionssport.fdj",
        "com.vbet.app",
        "com.betclic.androidmobile",
        "com.betking.app",
        "com.msport.africa",
        "com.msport.app",
        "com.orangebet.africa",
        "com.betpawa.app",
        "com.betpawa.africa",
        "com.afrikabet.app",
        "com.bangbet.app",
        "com.bangbet.africa",
        "com.paripesa.app",
        "com.paripesa.africa",
        "com.megapari.app",
        "com.megapari.africa",
        "com.mostbet.app",
        "com.mostbet.africa",
        "com.stake.app",
        "com.bwin.app",
        "com.winapp.onewin",
        "com.starzsoft.starz888",
        "com.eightyeightstarz.app",
        "bf.lonab.lonabet",
        "com.bet223.app",
        "com.pmu.fr.android",
        "com.casino.slots",
        "com.vegas.casino",
        "com.jackpot.slots",
        // --- contenu sexuel ---
        "com.xvideos.app",
        "com.pornhub.app",
    )

    // Outils de contournement : navigateurs à proxy intégré, VPN, proxies.
    val BYPASS_TOOL_PACKAGES: Set<String> = setOf(
        // --- navigateurs à proxy/VPN intégré ---
        "com.UCMobile",
        "com.UCMobile.intl",
        "com.uc.browser.en",
        "com.opera.browser",
        "com.opera.browser.beta",
        "com.opera.gx",
        "com.opera.mini.native",
        "com.opera.mini.native.beta",
        "com.opera.touch",
        "com.cloudmosa.puffin",
        "com.cloudmosa.puffinFree",
        // Tor Browser
        "org.torproject.torbrowser",
        "org.torproject.torbrowser_alpha",

        // --- VPN commerciaux ---
        "com.ipvanish",
        "com.jrzheng.supervpnfree",
        "com.nordvpn.android",
        "com.cyberghost.vpn",
        "com.expressvpn.vpn",
        "ch.protonvpn.android",
        "com.surfshark.vpnclient.android",
        "free.vpn.unblock.proxy.turbovpn",
        "com.fast.free.unblock.thunder.vpn",
        "hotspotshield.android.vpn",
        "com.windscribe.vpn",
        "de.blinkt.openvpn",
        "com.psiphon3",
        "com.wireguard.android",
        "com.appdevelopers.dnschanger", // DNS Changer : contourne le blocage DNS.
        "com.burakgon.dnschanger",
        "com.tunnelbear.android",      // TunnelBear VPN
        "com.privateinternetaccess.android", // Private Internet Access
        "com.psiphon3.subscription",
        "org.outline.android.client", // Outline VPN

        // --- Proxy ---
        "com.v2ray.ang",           // v2rayNG
        "com.cloudflare.onedotonedotonedotone", // 1.1.1.1 / WARP
        "org.torproject.android",  // Orbot, le proxy Tor
        "app.intra",               // Intra
    )

    /**
     * Keywords must stay lowercase, because they are compared against the lowercased label.
     */
    private val SUSPICIOUS_LABEL_KEYWORDS = listOf(
        "bet",
        "casino",
        "paris sportif",
        "jackpot",
        "roulette",
        "poker",
        "slots",
        "1xbet",
        "1win",
        "betwinner",
        "melbet",
        "linebet",
        "sportybet",
        "premierbet",
        "paripesa",
        "megapari",
        "mostbet",
        "888starz",
        "betking",
        "betpawa",
        "bangbet",
        "afrikabet",
        "vbet",
        "betclic",
        "stake",
        "bwin",
        "lonabet",
        "lottery",
        "loterie",
        "porn",
        "xxx",
        "xvideo",
        "xnxx",
        "xhamster",
        "chaturbate",
        "vpn",
        "proxy",
        "psiphon",
        "orbot",
        "tor browser",
        "dns changer",
        "hotspot shield",
        "unblock",
    )

    fun getBlockedPackages(context: Context): Set<String> {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The embedded defaults are returned only while nothing has been stored. Once a set is
        // written, even an empty one, the defaults no longer apply.
        return prefs.getStringSet(KEY_PACKAGES, DEFAULT_BLOCKED_PACKAGES) ?: DEFAULT_BLOCKED_PACKAGES
    }

    fun setBlockedPackages(context: Context, packages: Set<String>) {
        // Verrou : après onboarding, impossible de retirer/remplacer la liste -> union
        // avec l'actuelle (on n'ajoute que du bloqué). Avant onboarding : écriture libre.
        val effective = if (isLocked(context)) getBlockedPackages(context) + packages else packages
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putStringSet(KEY_PACKAGES, effective)
            .apply()
    }

    fun addBlockedPackages(context: Context, newPackages: Set<String>) {
        // This always unions, so it only adds, whether or not the lock is on.
        setBlockedPackages(context, getBlockedPackages(context) + newPackages)
    }

    fun getBlockedDomains(context: Context): Set<String> {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // An absent key gives an empty custom set, so the embedded list is still returned.
        val custom = prefs.getStringSet(KEY_DOMAINS, null) ?: emptySet()
        // Toujours l'union avec la liste embarquée de DomainBlockList.
        return custom + DomainBlockList.DEFAULT_BLOCKED_DOMAINS
    }

    fun setBlockedDomains(context: Context, domains: Set<String>) {
        // Verrou : même principe que setBlockedPackages (après onboarding, union only).
        val effective = if (isLocked(context)) getBlockedDomains(context) + domains else domains
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putStringSet(KEY_DOMAINS, effective)
            .apply()
    }
}
