package com.calterel.nobet.update

import android.content.Context
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

/**
 * Vérification silencieuse "mise à jour dispo ?" à partir d'un petit
 * fichier JSON hébergé à l'adresse configurée dans UpdateConfig.
 *
 * Format attendu du fichier :
 * {
 *   "versionCode": 2,
 *   "versionName": "1.1",
 *   "apkUrl": "app.apk",
 *   "notes": "Texte optionnel"
 * }
 * "apkUrl" peut être un chemin relatif (résolu à partir du fichier) ou l'URL
 * complète de l'APK — mais uniquement si elle reste sur le même serveur que
 * le fichier, en HTTPS.
 *
 * - sans réseau : on affiche simplement la dernière mise à jour connue
 *   (mise en cache localement), si elle est plus récente que la version installée ;
 * - avec réseau : la mise en cache est rafraîchie au plus une fois toutes
 *   les 12 heures.
 */
object UpdateChecker {
    data class Update(
        val versionCode: Long,
        val versionName: String,
        val apkUrl: String,
        val notes: String
    )

    private const val PREFS = "nobet_update"
    private const val KEY_LAST_CHECK = "last_check_ms"
    private const val KEY_CODE = "latest_code"
    private const val KEY_NAME = "latest_name"
    private const val KEY_URL = "apk_url"
    private const val KEY_NOTES = "notes"
    private const val KEY_REMINDED_CODE = "reminded_code"
    private const val KEY_REMINDED_AT = "reminded_at_ms"

    /**
     * 12 h = 43,200,000 ms.
     */
    private const val CHECK_INTERVAL_MS = 12L * 60 * 60 * 1000
    // Délai avant de reproposer la mise à jour quand l'utilisateur dit
    // \"Plus tard\", même si des vérifications de version ont lieu entre-temps.
    private const val REMIND_INTERVAL_MS = 24L * 60 * 60 * 1000
    // Garde-fou contre une réponse anormalement grosse.
    private const val MAX_BODY_CHARS = 16 * 1024

    private const val TAG = "UpdateChecker"

    /**
     * Appelé depuis un thread de fond (lecture réseau autorisée). Utilise le
     * cache si la dernière tentative de vérification date de moins de 12h.
     *
     * @return la mise à jour à afficher, ou null (rien, version à jour,
     * fonction désactivée...).
     */
    fun checkBlocking(context: Context): Update? {
        if (!UpdateConfig.isEnabled()) return null
        val app = context.applicationContext
        val prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        // With no stored check time, the elapsed time is the whole clock value, so the first call
        // always fetches.
        val elapsedMs = System.currentTimeMillis() - prefs.getLong(KEY_LAST_CHECK, 0L)
        if (elapsedMs >= CHECK_INTERVAL_MS) {
            fetchAndStore(app)
        }

        // The cached offer is returned even when the fetch was skipped or failed, so an offline
        // device still sees the last known update.
        return storedUpdateIfNewer(app)
    }

    /** Vrai si cette version n'a pas encore été proposée dans les dernières 24h. */
    fun shouldRemind(context: Context, update: Update): Boolean {
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A different versionCode from the one last reminded is offered at once, whatever the 24 h
        // window says.
        val sameVersion = prefs.getLong(KEY_REMINDED_CODE, 0L) == update.versionCode
        val elapsedMs = System.currentTimeMillis() - prefs.getLong(KEY_REMINDED_AT, 0L)
        return !sameVersion || elapsedMs >= REMIND_INTERVAL_MS
    }

    fun markReminded(context: Context, update: Update) {
        context.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putLong(KEY_REMINDED_CODE, update.versionCode)
            .putLong(KEY_REMINDED_AT, System.currentTimeMillis())
            .apply()
    }

    /**
     * This does network I/O on the calling thread. Every early return below leaves the previous
     * cache untouched.
     */
    private fun fetchAndStore(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // On compte la tentative même en cas d'échec (hors-ligne, 404...) :
        // sinon chaque démarrage réessaierait de solliciter le serveur.
        prefs.edit().putLong(KEY_LAST_CHECK, System.currentTimeMillis()).apply()

        var connection: HttpURLConnection? = null
        try {
            connection = (URL(UpdateConfig.MANIFEST_URL).openConnection() as HttpURLConnection).apply {
                connectTimeout = 5000
                readTimeout = 5000
                requestMethod = "GET"
                useCaches = false
                setRequestProperty("Accept", "application/json")
            }

            if (connection.responseCode != HttpURLConnection.HTTP_OK) return

            val text = connection.inputStream.bufferedReader().use { it.readText() }
            // An oversized body is dropped without changing the cache.
            if (text.length > MAX_BODY_CHARS) return

            val json = JSONObject(text)
            val code = json.optLong("versionCode", 0L)
            val name = json.optString("versionName", "")
            val rawUrl = json.optString("apkUrl", "")
            val notes = json.optString("notes", "")

            // Pas d'APK exploitable = pas de mise à jour (évite l'état
            // \"persistant\" d'une annonce qu'on ne peut jamais installer).
            val apkUrl = resolveApkUrl(rawUrl) ?: return
            // Only positive version codes are cached, so every stored offer has code > 0.
            if (code <= 0L) return

            // All four values go in one edit, so name, URL and notes always belong to the same
            // fetch. The name is capped at 24 characters and the notes at 400.
            prefs.edit()
                .putLong(KEY_CODE, code)
                .putString(KEY_NAME, name.take(24))
                .putString(KEY_URL, apkUrl)
                .putString(KEY_NOTES, notes.take(400))
                .apply()
        } catch (error: Exception) {
            // Fichier absent, hors-ligne, JSON mal formé... Toujours silencieux.
            Log.d(TAG, "Vérification de version impossible pour le moment", error)
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Autorise un chemin relatif ou une URL absolue, mais uniquement si l'hôte
     * est exactement celui du fichier de version et si l'échange reste en
     * HTTPS. Cela évite qu'un JSON piraté redirige l'utilisateur vers un APK
     * arbitraire.
     */
    private fun resolveApkUrl(rawUrl: String): String? {
        if (rawUrl.isBlank()) return null

        return try {
            // A relative path like "app.apk" resolves next to the manifest file. An absolute URL
            // replaces it entirely and must then pass the scheme and host checks.
            val resolved = URI(UpdateConfig.MANIFEST_URL).resolve(rawUrl.trim())
            // A null host, for example from an opaque or authority-less URI, counts as a mismatch.
            val sameHost = resolved.host?.equals(UpdateConfig.MANIFEST_HOST, ignoreCase = true) == true
            if (resolved.scheme == "https" && sameHost) resolved.toString() else null
        } catch (_: Exception) {
            null
        }
    }

    private fun storedUpdateIfNewer(context: Context): Update? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val code = prefs.getLong(KEY_CODE, 0L)
        // Without a stored URL, no fetch has ever succeeded.
        val url = prefs.getString(KEY_URL, null) ?: return null
        // Only strictly newer codes are offered. An equal code means that version is already
        // installed.
        if (code <= installedVersionCode(context)) return null

        return Update(
            versionCode = code,
            versionName = prefs.getString(KEY_NAME, "") ?: "",
            apkUrl = url,
            notes = prefs.getString(KEY_NOTES, "") ?: ""
        )
    }

    private fun installedVersionCode(context: Context): Long {
        return try {
            PackageInfoCompat.getLongVersionCode(
                context.packageManager.getPackageInfo(context.packageName, 0)
            )
        } catch (_: Exception) {
            Long.MAX_VALUE // en cas de doute, on ne propose jamais de mise à jour
        }
    }
}
