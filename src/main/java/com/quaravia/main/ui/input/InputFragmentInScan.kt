/*
 * Builds an online cover search query from the title, first author, series and volume. It then
 * navigates from the scan flow to the cover search screen and passes the query in a bundle under a
 * fixed key.
 */
package com.quaravia.main.ui.input

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.quaravia.main.R
import com.quaravia.main.ui.scan.ScanActivityViewModel

class InputFragmentInScan : InputFragment() {

    /**
     * Activity-scoped, so the scan activity and all of its fragments see this same view model.
     */
    override val activityViewModel: ScanActivityViewModel by activityViewModels()

    override fun navigateToSearchCoverOnlineFragment() {
        with(binding) {
            // The first author alone goes into the query. With no authors this stays empty, and
            // the segment between the plus signs is blank.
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
            var query = if (seriesText.isNotBlank()) {
                "$titleText + $authorText + $seriesText + $seriesTextWithVolume"
            } else {
                "$titleText + $authorText"
            }

            // A volume counts only alongside a series. Series S with volume 2 appends "S + " plus
            // the vol label and 2, while volume 2 alone leaves just title + author.
            val bundle = Bundle()
            bundle.putString("KEYWORD_EXTRA", query)
            findNavController()
                .navigate(
                    R.id.action_inputFragmentInScan_to_searchCoverOnlineFragment,
                    bundle
                )
        }
    }

}
