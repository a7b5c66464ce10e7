/*
 * Builds a cover search query from the form's title, first author, series and volume. It then
 * navigates from the main flow to the online cover search screen and passes the query as a
 * navigation argument.
 */
package com.quaravia.main.ui.input

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.quaravia.main.R
import com.quaravia.main.ui.main.MainActivityViewModel

class InputFragmentInMain : InputFragment() {
    /**
     * Scoped to the hosting activity, so this fragment shares one view model instance with that
     * activity and its other fragments.
     */
    override val activityViewModel by activityViewModels<MainActivityViewModel>()

    override fun navigateToSearchCoverOnlineFragment() {
        with(binding) {
            // Starts empty, so a book with no authors adds an empty author segment, and only the
            // first author is ever used.
            var authorText: String? = ""
            val titleText = titleText.orEmpty()

            if (authorItems.isNullOrEmpty().not()) {
                authorText = authorItems?.get(0)?.authorText
            }

            val seriesText = seriesEd.text ?: ""
            val volumeText = volumeEd.text ?: ""
            // volume label and volume number are separated by an empty space
            val seriesTextWithVolume = if (volumeText.isNotBlank()) {
                getString(R.string.vol) + " " + volumeText
            } else ""

            // series and volume are only added to the query when a series is given
            var query: String = if (seriesText.isNotBlank()) {
                "$titleText + $authorText + $seriesText + $seriesTextWithVolume"
            } else {
                "$titleText + $authorText"
            }

            // For title T, author A, series S and volume 2, the query is "T + A + S + " followed
            // by the vol label, a space and 2. Without a series it is "T + A", and the volume is
            // dropped.
            val bundle = Bundle()
            bundle.putString("KEYWORD_EXTRA", query)
            findNavController()
                .navigate(
                    R.id.action_inputFragmentInMain_to_searchCoverOnlineFragment,
                    bundle
                )
        }
    }

}
