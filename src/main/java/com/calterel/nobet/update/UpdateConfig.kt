package com.calterel.nobet.update

import java.net.URI

/**
 * Configuration des mises à jour.
 *
 * 1. Renseigner l'URL absolue (HTTPS) du fichier de version réel.
 *
 * 2. Le format du JSON est décrit dans UpdateChecker.
 *
 * SÉCURITÉ : le fichier est récupéré en HTTPS uniquement, et Nobet ne propose
 * l'APK que si son hôte correspond exactement à l'hôte de cette URL.
 */
object UpdateConfig {
    /** URL exacte du update.json (vide = fonction désactivée). */
    val MANIFEST_URL: String = ""

    /** Hôte de confiance déduit automatiquement depuis l'URL ci-dessus. */
    val MANIFEST_HOST: String = hostOf(MANIFEST_URL)

    /** true si une URL HTTPS exploitable est configurée. */
    fun isEnabled(): Boolean = MANIFEST_URL.startsWith("https://") && MANIFEST_HOST.isNotEmpty()

    /**
     * Returns the lowercased host. A URL that cannot be parsed or has no host yields an empty
     * host, which keeps isEnabled false.
     */
    private fun hostOf(url: String): String = try {
        URI(url).host?.lowercase().orEmpty()
    } catch (_: Exception) {
        ""
    }
}
