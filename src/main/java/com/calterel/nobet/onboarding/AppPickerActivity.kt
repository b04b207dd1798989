/*
 * Shows the user's non-system installed apps in a multiple-choice list, with already blocked apps,
 * and apps whose label BlockedAppsRepository flags as suspicious, checked and held checked.
 * loadInstalledApps reads apps on a background thread, auto-blocks suspicious ones and fills
 * entries and lockedPackages, which the click handlers rely on. entries keeps the same order as
 * the list rows, so a row position maps straight to a package name. Continue stores every checked
 * package, then either closes the screen (when isLocked) or moves to the next setup screen chosen
 * by protection mode.
 */
package com.calterel.nobet.onboarding

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.calterel.nobet.R
import com.calterel.nobet.block.BlockedAppsRepository
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.databinding.ActivityAppPickerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Kurulum adımı — engellenecek uygulamaların seçimi.
 * Kurulu (sistem olmayan) uygulamalar listelenir, çok seçimle işaretlenir.
 * Şüpheli etiketli uygulamalar otomatik işaretli gelir; bloklu uygulamaların işareti kaldırılamaz.
 */
class AppPickerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAppPickerBinding
    /**
     * Read once in onCreate; it decides whether Continue closes this screen or advances setup.
     */
    private var isLocked = false

    /** Listelenen kurulu uygulamalar — liste indeksiyle aynı sırayı tutar. */
    private var entries: List<InstalledAppEntry> = emptyList()

    /** Hâlihazırda bloklu paketler: işaretleri kaldırılamaz. */
    private var lockedPackages: Set<String> = emptySet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isLocked = BlockedAppsRepository.isLocked(this)
        loadInstalledApps()

        // Bloklu uygulamanın işaretini kaldırma girişimini geri al ve kullanıcıyı bilgilendir.
        binding.listApps.setOnItemClickListener { _, _, position, _ ->
            val pkg = entries.getOrNull(position)?.packageName ?: return@setOnItemClickListener
            // ListView has already toggled the row when this runs, so an unchecked locked row
            // means the user just tried to clear it; checking it again undoes that.
            if (pkg in lockedPackages && !binding.listApps.isItemChecked(position)) {
                binding.listApps.setItemChecked(position, true)
                Toast.makeText(
                    this,
                    getString(R.string.app_picker_cannot_uncheck),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        binding.btnContinue.setOnClickListener {
            val checked = binding.listApps.checkedItemPositions
            val selected = mutableSetOf<String>()
            // The adapter is null until loading finishes, so the count is zero then and the loop
            // adds nothing.
            val totalCount = binding.listApps.adapter?.count ?: 0
            for (i in 0 until totalCount) {
                if (checked.get(i)) {
                    selected.add(entries[i].packageName)
                }
            }

            // The checked set replaces the stored list, so locked packages stay blocked because
            // their rows cannot be unchecked.
            BlockedAppsRepository.setBlockedPackages(this, selected)
            if (isLocked) {
                Toast.makeText(
                    this,
                    "Nouvelles applications ajoutées au blocage.",
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            } else {
                // Child mode goes to OnboardingActivity; otherwise companion registration comes
                // next.
                val next = if (ProtectionModeRepository.isChildMode(this)) {
                    OnboardingActivity::class.java
                } else {
                    CompanionRegistrationActivity::class.java
                }
                startActivity(Intent(this, next))
            }
        }
    }

    /**
     * Yüklü (sistem olmayan) uygulamaları arka planda okuyup listeye yerleştirir.
     * Mevcut bloklu uygulamalar işaretli ve kilitli gelir.
     */
    private fun loadInstalledApps() {
        binding.progressBar.visibility = View.VISIBLE
        binding.listApps.visibility = View.GONE

        lifecycleScope.launch {
            // Package queries run on the IO dispatcher, and the coroutine resumes on the main
            // thread to touch views. Apps with FLAG_SYSTEM are dropped, and sorting by lowercased
            // label puts "apple" before "Bank".
            val installedApps = withContext(Dispatchers.IO) {
                val pm = packageManager
                pm.getInstalledApplications(PackageManager.GET_META_DATA)
                    .filter { (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 }
                    .map {
                        InstalledAppEntry(
                            label = pm.getApplicationLabel(it).toString(),
                            packageName = it.packageName
                        )
                    }
                    .sortedBy { it.label.lowercase() }
            }

            entries = installedApps
            // Excluding already blocked packages makes autoBlocked hold only new additions. With
            // three suspicious labels, one already blocked, two are added and the toast reports 2.
            val preChecked = BlockedAppsRepository.getBlockedPackages(this@AppPickerActivity)

            // Şüpheli etiketli uygulamaları otomatik olarak bloklu listeye ekle.
            val autoBlocked = installedApps
                .filter { it.packageName !in preChecked && BlockedAppsRepository.isSuspiciousAppLabel(it.label) }
                .map { it.packageName }
                .toSet()
            if (autoBlocked.isNotEmpty()) {
                BlockedAppsRepository.addBlockedPackages(this@AppPickerActivity, autoBlocked)
            }
            // Read again after adding, so auto-blocked apps are also locked and counted for the
            // notice.
            lockedPackages = BlockedAppsRepository.getBlockedPackages(this@AppPickerActivity)
            binding.tvLockNotice.visibility =
                if (lockedPackages.isNotEmpty()) View.VISIBLE else View.GONE

            val labels = installedApps
                .map { "${it.label}  (${it.packageName})" }
                .toTypedArray()

            binding.listApps.choiceMode = ListView.CHOICE_MODE_MULTIPLE
            binding.listApps.adapter = ArrayAdapter(
                this@AppPickerActivity,
                android.R.layout.simple_list_item_multiple_choice,
                labels
            )

            // Row indexes match because labels and entries both come from installedApps in the
            // same order. Checks are applied only after choiceMode and the adapter are set.
            installedApps.forEachIndexed { index, entry ->
                if (entry.packageName in lockedPackages) {
                    binding.listApps.setItemChecked(index, true)
                }
            }

            if (autoBlocked.isNotEmpty()) {
                Toast.makeText(
                    this@AppPickerActivity,
                    getString(R.string.app_picker_auto_engaged, autoBlocked.size),
                    Toast.LENGTH_LONG
                ).show()
            }

            binding.progressBar.visibility = View.GONE
            binding.listApps.visibility = View.VISIBLE
        }
    }

    /** Listede gösterilen tek yüklü uygulama: etiket + paket. */
    private data class InstalledAppEntry(val label: String, val packageName: String)
}
