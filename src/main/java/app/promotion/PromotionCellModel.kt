package app.promotion

/** An internal promotion shown in an ad slot when no ad fills it: its image, and the page a tap opens. */
class PromotionCellModel(val id: String, val imageUrl: String, val url: String)
