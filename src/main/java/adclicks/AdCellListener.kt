package adclicks

import adcells.AdCellModel
import androidx.fragment.app.Fragment
import logging.Logger2

/** A tap on a quiz question's inline ad: nothing more than the ad's own click, which the ad view handles. */
class AdCellListener(val fragment: Fragment) : (AdCellModel) -> Unit {
    override fun invoke(cell: AdCellModel) = Logger2.debug("Inline quiz ad tapped: %s", cell.ad)
}
