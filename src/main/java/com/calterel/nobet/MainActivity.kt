/*
 * Main screen activity: it builds a five-section dashboard switched by the bottom navigation bar
 * and keeps it current with data read from the progress, quiz, savings, profile and parental
 * repositories. onCreate sets up navigation, the avatar, the animations and the button listeners
 * once. onResume rereads every card, schedules the local VPN check and starts the update check.
 * refreshDashboard runs in lifecycleScope and stores the progress in currentProgress, which
 * refreshSavingsCard later reads to get the day count. The progression list and the badge path are
 * built in code. The update and VPN dialogs are kept in fields so they never stack and can be
 * dismissed when the activity is destroyed.
 */
package com.calterel.nobet

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.calterel.nobet.block.BlockVpnService
import com.calterel.nobet.block.VpnRestoreActivity
import com.calterel.nobet.content.NobetMessages
import com.calterel.nobet.data.AppDatabase
import com.calterel.nobet.data.OnboardingStateRepository
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.data.UserProfileRepository
import com.calterel.nobet.data.UserProgressEntity
import com.calterel.nobet.databinding.ActivityMainBinding
import com.calterel.nobet.gamification.LevelSystem
import com.calterel.nobet.gamification.RelapseManager
import com.calterel.nobet.gamification.SavingsRepository
import com.calterel.nobet.gamification.SelfDiagnosisActivity
import com.calterel.nobet.onboarding.AppPickerActivity
import com.calterel.nobet.parent.ChildManagedActivity
import com.calterel.nobet.parent.ParentCodeActivity
import com.calterel.nobet.parent.ParentSpaceActivity
import com.calterel.nobet.quiz.BlockQuizRepository
import com.calterel.nobet.quiz.DailyQuizActivity
import com.calterel.nobet.quiz.QuizRepository
import com.calterel.nobet.quiz.TrainingQuizActivity
import com.calterel.nobet.quiz.TrainingQuizRepository
import com.calterel.nobet.ui.YaamAnimator
import com.calterel.nobet.update.UpdateChecker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Écran principal : progression, niveau, badges, quiz, économies,
 * espace parent et déclaration de rechute.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other use; every refresh and listener reads views through
     * it, so nothing may run before the inflate below.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Set only by the refreshDashboard coroutine. While it is still null, refreshSavingsCard
     * counts 0 days, so a stake saved before the first dashboard load shows 0 saved.
     */
    private var currentProgress: UserProgressEntity? = null
    /**
     * Position in avatarResources. It is restored from preferences by setupAvatarCustomization and
     * advanced on each tap of the header avatar.
     */
    private var avatarIndex = 0

    /**
     * The order of this array is the tap cycle. With three entries the index goes 0, 1, 2 and then
     * wraps back to 0.
     */
    private val avatarResources = intArrayOf(
        R.drawable.yaam_happy,
        R.drawable.yaam_determined,
        R.drawable.yaam_confident
    )

    /**
     * Kept so a repeated resume does not open a second VPN prompt, so checkForUpdate can skip
     * while this prompt is visible, and so onDestroy can dismiss it.
     */
    private var vpnDialog: AlertDialog? = null

    /**
     * Registered as a field initializer, so it is in place before the activity starts, as the
     * result API requires. Only RESULT_OK opens the parent space; a cancel or any other result
     * code does nothing.
     */
    private val parentCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            startActivity(
                Intent(this, ParentSpaceActivity::class.java)
            )
        }
    }

    /**
     * Only one-time setup happens here. Data-dependent cards are filled in onResume, so they
     * refresh each time the user returns from a quiz, the picker or the parent screens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupNavigation hides every section except home; it must run after setContentView so the
        // sections exist.
        setupNavigation()
        setupAvatarCustomization()

        YaamAnimator.startBreathing(binding.ivHomeYaam)
        YaamAnimator.startBlinking(binding.ivHomeYaam)
        YaamAnimator.startBreathing(binding.ivFounder)
        YaamAnimator.startBlinking(binding.ivFounder)

        // The quote is set once per creation, not on resume, so it stays the same while this
        // activity instance lives.
        binding.tvDailyQuote.text = NobetMessages.quoteOfTheDay()

        binding.btnDeclareRelapse.setOnClickListener { confirmRelapseDialog() }
        binding.btnBlockApps.setOnClickListener {
            startActivity(Intent(this, AppPickerActivity::class.java))
        }
        binding.btnPlayQuiz.setOnClickListener {
            startActivity(Intent(this, DailyQuizActivity::class.java))
        }
        binding.btnPlayQuizTab.setOnClickListener {
            startActivity(Intent(this, DailyQuizActivity::class.java))
        }
        binding.btnPlayTrainingTab.setOnClickListener {
            startActivity(Intent(this, TrainingQuizActivity::class.java))
        }
        binding.btnSaveStake.setOnClickListener {
            // toLongOrNull turns blank or non-numeric input into 0. For example, "abc" stores 0
            // and "1500" stores 1500. A leading minus sign is accepted by the parse, so "-5" is
            // passed on as -5.
            val amount = binding.etDailyStake.text?.toString()?.toLongOrNull() ?: 0L
            SavingsRepository.setDailyStake(applicationContext, amount)
            // refreshSavingsCard rewrites the field with the value now stored, so what the user
            // sees matches what the repository returns.
            refreshSavingsCard()
        }
        binding.btnSelfDiagnosis.setOnClickListener {
            startActivity(Intent(this, SelfDiagnosisActivity::class.java))
        }
        binding.btnParentSpace.setOnClickListener {
            // The parent code screen opens with the "generic" argument. Its result comes back to
            // parentCodeLauncher, which opens the parent space only on success.
            parentCodeLauncher.launch(
                ParentCodeActivity.intent(this, "generic")
            )
        }
        binding.btnChildInfo.setOnClickListener {
            startActivity(ChildManagedActivity.intent(this, false))
        }
    }

    /**
     * These calls run on every return to the screen. Each refresh overwrites the text it owns, so
     * calling them repeatedly does not pile up content.
     */
    override fun onResume() {
        super.onResume()
        refreshDashboard()
        refreshDailyQuizCard()
        refreshBlockQuizStats()
        refreshTrainingStatsCard()
        refreshParentalUi()
        // The VPN check runs 1.2 s later through the root view's message queue.
        // ensureNetworkProtection therefore checks again whether the activity is finishing or
        // destroyed, since that can change during the delay.
        binding.root.postDelayed({ ensureNetworkProtection() }, 1_200L)
        checkForUpdate()
    }

    // Vérifie une nouvelle version au retour et propose le téléchargement.
    private var updateDialog: AlertDialog? = null

    /**
     * Runs the update lookup on the IO dispatcher with the application context, then returns to
     * the main thread to decide whether to show anything. A null result ends the coroutine with no
     * UI. The reminder is marked before the dialog is built, so it counts as given whether the
     * user downloads, picks later, or the dialog is dismissed.
     */
    private fun checkForUpdate() {
        val appCtx = applicationContext
        lifecycleScope.launch {
            val update = withContext(Dispatchers.IO) {
                UpdateChecker.checkBlocking(appCtx)
            } ?: return@launch

            // The activity can start finishing while the IO call is in flight; building a dialog
            // on it at that point would fail, so the coroutine stops here.
            if (isFinishing || isDestroyed) return@launch
            // Ne pas empiler sur une autre boîte de dialogue (VPN, etc.).
            if (updateDialog?.isShowing == true || vpnDialog?.isShowing == true) return@launch
            if (!UpdateChecker.shouldRemind(appCtx, update)) return@launch
            UpdateChecker.markReminded(appCtx, update)

            // A blank versionName gives the title "Nouvelle version disponible"; a versionName X
            // gives "Nouvelle version X disponible". Blank notes add nothing to the message.
            val name = if (update.versionName.isNotBlank()) " ${update.versionName}" else ""
            val notes = if (update.notes.isNotBlank()) "\n\n${update.notes}" else ""
            updateDialog = AlertDialog.Builder(this@MainActivity)
                .setTitle("Nouvelle version$name disponible")
                .setMessage(
                    "Une mise à jour de NOBET est prête.$notes\n\n" +
                        "Télécharge-la, puis ouvre le fichier pour l'installer " +
                        "par-dessus l'app actuelle. Ta progression est conservée."
                )
                .setPositiveButton("Télécharger") { _, _ ->
                    try {
                        // Opens apkUrl with ACTION_VIEW. Any exception, such as no app able to
                        // handle the link, is swallowed and the dialog simply closes.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(update.apkUrl)
                            )
                        )
                    } catch (_: Exception) {
                        // Lien impossible à ouvrir : on ignore.
                    }
                }
                .setNegativeButton("Plus tard", null)
                .show()
        }
    }

    // S'assure que le filtre réseau (VPN local) tourne : le démarre si
    // l'autorisation est déjà accordée, sinon prévient l'utilisateur.
    private fun ensureNetworkProtection() {
        // The checks run in order: activity still alive, onboarding complete, our VPN not already
        // running. Only then is Android's VPN consent state queried.
        if (isFinishing || isDestroyed) return
        if (!OnboardingStateRepository.isOnboardingComplete(this)) return
        if (BlockVpnService.isOurVpnRunning) return
        val needsPrepare = try {
            // prepare returns an Intent when the user still has to grant VPN consent and null when
            // consent is already in place. An exception here counts as "no consent needed", so the
            // code goes on to start the service.
            VpnService.prepare(this) != null
        } catch (_: Exception) { false }
        if (needsPrepare) {
            // Prévenir l'utilisateur avant la demande d'autorisation d'Android.
            if (vpnDialog?.isShowing == true) return
            // The dialog cannot be cancelled; its single button opens VpnRestoreActivity, so the
            // user can only leave it by going through that screen.
            vpnDialog = AlertDialog.Builder(this)
                .setTitle("Active le filtre des sites")
                .setMessage(
                    "Cette mise à jour bloque aussi les sites de paris, de casinos et " +
                    "pour adultes. Android va te demander d'autoriser une connexion VPN " +
                    "locale : elle sert uniquement à filtrer les noms de sites, rien n'est " +
                    "envoyé à NOBET."
                )
                .setCancelable(false)
                .setPositiveButton("Activer") { _, _ ->
                    startActivity(Intent(this, VpnRestoreActivity::class.java))
                }
                .show()
            // Returning here means BlockVpnService.start is reached only when prepare reported
            // that no consent was needed.
            return
        }
        BlockVpnService.start(this)
    }

    /**
     * Both dialogs are tied to this activity's window, so they are dismissed before it goes away.
     */
    override fun onDestroy() {
        vpnDialog?.dismiss()
        updateDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Both parental cards follow the same flag: they are visible only in child mode and gone
     * otherwise.
     */
    private fun refreshParentalUi() {
        val childMode = ProtectionModeRepository.isChildMode(applicationContext)
        binding.cardChildManaged.visibility = if (childMode) View.VISIBLE else View.GONE
        binding.cardParentSpace.visibility = if (childMode) View.VISIBLE else View.GONE
    }

    /**
     * A single quiz state read feeds both the home card and the quiz tab, so the two always show
     * the same subtitle, streak and button label. hasPlayedToday selects the "done" or "to do"
     * strings.
     */
    private fun refreshDailyQuizCard() {
        val s = QuizRepository.getState(applicationContext)
        val subtitle = getString(
            if (s.hasPlayedToday) R.string.quiz_card_subtitle_done else R.string.quiz_card_subtitle_todo
        )
        // The format resource takes the streak first and the pearl total second; the argument
        // order must match its placeholders.
        val streak = getString(R.string.quiz_card_streak_format, s.streak, s.totalPerles)
        val cta = getString(
            if (s.hasPlayedToday) R.string.quiz_card_cta_done else R.string.quiz_card_cta
        )

        binding.tvQuizCardSubtitle.text = subtitle
        binding.tvQuizCardStreak.text = streak
        binding.btnPlayQuiz.text = cta

        binding.tvQuizTabSubtitle.text = subtitle
        binding.tvQuizTabStreak.text = streak
        binding.btnPlayQuizTab.text = cta
    }

    /**
     * The three counters fill block_quiz_stats_format in this order: blocks resisted, correct on
     * first try, total answered.
     */
    private fun refreshBlockQuizStats() {
        val s = BlockQuizRepository.getStats(applicationContext)
        binding.tvBlockQuizStats.text = getString(
            R.string.block_quiz_stats_format,
            s.totalBlocksResisted, s.totalCorrectFirstTry, s.totalAnswered
        )
    }

    /**
     * The training format receives total correct, total answered and best streak, in that order.
     */
    private fun refreshTrainingStatsCard() {
        val s = TrainingQuizRepository.getStats(applicationContext)
        binding.tvTrainingStatsTab.text = getString(
            R.string.quiz_tab_training_stats_format,
            s.totalCorrect, s.totalAnswered, s.bestStreak
        )
    }

    /**
     * A main-thread coroutine performs the steps in sequence: load or create the progress, derive
     * days and level, record a badge for a new level, then count stored badges. Because the count
     * is read after recordBadgeIfNewLevel, it can include a badge that call just recorded.
     */
    private fun refreshDashboard() {
        lifecycleScope.launch {
            val progress = RelapseManager.getOrCreateProgress(applicationContext)
            // Stored before refreshSavingsCard runs further down, so the savings card uses this
            // fresh day count rather than the previous one or 0.
            currentProgress = progress
            val days = LevelSystem.daysSince(progress.sinceTimestamp)
            val level = LevelSystem.levelForDays(days)
            RelapseManager.recordBadgeIfNewLevel(applicationContext, level)
            // Nombre de badges enregistrés en base.
            val badgeCount = AppDatabase.getInstance(applicationContext)
                .badgeDao()
                .getAll()
                .size

            // XP : 25 par jour, plafonnée à 99 999.
            val totalXp = (days * 25L).coerceAtMost(99999L)
            // Worked values for the XP above: 10 days gives 250 XP, while 4,000 days would give
            // 100,000 and is capped at 99,999.
            binding.tvTitleBadge.text = LevelSystem.titleForLevel(level)
            binding.tvLevel.text = getString(R.string.main_level_format, level)
            // days.toInt() only picks the plural form; the Long days value is what gets formatted
            // into the text.
            binding.tvDays.text =
                resources.getQuantityString(R.plurals.main_days_format, days.toInt(), days)
            binding.tvBadgeCount.text = getString(R.string.main_badge_count_format, badgeCount)
            binding.tvXp.text = getString(R.string.main_xp_format, totalXp)

            updateLevelProgress(days, level)

            renderProgression(days, level)
            refreshSavingsCard()
            // renderProgression and renderBadges both write tvHeaderTitle. renderBadges runs last,
            // so its badge-count text is the one left on screen.
            renderBadges(level, badgeCount)

            // Onglet Profil : titre + stats dérivées du suivi.
            val pseudo = UserProfileRepository.getPseudo(applicationContext)
            // With no pseudo set, the profile title falls back to the level title followed by
            // "Nobet Warrior".
            binding.tvProfileTitle.text = if (pseudo != null) {
                "$pseudo · ${LevelSystem.titleForLevel(level)}"
            } else {
                "${LevelSystem.titleForLevel(level)} · Nobet Warrior"
            }
            binding.tvProfileStats.text = getString(
                R.string.profile_stats_format,
                progress.relapseCount,
                // progress was read before recordBadgeIfNewLevel raised the record to this level.
                maxOf(progress.highestLevelEverReached, level),
                totalXp
            )
        }
    }

    /**
     * Fills the level bar and the "days until next level" text. A null remaining count means there
     * is no further level, so the bar is set to 100.
     */
    private fun updateLevelProgress(days: Long, currentLevel: Int) {
        val remaining = LevelSystem.daysUntilNextLevel(days)
        if (remaining == null) {
            binding.tvNextLevel.text = getString(R.string.main_max_level)
            binding.progressLevel.progress = 100
            return
        }
        // Progression dans l'intervalle entre le seuil du niveau courant et le suivant.
        val thresholds = LevelSystem.DAY_THRESHOLDS
        // Level L (starting at 1) reads the threshold at index L−1 as its start and index L as its
        // end, both clamped to the last index. With thresholds 2 and 7 and 4 days, span is 5, done
        // is 2, and the bar shows 40.
        val currentThreshold = thresholds[(currentLevel - 1).coerceAtMost(thresholds.lastIndex)]
        val nextThreshold = thresholds[currentLevel.coerceAtMost(thresholds.lastIndex)]
        // The span floor of 1 avoids dividing by zero when both clamped indexes land on the same
        // threshold.
        val span = (nextThreshold - currentThreshold).coerceAtLeast(1)
        // done is floored at 0, so a day count below the current threshold shows an empty bar
        // instead of a negative value.
        val done = (days - currentThreshold).coerceAtLeast(0)
        binding.progressLevel.progress = ((done * 100) / span).coerceIn(0, 100).toInt()
        binding.tvNextLevel.text =
            resources.getQuantityString(R.plurals.days_until_level, remaining, remaining)
    }

    private fun setupAvatarCustomization() {
        // The avatar choice is stored in the "nobet_ui" preferences under "avatar_index", separate
        // from the repositories.
        val prefs = getSharedPreferences("nobet_ui", MODE_PRIVATE)
        // An out-of-range stored value is clamped into the array: 7 becomes 2 and −1 becomes 0.
        avatarIndex = prefs.getInt("avatar_index", 0).coerceIn(0, avatarResources.lastIndex)
        applyAvatar()
        YaamAnimator.startBreathing(binding.ivHeaderAvatar, 0.06f, 1_100L)
        YaamAnimator.startBlinking(binding.ivHeaderAvatar)
        binding.ivHeaderAvatar.setOnClickListener {
            // Each tap advances the index, saves it with apply (written asynchronously), shows the
            // new image and plays the bounce.
            avatarIndex = (avatarIndex + 1) % avatarResources.size
            prefs.edit().putInt("avatar_index", avatarIndex).apply()
            applyAvatar()
            YaamAnimator.playTapBounce(binding.ivHeaderAvatar)
        }
    }

    private fun applyAvatar() {
        binding.ivHeaderAvatar.setImageResource(avatarResources[avatarIndex])
    }

    /**
     * Any menu id outside the five sections maps to null. The listener then returns false, so that
     * item is not shown as selected.
     */
    private fun sectionForMenuId(id: Int): View? = when (id) {
        R.id.navHome -> binding.sectionHome
        R.id.navProgress -> binding.sectionProgress
        R.id.navQuiz -> binding.sectionQuiz
        R.id.navBadges -> binding.sectionBadges
        R.id.navProfile -> binding.sectionProfile
        else -> null
    }

    private fun setupNavigation() {
        binding.bottomNav.setOnItemSelectedListener { item ->
            val section = sectionForMenuId(item.itemId) ?: return@setOnItemSelectedListener false
            showSection(section)
            true
        }
        // showSection is called directly as well, so the home section is displayed even if setting
        // the selected item does not trigger the listener.
        binding.bottomNav.selectedItemId = R.id.navHome
        showSection(binding.sectionHome)
    }

    /**
     * Only the selected section is made visible; every other visible section is set to GONE.
     */
    private fun showSection(selected: View) {
        val sections = listOf(
            binding.sectionHome, binding.sectionProgress, binding.sectionQuiz,
            binding.sectionBadges, binding.sectionProfile
        )
        sections.forEach { section ->
            if (section === selected) {
                // The fade-and-slide runs only when the section was hidden, so tapping the tab
                // that is already open does not replay it.
                if (section.visibility != View.VISIBLE) {
                    section.visibility = View.VISIBLE
                    section.alpha = 0f
                    section.translationY = 14f
                    section.animate()
                        .alpha(1f).translationY(0f)
                        .setDuration(220)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                }
            } else if (section.visibility == View.VISIBLE) {
                section.visibility = View.GONE
            }
        }
        // The scroll reset is posted so it runs after the visibility change has been laid out.
        binding.scrollContent.post { binding.scrollContent.scrollTo(0, 0) }
    }

    // Partage une victoire (palier atteint) dans un message motivant.
    private fun shareVictory(days: Int, saved: Long) {
        // %,d groups digits by the default locale, and then commas are swapped for spaces. In an
        // English locale, 12500 becomes "12,500" and then "12 500"; a locale that groups with
        // another character keeps that character.
        val savedFormatted = String.format("%,d", saved).replace(',', ' ')
        val text = "J'ai économisé $savedFormatted FCFA en $days jour(s) grâce à NOBET. " +
            "Je reprends le contrôle. 💪"
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(send, getString(R.string.share_victory_title)))
    }

    // Rafraîchit la carte « Tes économies » selon la progression.
    private fun refreshSavingsCard() {
        // Called both from the dashboard coroutine and from the save button. It rewrites the stake
        // field with the stored value, which replaces whatever the user typed.
        val daily = SavingsRepository.getDailyStake(applicationContext)
        binding.etDailyStake.setText(daily.toString())
        val days = currentProgress?.let { LevelSystem.daysSince(it.sinceTimestamp) } ?: 0L
        val saved = SavingsRepository.totalSaved(applicationContext, days)
        binding.tvTotalSaved.text =
            "%,d FCFA".format(saved).replace(',', ' ')
        val equivalence = SavingsRepository.equivalenceFor(saved)
        // This replace acts on the whole built string, so it also turns any comma inside the
        // equivalence text into a space.
        binding.tvEquivalence.text =
            "%,d FCFA économisés — %s".format(saved, equivalence).replace(",", " ")
    }

    /**
     * Rebuilds the milestone list from scratch on every dashboard refresh. The container is
     * cleared first so repeated resumes do not stack duplicate cards.
     */
    private fun renderProgression(days: Long, level: Int) {
        data class Milestone(val day: Int, val title: String, val subtitle: String)

        val container = binding.progressionContainer
        container.removeAllViews()

        val milestones = listOf(
            Milestone(0, "Départ", "Tu as choisi de reprendre le contrôle."),
            Milestone(2, "Premier cap", "La première preuve que tu peux tenir."),
            Milestone(7, "Une semaine", "La discipline commence à devenir une habitude."),
            Milestone(14, "Deux semaines", "Tu construis une nouvelle routine."),
            Milestone(30, "30 jours", "Un mois de constance."),
            Milestone(60, "60 jours", "Ton ancienne routine perd du terrain."),
            Milestone(90, "90 jours", "Un cap majeur. Continue."),
            Milestone(180, "180 jours", "Une transformation durable."),
            Milestone(365, "1 an", "Une année entière sous ton contrôle."),
        )

        milestones.forEachIndexed { index, m ->
            val done = days >= m.day
            val card = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // setPadding, the margins and the translations in this method take raw pixels and
                // are not scaled by screen density.
                setPadding(16, 14, 16, 14)
                background = rounded(
                    fill = if (done) "#E8F7DC" else "#F2F1EE",
                    stroke = if (done) "#58CC02" else "#DAD6CF"
                )
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.bottomMargin = 10
                layoutParams = lp
                // Cards start transparent and shifted 40 px left on even indexes and 40 px right
                // on odd ones; the animation below brings them back into place.
                alpha = 0f
                translationX = if (index % 2 == 0) -40f else 40f
            }

            val dot = TextView(this).apply {
                text = if (done) "✓" else "•"
                textSize = 20f
                setTextColor(Color.parseColor(if (done) "#3F9101" else "#6B7075"))
                gravity = Gravity.CENTER
                background = rounded(
                    fill = if (done) "#D3F0BC" else "#E8E3DC",
                    stroke = if (done) "#58CC02" else "#DAD6CF"
                )
                setPadding(10, 5, 10, 5)
            }
            card.addView(dot)

            val textBox = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(14, 0, 0, 0)
            }
            val title = TextView(this).apply {
                text = "${m.title}  ·  ${m.day} j"
                textSize = 15f
                setTextColor(Color.parseColor("#211C18"))
                setTypeface(typeface, Typeface.BOLD)
            }
            val desc = TextView(this).apply {
                text = m.subtitle
                textSize = 12f
                setTextColor(Color.parseColor("#766E64"))
                setPadding(0, 3, 0, 0)
            }
            textBox.addView(title)
            textBox.addView(desc)
            card.addView(textBox, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

            // Bouton Partager sur les paliers atteints.
            if (done) {
                // The amount shared is computed for the milestone's own day count, not for the
                // current streak. Sharing the 7-day card reports savings for 7 days.
                val saved = SavingsRepository.totalSaved(applicationContext, m.day.toLong())
                val share = TextView(this).apply {
                    text = "📤 Partager"
                    textSize = 10.5f
                    setTypeface(typeface, Typeface.BOLD)
                    setTextColor(Color.parseColor("#1C6B00"))
                    background = rounded(fill = "#E3F5D2", stroke = "#58CC02")
                    setPadding(20, 10, 20, 10)
                    setOnClickListener { shareVictory(m.day, saved) }
                }
                card.addView(share)
            }

            container.addView(card)
            // Each card starts 70 ms after the previous one, so the card at index 3 begins at 210
            // ms.
            card.animate()
                .alpha(1f).translationX(0f)
                .setStartDelay(index * 70L)
                .setDuration(340)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }

        // This header text holds only until renderBadges runs later in the same refresh and writes
        // its own.
        binding.tvHeaderTitle.text = if (level >= 10) "Tu écris ton histoire." else "Reprends le contrôle."
        YaamAnimator.startBreathing(binding.ivProgressYaam)
        YaamAnimator.startBlinking(binding.ivProgressYaam)
    }

    // Costume de Yaam pour chaque niveau, dans l'ordre des niveaux.
    private val RANK_COSTUMES = intArrayOf(
        R.drawable.yaam_rank1, R.drawable.yaam_rank2, R.drawable.yaam_rank3,
        R.drawable.yaam_rank4, R.drawable.yaam_rank5, R.drawable.yaam_rank6,
        R.drawable.yaam_rank7, R.drawable.yaam_rank8, R.drawable.yaam_rank9,
        R.drawable.yaam_rank10, R.drawable.yaam_rank11, R.drawable.yaam_rank12
    )

    /**
     * Builds one node per entry in DAY_THRESHOLDS and alternates nodes left and right in an
     * S-shaped path. Each node is added to nodes in path order and then handed, with the level, to
     * sectionBadges.setRoadNodes. RANK_COSTUMES is indexed with the same i, so it needs at least
     * as many entries as there are thresholds.
     */
    private fun renderBadges(level: Int, badgeCount: Int) {
        val container = binding.badgesContainer
        container.removeAllViews()
        val dp = resources.displayMetrics.density
        // Nœuds dans l'ordre du parcours, transmis à la section pour tracer la route.
        val nodes = ArrayList<FrameLayout>()

        for (i in 1..LevelSystem.DAY_THRESHOLDS.size) {
            val title = LevelSystem.titleForLevel(i)
            val minDays = LevelSystem.DAY_THRESHOLDS[i - 1]
            // Exactly one of these three flags is true for each i. At level 3, nodes 1–2 are
            // unlocked, node 3 is current and nodes 4 and up are locked.
            val unlocked = level > i
            val current = level == i
            val locked = level < i
            val costume = RANK_COSTUMES[i - 1]

            // Marche en S : le nœud alterne droite/gauche.
            val onRight = i % 2 == 0

            // Espace vertical entre deux nœuds.
            if (i > 1) {
                // A 36 dp spacer goes before every node except the first, giving the vertical gap
                // along the path.
                container.addView(View(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (36 * dp).toInt()
                    )
                })
            }

            // Cadre arrondi du nœud (couleur d'état).
            val size = (76 * dp).toInt()
            // The frame is 76 dp square. The current node gets a white fill and a 3 dp stroke;
            // every other node gets a 2 dp stroke.
            nodes.add(FrameLayout(this).apply {
                tag = "badge_node"
                layoutParams = LinearLayout.LayoutParams(size, size)
                background = badgeFrameBackground(
                    fill = when {
                        current -> "#FFFFFF"
                        unlocked -> "#E8F7DC"
                        else -> "#F2F1EE"
                    },
                    stroke = when {
                        current -> "#3F9101"
                        unlocked -> "#58CC02"
                        else -> "#DAD6CF"
                    },
                    strokeDp = if (current) 3f else 2f
                )
            })

            // Le costume Yaam remplit le cadre ; atténué si verrouillé.
            nodes.last().addView(ImageView(this).apply {
                setImageResource(costume)
                scaleType = ImageView.ScaleType.FIT_CENTER
                // The locked costume is dimmed to 35% opacity, and the lock icon is added on top
                // of it.
                alpha = if (locked) 0.35f else 1f
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply { val m = (8 * dp).toInt(); setMargins(m, m, m, m) }
            })

            // Cadenas centré sur les niveaux verrouillés.
            if (locked) {
                nodes.last().addView(ImageView(this).apply {
                    setImageResource(R.drawable.ic_lock)
                    layoutParams = FrameLayout.LayoutParams(
                        (26 * dp).toInt(),
                        (26 * dp).toInt(),
                        Gravity.CENTER
                    )
                })
            }

            // Niveau courant : couronne ; niveau débloqué : coche.
            if (current) {
                // Only the current node gets the crown in the top-end corner; unlocked nodes get a
                // check in the bottom-end corner instead.
                nodes.last().addView(ImageView(this).apply {
                    setImageResource(R.drawable.ic_crown)
                    layoutParams = FrameLayout.LayoutParams(
                        (22 * dp).toInt(),
                        (22 * dp).toInt(),
                        Gravity.TOP or Gravity.END
                    ).apply { setMargins(0, (2 * dp).toInt(), (2 * dp).toInt(), 0) }
                })
            } else if (unlocked) {
                nodes.last().addView(TextView(this).apply {
                    text = "✓"
                    textSize = 13f
                    setTypeface(typeface, Typeface.BOLD)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    background = rounded(fill = "#58CC02", stroke = "#58CC02")
                    layoutParams = FrameLayout.LayoutParams(
                        (20 * dp).toInt(),
                        (20 * dp).toInt(),
                        Gravity.BOTTOM or Gravity.END
                    )
                })
            }

            // Ligne du badge = nœud décalé (gauche/droite) + texte de l'autre côté.
            val textBox = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                // The text aligns toward the node: end-aligned when the node is on the right and
                // start-aligned when it is on the left.
                gravity = if (onRight) Gravity.END else Gravity.START
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                ).apply { val gap = (12 * dp).toInt(); marginStart = gap; marginEnd = gap }
            }
            textBox.addView(TextView(this).apply {
                text = title
                textSize = 15f
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(Color.parseColor(if (locked) "#6B7075" else "#1B1E20"))
                gravity = if (onRight) Gravity.END else Gravity.START
            })
            textBox.addView(TextView(this).apply {
                text = when {
                    current -> "En cours · dès $minDays j"
                    unlocked -> "Débloqué · $minDays j"
                    else -> "Verrouillé · $minDays j requis"
                }
                textSize = 11f
                setTextColor(Color.parseColor(if (locked) "#6B7075" else "#3F9101"))
                gravity = if (onRight) Gravity.END else Gravity.START
            })

            container.addView(LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Child order sets the side. For a right-hand node the text is added first so the
                // node ends up at the end of the row.
                if (onRight) { addView(textBox); addView(nodes.last()) }
                else { addView(nodes.last()); addView(textBox) }
            })
        }

        // Transmet les nœuds à la section pour tracer la route entre eux.
        binding.sectionBadges.setRoadNodes(nodes, level)

        // 0 or 1 gives "badge" and 2 or more gives "badges"; this replaces the header set by
        // renderProgression.
        binding.tvHeaderTitle.text = "$badgeCount badge${if (badgeCount > 1) "s" else ""} · continue."
    }

    // Fond arrondi d'un nœud de badge (rayon et trait exprimés en dp).
    private fun badgeFrameBackground(fill: String, stroke: String, strokeDp: Float): GradientDrawable {
        // Radius and stroke are multiplied by density. The truncated stroke width is floored at 1
        // px so a thin stroke on a low-density screen does not disappear.
        val dp = resources.displayMetrics.density
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 20f * dp
            setColor(Color.parseColor(fill))
            setStroke(strokeDp.let { (it * dp).toInt().coerceAtLeast(1) }, Color.parseColor(stroke))
        }
    }

    /**
     * Unlike badgeFrameBackground, this uses a fixed 20 px radius and a 1 px stroke with no
     * density scaling.
     */
    private fun rounded(fill: String, stroke: String): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 20f
            setColor(Color.parseColor(fill))
            setStroke(1, Color.parseColor(stroke))
        }
    }

    /**
     * Cancel does nothing. Confirm records the relapse in a coroutine and then triggers the
     * dashboard refresh and the coach message.
     */
    private fun confirmRelapseDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.relapse_dialog_title)
            .setMessage(R.string.relapse_dialog_message)
            .setPositiveButton(R.string.relapse_dialog_confirm) { _, _ ->
                lifecycleScope.launch {
                    RelapseManager.declareRelapse(applicationContext)
                    // refreshDashboard launches its own coroutine, so the coach dialog below is
                    // not held back until the redraw finishes.
                    refreshDashboard()
                    AlertDialog.Builder(this@MainActivity)
                        .setMessage(NobetMessages.randomCoachInsult())
                        .setPositiveButton(R.string.relapse_coach_ack, null)
                        .show()
                }
            }
            .setNegativeButton(R.string.relapse_dialog_cancel, null)
            .show()
    }
}
