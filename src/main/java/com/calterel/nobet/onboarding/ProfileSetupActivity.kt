/*
 * Collects the user's profile choices during onboarding (one of three avatars, a gender and an
 * optional pseudo) and stores them before moving on to category selection. Taps on the avatar
 * views and gender cards only update the two selection fields and repaint the highlight. The
 * Continue button reads those fields, refuses to go on until a gender is picked, then writes all
 * three values through UserProfileRepository.
 */
package com.calterel.nobet.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calterel.nobet.R
import com.calterel.nobet.data.UserProfileRepository
import com.calterel.nobet.databinding.ActivityProfileSetupBinding
import com.calterel.nobet.ui.YaamAnimator

class ProfileSetupActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProfileSetupBinding

    /**
     * Starts at 0, so the first avatar is already selected, and Continue works without any avatar
     * tap.
     */
    private var selectedAvatarIndex: Int = 0
    /**
     * Stays null until a gender card is tapped, and Continue checks for that null.
     */
    private var selectedGender: String? = null

    /**
     * Indexed in step with avatarViews in onCreate, so position 0 is shown by avatar1, 1 by
     * avatar2 and 2 by avatar3; the two lists must keep the same length.
     */
    private val avatarResources = intArrayOf(
        R.drawable.yaam_happy,
        R.drawable.yaam_determined,
        R.drawable.yaam_confident
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val avatarViews = listOf(binding.avatar1, binding.avatar2, binding.avatar3)
        // Each listener captures its own index, so a tap on avatar3 sets selectedAvatarIndex to 2
        // and then repaints all three views.
        avatarViews.forEachIndexed { index, view ->
            view.setImageResource(avatarResources[index])
            view.setOnClickListener {
                selectedAvatarIndex = index
                updateAvatarSelectionUi(avatarViews)
                YaamAnimator.playTapBounce(view)
            }
            YaamAnimator.startBreathing(view)
            YaamAnimator.startBlinking(view)
        }
        // Paints the starting selection once, so avatar1 is highlighted before the first tap.
        updateAvatarSelectionUi(avatarViews)

        binding.cardHomme.setOnClickListener {
            selectedGender = UserProfileRepository.GENDER_HOMME
            updateGenderSelectionUi()
        }
        binding.cardFemme.setOnClickListener {
            selectedGender = UserProfileRepository.GENDER_FEMME
            updateGenderSelectionUi()
        }

        binding.btnContinue.setOnClickListener {
            val gender = selectedGender
            // Shows the error text and stays on this screen; updateGenderSelectionUi hides it
            // again once a card is tapped.
            if (gender == null) {
                binding.tvError.visibility = View.VISIBLE
                return@setOnClickListener
            }
            UserProfileRepository.saveGender(this, gender)
            UserProfileRepository.saveAvatarIndex(this, selectedAvatarIndex)
            // A null or empty text field is saved as an empty string, so a pseudo is always
            // written.
            UserProfileRepository.savePseudo(this, binding.etPseudo.text?.toString().orEmpty())
            // This activity is not finished, so Back from category selection returns here with the
            // choices still shown.
            startActivity(Intent(this, CategorySelectionActivity::class.java))
        }
    }

    private fun updateAvatarSelectionUi(views: List<ImageView>) {
        views.forEachIndexed { index, view ->
            val selected = index == selectedAvatarIndex
            // The chosen view is fully opaque, and the others are dimmed to 0.4 and get the plain
            // background.
            view.alpha = if (selected) 1.0f else 0.4f
            view.background = ContextCompat.getDrawable(
                this,
                if (selected) R.drawable.bg_avatar_selected else R.drawable.bg_avatar
            )
        }
    }

    private fun updateGenderSelectionUi() {
        binding.tvError.visibility = View.GONE
        binding.cardHomme.setBackgroundResource(
            if (selectedGender == UserProfileRepository.GENDER_HOMME) R.drawable.bg_card_gold else R.drawable.bg_card
        )
        binding.cardFemme.setBackgroundResource(
            if (selectedGender == UserProfileRepository.GENDER_FEMME) R.drawable.bg_card_gold else R.drawable.bg_card
        )
    }
}
