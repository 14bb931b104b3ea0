package app.listeners

import androidx.annotation.DrawableRes

/** One page of the onboarding pager: its title, description and illustration. */
data class OnboardingPage(
    val title: String,
    val description: String,
    @DrawableRes val imageRes: Int
)
