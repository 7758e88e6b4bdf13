package quizads

import adcells.AdCellModel
import adrequests.InlineAd

/** Makes the inline ad cells of the quiz questions; [adConfig] holds the quiz pages' ad settings. */
class QuizAdManager(val adConfig: Map<String, String> = emptyMap()) {
    fun createAdCell(ad: InlineAd): AdCellModel = AdCellModel(ad)
}
