package adcells

import adrequests.InlineAd

/** The cell of an inline ad placed among a quiz question's answers. */
data class AdCellModel(val ad: InlineAd)
