/*
 * Watches window events through the accessibility API and sends the user to blocking screens. A
 * window-state change runs a fixed order of checks: a protection issue reported by ProtectionGuard
 * hides most apps behind ProtectionAlertActivity, then guarded packages get delayed
 * uninstall-screen checks, then packages that are in the blocked set, are in the bypass-tool set
 * or have a suspicious label open BlockOverlayActivity. Browser events, content changes included,
 * schedule a debounced URL check against the blocked domain list. All delayed work runs on one
 * main-looper Handler, which also repeats the protection-issue check every three seconds from
 * connection until destroy, and each trigger path keeps its own cooldown timestamp.
 */
package com.calterel.nobet.block

import android.annotation.SuppressLint
import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent

@SuppressLint("AccessibilityPolicy")
class AppBlockAccessibilityService : AccessibilityService() {

    /**
     * Set in onServiceConnected and reloaded from BlockedAppsRepository on each window-state event
     * before it is read.
     */
    private lateinit var blockedPackages: Set<String>
    /**
     * Holds negative results as well as positive ones, so each package's label is looked up at
     * most once per service instance.
     */
    private val suspiciousLabelCache = mutableMapOf<String, Boolean>()
    private val guardHandler = Handler(Looper.getMainLooper())
    private var lastGuardTriggerMs: Long = 0L
    /**
     * Packages of every activity answering the HOME intent, resolved once on first use; if the
     * query throws, the set is empty and launchers are simply not allowed during an issue.
     */
    private val launcherPackages: Set<String> by lazy {
        try {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            packageManager.queryIntentActivities(intent, 0)
                .mapNotNull { it.activityInfo?.packageName }
                .toSet()
        } catch (_: Exception) {
            emptySet() // dynamic resolution failed
        }
    }

    private var lastWallMs: Long = 0L
    /**
     * Reposts itself after each run, so once posted it repeats every ISSUE_TICK_MS until its
     * callbacks are removed.
     */
    private val issueTick = object : Runnable {
        override fun run() {
            evaluateProtectionIssue()
            guardHandler.postDelayed(this, ISSUE_TICK_MS)
        }
    }
    private val guardCheck = Runnable { evaluateUninstallGuard() }
    private val browserCheck = Runnable { evaluateBrowserUrl() }
    /**
     * Last browser package seen; evaluateBrowserUrl reads it when the debounced check fires.
     */
    private var pendingBrowserPackage: String? = null
    private var lastBrowserBlockMs: Long = 0L

    override fun onServiceConnected() {
        super.onServiceConnected()
        blockedPackages = BlockedAppsRepository.getBlockedPackages(applicationContext)
        ProtectionGuard.tryRestoreVpn(applicationContext)
        // Removing first keeps a second connection from starting a second repeating tick.
        guardHandler.removeCallbacks(issueTick)
        guardHandler.postDelayed(issueTick, ISSUE_TICK_MS)
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (event == null) return
        if (event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED &&
            event.eventType != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
        ) {
            return
        }

        // Events without a package and this app's own windows are ignored, so the overlays never
        // trigger the checks themselves.
        val packageName = event.packageName?.toString() ?: return
        if (packageName == applicationContext.packageName) return

        // Runs for content changes too, since a URL can change without a new window.
        if (BrowserUrlReader.isBrowser(packageName)) {
            scheduleBrowserCheck(packageName)
        }

        // Everything below reacts only to window-state changes.
        if (event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return

        // If protection is broken, only system surfaces (VPN dialog, settings,
        // launcher, keyboard, emergency) are allowed; everything else is hidden
        // behind the protection wall.
        ProtectionGuard.currentIssue(applicationContext)?.let { issue ->
            if (issue == ProtectionGuard.Issue.VPN_DOWN &&
                ProtectionGuard.tryRestoreVpn(applicationContext)
            ) {
                return@let // restored silently; allow the foreground app
            }
            if (!isAllowedDuringIssue(packageName)) {
                showProtectionWall()
                return
            }
        }
        // The VPN dialog stops here whatever the issue state, so it is never covered by the block
        // overlay.
        if (packageName == VPN_DIALOG_PACKAGE) return

        if (UninstallGuard.isGuardedPackage(packageName)) {
            scheduleUninstallGuardChecks()
        }

        // Reloaded on every event so blocked packages saved elsewhere take effect without
        // reconnecting.
        blockedPackages = BlockedAppsRepository.getBlockedPackages(applicationContext)
        if (packageName in blockedPackages || packageName in BlockedAppsRepository.BYPASS_TOOL_PACKAGES) {
            blockAndShowOverlay()
            return
        }

        // A suspicious label adds the package to the persisted blocked set, so later launches hit
        // the set check above.
        if (isSuspiciousPackage(packageName)) {
            BlockedAppsRepository.addBlockedPackages(applicationContext, setOf(packageName))
            blockedPackages = BlockedAppsRepository.getBlockedPackages(applicationContext)
            blockAndShowOverlay()
        }
    }

    override fun onInterrupt() {}

    private fun isSuspiciousPackage(packageName: String): Boolean {
        suspiciousLabelCache[packageName]?.let { return it }
        val suspicious = try {
            val appInfo = packageManager.getApplicationInfo(packageName, 0)
            val label = packageManager.getApplicationLabel(appInfo).toString()
            BlockedAppsRepository.isSuspiciousAppLabel(label)
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
        suspiciousLabelCache[packageName] = suspicious
        return suspicious
    }

    private fun blockAndShowOverlay() {
        val overlayIntent = Intent(applicationContext, BlockOverlayActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK starts the overlay in a fresh task, dropping activities
            // already in that task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(overlayIntent)
    }

    private fun scheduleBrowserCheck(packageName: String) {
        pendingBrowserPackage = packageName
        // Removing before posting debounces: events less than 350 ms apart restart the delay, so a
        // burst yields one check for the last browser seen.
        guardHandler.removeCallbacks(browserCheck)
        guardHandler.postDelayed(browserCheck, 350)
    }

    private fun evaluateBrowserUrl() {
        val browser = pendingBrowserPackage ?: return
        val context = applicationContext
        // URL blocking applies only while UninstallGuard reports engaged.
        if (!UninstallGuard.isEngaged(context)) return

        val root = rootInActiveWindow ?: return
        val blocked = try {
            // The active window must still belong to the same browser; a null package or null URL
            // text counts as not blocked.
            root.packageName?.toString() == browser &&
                BrowserUrlReader.readUrlText(root, browser)
                    ?.let { DomainBlockList.isBlockedUrlText(it, BlockedAppsRepository.getBlockedDomains(context)) } == true
        } finally {
            // Recycling in finally returns the node even if reading the URL throws.
            root.recycle()
        }
        if (!blocked) return

        val now = SystemClock.elapsedRealtime()
        // A 1.5 s cooldown: a block at 10_000 ms suppresses another until 11_500 ms.
        if (now - lastBrowserBlockMs < 1_500L) return
        lastBrowserBlockMs = now

        // Going home first, then opening the overlay 250 ms later, moves the browser out of the
        // foreground before the overlay starts.
        performGlobalAction(GLOBAL_ACTION_HOME)
        guardHandler.postDelayed({ blockAndShowOverlay() }, 250)
    }

    private fun evaluateProtectionIssue() {
        val context = applicationContext
        // Mirrors the event path: a VPN that restarts silently is not treated as an issue.
        val issue = ProtectionGuard.currentIssue(context) ?: return
        if (issue == ProtectionGuard.Issue.VPN_DOWN &&
            ProtectionGuard.tryRestoreVpn(context)
        ) {
            return
        }
        val root = rootInActiveWindow ?: return
        val foreground = try {
            root.packageName?.toString()
        } finally {
            // The elvis applies to the whole try expression, so a window without a package ends
            // the check after the node is recycled.
            root.recycle()
        } ?: return
        if (foreground == context.packageName) return
        if (isAllowedDuringIssue(foreground)) return
        showProtectionWall()
    }

    /**
     * Checks in order: fixed system packages, guarded packages, home launchers, the default
     * keyboard, then keywords; for example com.example.smsmessaging passes because its lowercased
     * name contains messaging.
     */
    private fun isAllowedDuringIssue(packageName: String): Boolean {
        if (packageName in ALLOWED_DURING_ISSUE) return true
        if (UninstallGuard.isGuardedPackage(packageName)) return true
        if (packageName in launcherPackages) return true
        if (defaultKeyboardPackage() == packageName) return true
        val lower = packageName.lowercase()
        return ALLOWED_KEYWORDS.any { lower.contains(it) }
    }

    private fun defaultKeyboardPackage(): String? =
        try {
            Settings.Secure.getString(
                contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD,
            )?.substringBefore('/')
        } catch (_: Exception) {
            null
        }

    private fun showProtectionWall() {
        val now = SystemClock.elapsedRealtime()
        // One 1.5 s cooldown shared by the event path and the 3 s tick, so repeated events do not
        // relaunch the wall each time.
        if (now - lastWallMs < 1_500L) return
        lastWallMs = now
        startActivity(
            Intent(applicationContext, ProtectionAlertActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
        )
    }
    private fun scheduleUninstallGuardChecks() {
        // Rechecks at 100, 450 and 1200 ms give the guarded screen time to render; removeCallbacks
        // clears every pending one first, so a new event restarts the series.
        guardHandler.removeCallbacks(guardCheck)
        guardHandler.postDelayed(guardCheck, 100)
        guardHandler.postDelayed(guardCheck, 450)
        guardHandler.postDelayed(guardCheck, 1_200)
    }

    private fun evaluateUninstallGuard() {
        val context = applicationContext
        // Nothing happens unless the guard is engaged and not currently unlocked.
        if (!UninstallGuard.isEngaged(context) || UninstallGuard.isUnlocked(context)) return

        val root = rootInActiveWindow ?: return
        val blocked = try {
            root.packageName?.toString()?.let { UninstallGuard.isGuardedPackage(it) } == true &&
                UninstallGuard.isProtectedScreen(context, root)
        } finally {
            root.recycle()
        }
        if (!blocked) return

        val now = SystemClock.elapsedRealtime()
        // A 3 s cooldown, twice the browser path's 1.5 s.
        if (now - lastGuardTriggerMs < 3_000L) return
        lastGuardTriggerMs = now

        performGlobalAction(GLOBAL_ACTION_HOME)
        guardHandler.postDelayed({
            val overlay = Intent(context, BlockOverlayActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(overlay)
        }, 250)
    }
    override fun onDestroy() {
        // A null token removes every pending runnable, including the self-reposting tick and
        // delayed overlay launches.
        guardHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        private const val VPN_DIALOG_PACKAGE = "com.android.vpndialogs"
        private const val ISSUE_TICK_MS = 3_000L

        /** System surfaces that stay usable while a protection issue is active. */
        private val ALLOWED_DURING_ISSUE = setOf(
            "android",
            "com.android.systemui",
            VPN_DIALOG_PACKAGE,
            "com.android.settings",
            "com.android.phone",
            "com.android.server.telecom",
            "com.android.permissioncontroller",
            "com.google.android.permissioncontroller",
        )
        /**
         * Matched as substrings of the lowercased package name, so any package whose name contains
         * one of them passes.
         */
        private val ALLOWED_KEYWORDS = listOf(
            "dialer", "telecom", "incallui", "contacts", "mms", "messaging",
            "launcher", "inputmethod", "keyboard", "emergency",
        )
    }
}
