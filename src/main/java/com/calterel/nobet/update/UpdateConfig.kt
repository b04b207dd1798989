package com.calterel.nobet.update

import java.net.URI

/**
 * Configuration des mises à jour.
 *
 * 1. Renseigner l'URL absolue (HTTPS) du fichier de version réel dans la
 *    propriété système "nobet.update.manifestUrl".
 *
 * 2. Le format du JSON est décrit dans UpdateChecker.
 *
 * SÉCURITÉ : le fichier est récupéré en HTTPS uniquement, et Nobet ne propose
 * l'APK que si son hôte correspond exactement à l'hôte de cette URL.
 */
object UpdateConfig {
    /**
     * URL exacte du update.json (vide = fonction désactivée), lue dans la
     * propriété système "nobet.update.manifestUrl".
     */
    val MANIFEST_URL: String get() = System.getProperty("nobet.update.manifestUrl", "")

    /** Hôte de confiance déduit automatiquement depuis l'URL ci-dessus. */
    val MANIFEST_HOST: String get() = hostOf(MANIFEST_URL)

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
