/*
 * Lets the user confirm which content categories to block before choosing apps. All three boxes
 * start checked, and in child mode they are disabled with a different subtitle. Continue requires
 * at least one box to be checked. It then stores DomainBlockList.DEFAULT_BLOCKED_DOMAINS through
 * BlockedAppsRepository and opens AppPickerActivity.
 */
package com.calterel.nobet.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.block.BlockedAppsRepository
import com.calterel.nobet.block.DomainBlockList
import com.calterel.nobet.data.ProtectionModeRepository
import com.calterel.nobet.databinding.ActivityCategorySelectionBinding

class CategorySelectionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCategorySelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCategorySelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Varsayılan olarak hepsi açık gelsin
        binding.cbGambling.isChecked = true
        binding.cbBetting.isChecked = true
        binding.cbAdultContent.isChecked = true

        // Çocuk modunda kategori seçimi kilitli: çocuğun engellenecek içeriği değiştirmesi
        // önlenir; varsayılan (hepsi açık) korunur.
        if (ProtectionModeRepository.isChildMode(this)) {
            // Disabled boxes keep their default checked state, so in child mode the
            // empty-selection error cannot appear.
            binding.cbGambling.isEnabled = false
            binding.cbBetting.isEnabled = false
            binding.cbAdultContent.isEnabled = false
            binding.tvCategorySubtitle.setText(R.string.category_subtitle_child)
        }

        binding.btnContinue.setOnClickListener {
            val gamblingChecked = binding.cbGambling.isChecked
            val bettingChecked = binding.cbBetting.isChecked
            val adultChecked = binding.cbAdultContent.isChecked

            // With all three unchecked, the error is shown and nothing is saved or started.
            if (!gamblingChecked && !bettingChecked && !adultChecked) {
                binding.tvError.visibility = View.VISIBLE
                return@setOnClickListener
            }

            // Varsayılan engelli alan adı listesini kaydet
            BlockedAppsRepository.setBlockedDomains(this, DomainBlockList.DEFAULT_BLOCKED_DOMAINS)

            // Setup continues to app selection only after the domain list has been saved.
            startActivity(Intent(this, AppPickerActivity::class.java))
        }
    }
}
