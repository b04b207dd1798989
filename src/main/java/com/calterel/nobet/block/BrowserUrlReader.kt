package com.calterel.nobet.block

import android.view.accessibility.AccessibilityNodeInfo

/**
 * Tente d'extraire l'URL affichée dans la barre d'adresse du navigateur via
 * l'arbre d'accessibilité. Utilise les ids connus de barre d'adresse, puis
 * un parcours borné de l'arbre pour les navigateurs inconnus.
 */
object BrowserUrlReader {

    /**
     * Ids are fully qualified ("package:id/name"), the form findAccessibilityNodeInfosByViewId
     * expects. For each package, they are tried in list order.
     */
    private val URL_BAR_IDS: Map<String, List<String>> = mapOf(
        // Chrome / Chromium
        "com.android.chrome"          to listOf("com.android.chrome:id/url_bar"),
        "com.chrome.beta"             to listOf("com.chrome.beta:id/url_bar"),
        "com.chrome.dev"              to listOf("com.chrome.dev:id/url_bar"),
        "com.chrome.canary"           to listOf("com.chrome.canary:id/url_bar"),
        "com.google.android.apps.chrome" to listOf("com.google.android.apps.chrome:id/url_bar"),
        "com.brave.browser"           to listOf("com.brave.browser:id/url_bar"),
        "com.microsoft.emmx"          to listOf("com.microsoft.emmx:id/url_bar"),
        "com.kiwibrowser.browser"     to listOf("com.kiwibrowser.browser:id/url_bar"),
        "com.vivaldi.browser"         to listOf("com.vivaldi.browser:id/url_bar"),
        // Samsung Internet
        "com.sec.android.app.sbrowser" to listOf("com.sec.android.app.sbrowser:id/location_bar_edit_text"),
        // Firefox
        "org.mozilla.firefox"         to listOf("org.mozilla.firefox:id/mozac_browser_toolbar_url_view", "org.mozilla.firefox:id/url_bar_title"),
        "org.mozilla.fenix"           to listOf("org.mozilla.fenix:id/mozac_browser_toolbar_url_view"),
        "org.mozilla.focus"           to listOf("org.mozilla.focus:id/display_url"),
        // DuckDuckGo
        "com.duckduckgo.mobile.android" to listOf("com.duckduckgo.mobile.android:id/omnibarTextInput"),
    )

    // Patterns génériques pour navigateurs inconnus.
    private val URL_ID_HINTS = listOf("url", "omnibox", "location_bar", "address_bar", "addressbar")
    private val PACKAGE_HINTS = listOf("browser", "chrome", "firefox", "opera", "brave", "duckduckgo")

    /**
     * This uses substring hints, so any package whose name contains "chrome", "browser" and so on
     * is treated as a browser.
     */
    fun isBrowser(packageName: String): Boolean {
        if (URL_BAR_IDS.containsKey(packageName)) return true
        val p = packageName.lowercase()
        return PACKAGE_HINTS.any { p.contains(it) }
    }

    /**
     * Lit le texte de la barre d'adresse depuis la racine de la fenêtre actuelle.
     * Retourne l'URL saisie/affichée ou null si introuvable.
     */
    fun readUrlText(root: AccessibilityNodeInfo, packageName: String): String? {
        val knownIds = URL_BAR_IDS[packageName]
        if (knownIds != null) {
            for (id in knownIds) {
                var result: String? = null
                try {
                    // The first node with non-blank text wins for this id.
                    val nodes = root.findAccessibilityNodeInfosByViewId(id) ?: continue
                    for (node in nodes) {
                        if (result == null) {
                            val t = node.text?.toString()
                            if (!t.isNullOrBlank()) result = t
                        }
                        // Every returned node is recycled, including those after the one that
                        // supplied the result. The root stays owned by the caller.
                        node.recycle()
                    }
                } catch (_: Exception) {
                    // findAccessibilityNodeInfo* peut lever ; on ignore et on
                    // passe à l'id suivant, puis au repli de scan.
                }
                if (result != null) return result
            }
        }
        // Unknown packages, and known ones whose ids gave nothing, fall back to a depth-first scan
        // limited to MAX_NODES nodes in total.
        return scan(root, intArrayOf(MAX_NODES))
    }

    /**
     * The single-element array is shared by all recursive calls, so the budget bounds the whole
     * traversal, not each branch.
     */
    private fun scan(node: AccessibilityNodeInfo?, budget: IntArray): String? {
        if (node == null || budget[0] <= 0) return null
        budget[0]--
        val viewId = node.viewIdResourceName?.lowercase()
        val text = node.text?.toString()
        // A node matches only if it has non-blank text and a view id containing a hint. The first
        // match in pre-order is returned.
        if (!text.isNullOrBlank() && viewId != null) {
            for (hint in URL_ID_HINTS) {
                if (viewId.contains(hint)) return text
            }
        }
        val count = node.childCount
        for (i in 0 until count) {
            val child = node.getChild(i) ?: continue
            val r = scan(child, budget)
            // The child is recycled after its subtree is scanned, whether or not it matched.
            child.recycle()
            if (r != null) return r
        }
        return null
    }

    private const val MAX_NODES = 250
}
