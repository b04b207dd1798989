package com.calterel.nobet.block

import com.calterel.nobet.update.UpdateConfig

/**
 * Listes de domaines bloqués (paris, casino, adulte, contournement), détection heuristique
 * et petite allowlist d'infrastructures utiles.
 */
object DomainBlockList {

    // ── Domaines de paris sportifs ────────────────────────────────────────────
    private val BETTING_DOMAINS = setOf(
        "", "",
        "1win.africa", "", "", "", "", "", "", "",
        "", "1xbet.africa", "", "", "", "", "",
        "", "", "", "", "", "", "", "",
        "", "", "", "", "", "22bet.africa", "",
        "", "", "", "", "accessbet.com", "afrikabet.com",
        "bangbet.com", "bc.game", "", "", "", "", "",
        "", "betandyou.com", "betano.br", "betano.com", "betano.pt", "betboo.com", "betbrain.com",
        "betcity.ru", "betclic.africa", "betclic.com", "betclic.fr", "betexplorer.com", "betfair.com", "betfair.es",
        "betfast.io", "betfred.com", "betika.com", "betking.com", "", "", "",
        "betminds.com", "betmotion.com", "betnacional.com", "betonline.ag", "betpawa.africa", "betpawa.com",
        "betsafe.com", "betsson.com", "betsul.com", "", "betwarrior.com", "betway.africa",
        "betway.co.za", "betway.com", "betwinner.africa", "betwinner.com", "betwinner.net", "betwinner1.com",
        "betwinner2.com", "", "bovada.lv", "", "bwin.fr", "cases.gg", "clash.gg", "codere.com",
        "", "", "csgoempire.com", "dafabet.com", "draftkings.com", "duelbits.com",
        "euromillions.com", "fanduel.com", "farmskins.com", "", "fonbet.ru", "forebet.com", "",
        "gamdom.com", "", "helabet.com", "hellcase.com", "hollywoodbets.net", "interwetten.com",
        "jackpot.com", "key-drop.com", "keydrop.com", "ladbrokes.com", "leon.ru", "leovegas.com", "linebet.africa",
        "linebet.com", "lonab.bf", "lonabet.bf", "lonaci.ci", "lonaci.com", "lonase.sn", "loto.fr", "lottery.co.uk",
        "lottoland.com", "lottostar.co.za", "", "marathonbet.com", "marathonbet.ru", "megapari.africa",
        "megapari.com", "melbet.africa", "melbet.ci", "melbet.com", "melbet.net", "melbet.org", "merrybet.com",
        "mostbet.africa", "mostbet.com", "mozzartbet.co.ke", "mozzartbet.com", "msport.africa", "msport.com",
        "mybookie.ag", "nairabet.com", "nordicbet.com", "oddschecker.com", "oddspedia.com", "oddsportal.com",
        "odibets.com", "olimp.kz", "olimpbet.kz", "orangebet.africa", "paddypower.com", "pari.ru",
        "parimatch.co.tz", "parimatch.com", "parionssport.fdj.fr", "parionssport.fr", "paripesa.africa",
        "paripesa.com", "", "", "", "", "pointsbet.com", "powerball.com",
        "premierbet.africa", "premierbet.bf", "premierbet.ci", "premierbet.co", "premierbet.com", "pronosoft.com",
        "rojabet.com", "rollbit.com", "roobet.com", "sbobet.com", "sbobet.net", "shuffle.com", "skybet.com",
        "soccervista.com", "sportingbet.com", "sportpesa.co.ke", "sportpesa.com", "sportsbet.com.au",
        "sportsbet.io", "sportybet.africa", "sportybet.com", "sportybet.gh", "sportybet.ng", "sportytrader.com",
        "stake.bet", "stake.com", "stake.us", "sunbet.co.za", "supabets.co.za", "surebet247.com", "thelotter.com",
        "tipico.com", "ufabet.com", "unibet.com", "unibet.fr", "", "", "williamhill.com",
        "winline.ru", "winmasters.com", "yesplay.bet", "zeturf.fr",
    )

    // ── Casino / jeux d'argent ────────────────────────────────────────────────
    private val CASINO_DOMAINS = setOf(
        "", "",
        "", "", "", "askgamblers.com", "betchain.com", "betrivers.com",
        "bitcasino.io", "bitstarz.com", "borgatacasino.com", "bovada.lv", "caesarscasino.com", "casino.com",
        "casino.guru", "casinoeuro.com", "casinomeister.com", "casinoroom.com", "casumo.com", "cloudbet.com",
        "fairspin.io", "fortunejack.com", "ggpoker.com", "grandvegascasino.com", "ignitioncasino.eu",
        "jackpotcity.com", "joycasino.com", "luckynugget.com", "mansioncasino.com", "mrgreen.com", "olimp.casino",
        "partypoker.com", "", "pin-up.casino", "pinco.casino", "pinup.bet", "pokerbros.net",
        "pokerstars.com", "pokerstars.eu", "royalvegascasino.com", "sloto.cash", "slotscity.com", "",
        "spinpalace.com", "starzbet.com", "vulkan-vegas.com", "vulkanvegas.com", "wildcasino.ag", "winamax.fr",
        "zodiaccasino.com",
    )

    // ── Sites pour adultes ────────────────────────────────────────────────────
    private val ADULT_DOMAINS = setOf(
        "", "", "",
        "admireme.vip", "adult-fanfiction.org", "adultfriendfinder.com", "adultsearch.com", "adulttime.com",
        "adultwork.com", "", "animeidhentai.com", "anyporn.com", "ashleymadison.com", "asstr.org",
        "bangbros.com", "", "bedpage.com", "", "benaughty.com", "blacked.com", "bongacams.com",
        "boobpedia.com", "boundhub.com", "brazzers.com", "", "", "camsoda.com", "camvideos.tv",
        "camwhores.tv", "celebjihad.com", "chaturbate.com", "chaturbate.eu", "cliphunter.com", "",
        "coomer.party", "coomer.su", "daftsex.com", "danbooru.donmai.us", "deeper.com", "digitalplayground.com",
        "drtuber.com", "e-hentai.org", "e621.net", "empflix.com", "eporner.com", "ero-advertising.com", "erome.com",
        "eroprofile.com", "", "evilangel.com", "", "exhentai.org", "exoclick.com", "",
        "extremetube.com", "", "fancentro.com", "fansly.com", "", "fapello.com", "",
        "fetlife.com", "fling.com", "", "", "furaffinity.net", "", "gelbooru.com",
        "gotporn.com", "hanime.tv", "hanime1.me", "hardx.com", "hclips.com", "hegre.com", "",
        "hentaicity.com", "hentaifox.com", "hentaigasm.com", "hentaihaven.org", "hentaihaven.xxx", "hentaimama.io",
        "hentaistream.com", "hitomi.la", "hqporner.com", "hustler.com", "iceporn.com", "imagefap.com", "imlive.com",
        "iwantclips.com", "", "jerkmate.com", "jizzbunker.com", "juicyads.com", "julesjordan.com",
        "justfor.fans", "keezmovies.com", "kemono.party", "kemono.su", "", "literotica.com",
        "livejasmin.com", "loyalfans.com", "luscious.net", "lushstories.com", "manyvids.com", "megapersonals.eu",
        "", "metart.com", "mmsbee.com", "mofos.com", "motherless.com", "muchohentai.com",
        "myfreecams.com", "naughtyamerica.com", "nhentai.net", "nhentai.to", "nubilefilms.com", "nubiles.net",
        "nudevista.com", "nudostar.com", "nuvid.com", "onlyfans.com", "penthouse.com", "perfectgirls.net",
        "", "playboy.com", "plugrush.com", "", "porndig.com", "pornerbros.com", "pornhat.com",
        "pornhd.com", "pornhub.com", "pornhub.net", "pornhub.org", "pornhubpremium.com", "pornktube.com",
        "pornone.com", "pornoxo.com", "pornpics.com", "pornpros.com", "porntrex.com", "porntube.com", "private.com",
        "pururin.to", "realitykings.com", "redgifs.com", "redtube.com", "redtube.net", "",
        "rule34.paheal.net", "rule34.us", "", "", "sankakucomplex.com", "scrolller.com",
        "seeking.com", "seekingarrangement.com", "", "sexart.com", "sexstories.com", "skipthegames.com",
        "slixa.com", "slutload.com", "socialmediagirls.com", "spankbang.com", "spankwire.com", "streamate.com",
        "stripchat.com", "sunporno.com", "", "", "teamskeet.com", "thothub.to", "thumbzilla.com",
        "tnaflix.com", "trafficfactory.biz", "trafficjunky.com", "trafficjunky.net", "trafficstars.com",
        "tryst.link", "tsumino.com", "", "tushy.com", "", "vixen.com", "vporn.com",
        "", "wicked.com", "", "xhamster.com", "xhamster.desi", "xhamster.one",
        "xhamster1.com", "xhamster2.com", "xhamster3.com", "xhamsterlive.com", "", "xmatch.com",
        "", "", "", "", "", "", "xtube.com", "",
        "", "xvideos.com", "xvideos.es", "xvideos2.com", "xvideos3.com", "", "xxxfiles.com",
        "", "youporn.com", "youporngay.com", "yourlust.com", "",
    )

    // ── Proxies, VPN et autres outils de contournement ────────────────────────
    private val BYPASS_DOMAINS = setOf(
        "", "anonymizer.com",
        "anonymouse.org", "betternet.co", "cloudflareclient.com", "cloudmosa.net", "croxyproxy.com",
        "cyberghostvpn.com", "expressvpn.com", "filterbypass.me", "free-proxy.cz", "getlantern.org", "hide.me",
        "hidemyass.com", "hidester.com", "", "hotspotshield.com", "ipvanish.com", "", "kproxy.com",
        "lantern.io", "mullvad.net", "", "opera-mini.com", "opera-mini.net", "privateinternetaccess.com",
        "protonvpn.com", "", "proxysite.com", "psiphon.ca", "psiphon3.com", "puffinbrowser.com",
        "purevpn.com", "spys.one", "surfshark.com", "torguard.net", "torproject.org", "translate.goog",
        "translate.googleusercontent.com", "tunnelbear.com", "", "", "ultrasurf.us",
        "unblocker.us", "", "vpngate.net", "", "warp.plus", "webproxy.to", "windscribe.com",
        "zenmate.com",
    )

    // ── DNS-over-HTTPS: résolveurs qui contourneraient le filtrage DNS local ──
    private val DOH_HOSTS = setOf(
        "",
        "chrome.cloudflare-dns.com", "cloudflare-dns.com", "dns-family.adguard.com", "dns-unfiltered.adguard.com",
        "dns.adguard-dns.com", "dns.adguard.com", "dns.alidns.com", "dns.brahma.world", "dns.cloudflare.com",
        "dns.controld.com", "dns.digitale-gesellschaft.ch", "dns.google", "dns.google.com", "dns.mullvad.net",
        "dns.nextdns.io", "dns.opendns.com", "dns.quad9.net", "dns.rubyfish.cn", "dns.sb", "dns.twnic.tw",
        "dns0.eu", "dns10.quad9.net", "dns11.quad9.net", "dns64.dns.google", "dns9.quad9.net",
        "doh.applied-privacy.net", "doh.appliedprivacy.net", "doh.cleanbrowsing.org", "", "",
        "doh.familyshield.opendns.com", "", "doh.libredns.gr", "doh.mullvad.net", "",
        "", "doh.tiar.app", "doh.tiarap.org", "", "family.cloudflare-dns.com", "freedns.controld.com",
        "jp.tiar.app", "mozilla.cloudflare-dns.com", "", "one.one.one.one", "ordns.he.net",
        "security.cloudflare-dns.com", "zero.dns0.eu",
    )

    // ── Infrastructures et sites d'aide jamais bloqués par l'heuristique ──────
    private val INFRA_ALLOWLIST = setOf(
        "android.com", "apple.com",
        "begambleaware.org", "byteoversea.com", "cdninstagram.com", "facebook.com", "", "",
        "fortifyprogram.org", "gamanon.org", "gambleaware.org", "gamblersanonymous.org",
        "gamblinghelponline.org.au", "gamblingtherapy.org", "gamcare.org.uk", "github.com", "githubassets.com",
        "githubusercontent.com", "google.com", "googleapis.com", "googleusercontent.com", "googlevideo.com",
        "gradle.org", "gstatic.com", "", "", "ibytedtos.com", "icloud.com", "instagram.com",
        "joueurs-info-service.fr", "", "maven.org", "microsoft.com", "msftconnecttest.com", "",
        "mzstatic.com", "ncpgambling.org", "", "", "office.com", "office.net", "onatel.bf",
        "orange.bf", "orange.com", "saa-recovery.org", "sexaa.org", "", "telegram.org", "telesco.pe",
        "tiktok.com", "", "", "whatsapp.com", "whatsapp.net", "windowsupdate.com",
        "yourbrainonporn.com", "youtube.com", "",
    )

    val DEFAULT_BLOCKED_DOMAINS: Set<String> = BETTING_DOMAINS + CASINO_DOMAINS + ADULT_DOMAINS + BYPASS_DOMAINS

    // Domaines jamais résolus volontairement par l'app.
    val ALWAYS_NXDOMAIN_DOMAINS: Set<String> = setOf("use-application-dns.net") + DOH_HOSTS

    // ── Filet générique: domaines/tokens jeux d'argent et contenu adulte ──────
    // Si un domaine n'est pas dans les listes ci-dessus mais ressemble à du
    // paris/casino/pornographie, on bloque quand même.

    // Sous-chaînes fortes: leur seule présence suffit à marquer un domaine ou un texte.
    private val STRONG_SUBSTRINGS = listOf(
        // Paris sportifs
        "xbet","betwin","betking","betpawa","bangbet","betway","betfair","betclic","betsson",
        "betsafe","betano","betfred","betvictor",
        "betika","betboo","betwinner","melbet","linebet","sportybet","premierbet",
        "paripesa","megapari","mostbet","parimatch","pinup",
        "pin-up","dafabet","sbobet","helabet","betandyou",
        "sportsbet","sportsbook","bookmaker",
        // Casino / jeux d'argent
        "casino","jackpot","roulette","blackjack","poker","slotmachine","slots",
        "gambl","lottery","loterie","lotto","bingo","parifoot","parisport",
        "paris-sportif","parissportif","pronostic","pronos",
        "vulkanvegas","vulkan-vegas","joycasino","fortunejack","bitcasino",
        "sportingbet",
        // Adulte
        "porn","xxx","xvideo","xhamster","youporn","redtube","brazzers",
        "chaturbate","livejasmin","spankbang","onlyfans","hentai",
        "erotic","erotik","nude","naked","fuck","pussy","boobs","tits",
        "slut","whore","camgirl","livecam","sexcam","sexe","sexy","sexo",
        "escorts","escortgirl","escortservice",
        "fetish","orgasm","cumshot","blowjob","gangbang",
        "adultvideo","adultcontent","adultsite","adultfriend","adultwork",
        "adulttime","freeporn",
        // Proxy/VPN/Bypass
        "unblock","proxysite","webproxy","hidemy","psiphon","anonymizer"
    )

    // TLD associés aux jeux d'argent ou au contenu adulte
    private val SUSPICIOUS_TLDS = setOf(
        "","casino","poker","bingo","lotto","porn","xxx","","adult","sexy","","webcam"
    )

    // Faux-positifs notoires contenant un sous-fragment suspect ("bet", "sex")
    private val TOKEN_WHITELIST = setOf(
        "beta","betas","better","betters","betterment","between","betwixt","beth","bethany","bethel","bethlehem"
        ,"bethesda","betty","betsy","betray","betrayal","betrayed","betrays","betel","betelgeuse","betide"
        ,"betake","betook","betroth","betrothed","bette","bettina","abet","abets","alphabet","alphabets",
        "sherbet","sherbets","essex","sussex","middlesex","wessex","unisex","nobet"
    )

    // Signaux de rétablissement/aide: un texte qui évoque l'arrêt, la guérison
    // ou un soutien n'est pas jugé suspect.
    private val RECOVERY_HINTS = listOf(
        "addiction","addicted","addict","dépendance","dependance","recovery","anonymous",
        "guérir","guerir","gambleaware","arrêter de","arreter de","quit gambling","stop gambling"
    )

    // Vérifie si un domaine doit être bloqué
    /** Cœur du blocage: vrai si le domaine (ou un parent) est bloqué.
     *  [userBlocked] = blocages personnalisés de l'utilisateur, consultés à chaque appel.
     *  Un domaine de [INFRA_ALLOWLIST] échappe à l'heuristique, mais reste bloqué s'il figure
     *  dans les listes explicites ou parmi les hôtes DoH. */
    fun shouldBlock(domain: String, userBlocked: Set<String>): Boolean {
        val d = normalize(domain)
        if (d.isEmpty()) return false
        // Ne jamais bloquer l'hôte du manifeste de mise à jour.
        if (isUpdateHost(d)) return false
        // Bloque toujours le domaine si explicitement listé dans les domaines par défaut
        // ou dans les blocages de l'utilisateur, même si son label contient
        // un mot infra d'allowlist comme "google" ou "github".
        if (matchesSuffix(d, userBlocked) || matchesSuffix(d, DEFAULT_BLOCKED_DOMAINS)) return true
        // Les hôtes DoH passent avant l'allowlist infra: c'est la protection anti-contournement.
        if (matchesSuffix(d, ALWAYS_NXDOMAIN_DOMAINS)) return true
        if (matchesSuffix(d, INFRA_ALLOWLIST)) return false
        return isSuspiciousDomain(d)
    }

    private fun isUpdateHost(d: String): Boolean {
        val canonical = UpdateConfig.MANIFEST_HOST
        return canonical.isNotEmpty() && (d == canonical || d.endsWith(".$canonical"))
    }

    /** Vrai si le domaine ou l'un de ses parents figure dans [blockedSet]. */
    fun isBlocked(domain: String, blockedSet: Set<String>): Boolean =
        matchesSuffix(normalize(domain), blockedSet)

    /** Vrai si le domaine ressemble à du paris/casino ou contenu adulte non listé. */
    fun isSuspiciousDomain(domain: String): Boolean {
        val d = normalize(domain)
        if (d.isEmpty()) return false
        val labels = d.split(*charArrayOf())
        if (labels.last() in SUSPICIOUS_TLDS) return true
        if (STRONG_SUBSTRINGS.any { d.contains(it) }) return true
        // Jetons suspects dans chaque étiquette
        return labels.any { part -> part.split(*charArrayOf()).any { hasSuspiciousToken(it) } }
    }

    /** Vrai si un texte libre (mots de l'historique, terme de recherche, titre de page)
     *  contient un vocabulaire suspect paris/casino/adulte. */
    fun isSuspiciousText(text: String): Boolean {
        val t = text.lowercase()
        if (RECOVERY_HINTS.any { hint -> t.contains(hint) }) return false
        if (STRONG_SUBSTRINGS.any { t.contains(it) }) return true
        return t.split(NON_ALNUM).any { it.length >= 3 && hasSuspiciousToken(it) }
    }

    /**
     * Analyse hors-ligne d'une URL complète ou d'un terme de recherche:
     * le jugement repose uniquement sur l'hôte présent dans l'entrée et les listes locales.
     */
    fun isBlockedUrlText(text: String, userBlocked: Set<String>): Boolean {
        val entry = text.trim().lowercase()
        if (entry.isEmpty()) return false

        val host = extractHost(entry)
        if (host == null) return isSuspiciousText(entry)
        if (shouldBlock(host, userBlocked)) return true

        val query = extractSearchQuery(entry)
        return query != null && isSuspiciousText(query)
    }

    // ── Extraction locale de l'hôte et de la requête d'une URL ─────────────────

    /**
     * Extrait un hôte lisible depuis une URL complète.
     *   "https://m.facebook.com/foo?q=bar#x"  → "m.facebook.com"
     *   "www.youtube.com"                    → "www.youtube.com"
     *   "instagram.com:443"                   → "instagram.com"
     */
    private fun extractHost(text: String): String? {
        var s = text.trim().lowercase()
        val schemeEnd = s.indexOf("://")
        if (schemeEnd >= 0) s = s.substring(schemeEnd + 3)
        val slashIdx = s.indexOfFirst { it == '/' || it == '?' || it == '#' }
        if (slashIdx >= 0) s = s.substring(0, slashIdx)
        val atIdx = s.lastIndexOf('@')
        if (atIdx >= 0) s = s.substring(atIdx + 1)
        val colonIdx = s.indexOf(':')
        if (colonIdx >= 0) s = s.substring(0, colonIdx)
        s = s.trim().removeSuffix(".")
        return if (s.isNotEmpty() && '.' in s && ' ' !in s) s else null
    }

    /** Extrait le paramètre de recherche d'une URL (ex: "?query=..."). */
    private fun extractSearchQuery(text: String): String? {
        val candidates = listOf("?query=", "&query=", "?text=", "&text=", "?search=", "&search=")
        for (k in candidates) {
            val idx = text.indexOf(k)
            if (idx >= 0) {
                var v = text.substring(idx + k.length)
                val amp = v.indexOf('&')
                if (amp >= 0) v = v.substring(0, amp)
                v = v.replace('+', ' ').replace("%20", " ")
                return v
            }
        }
        return null
    }

    // ── Internes ─────────────────────────────────────────────────────────────

    private fun normalize(domain: String) = domain.trim().lowercase().removeSuffix(".")

    private val NON_ALNUM = Regex("")

    /** Vrai si le domaine ou l'un de ses parents (domaine racine) est dans la liste. */
    private fun matchesSuffix(domain: String, domains: Set<String>): Boolean {
        var d = domain
        while (true) {
            if (domains.contains(d)) return true
            val idx = d.indexOf('.')
            if (idx < 0) return false
            d = d.substring(idx + 1)
        }
    }

    /** Une étiquette suspecte: satisfait [tokenRule], directement ou une fois débarrassée
     *  de ses chiffres de début et de fin — jamais si elle figure dans [TOKEN_WHITELIST]. */
    private fun hasSuspiciousToken(part: String): Boolean {
        if (part.length < 3 || part in TOKEN_WHITELIST) return false
        if (tokenRule(part)) return true
        // retire les chiffres en début et en fin d'étiquette (ex: slots24)
        val core = part.trim { it.isDigit() }
        return core.length >= 3 && core != part && core !in TOKEN_WHITELIST && tokenRule(core)
    }

    private fun tokenRule(p: String): Boolean =
        p.endsWith("bets")

}
