package analyticsdata

/** The experiments a page view reports, one "name|id|version|variant|variantId" entry each. */
class ExperimentsData(val experiments: List<String>)
