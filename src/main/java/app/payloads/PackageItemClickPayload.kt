package app.payloads

/** A tap on an item ([id]) of a package or feed; [isPackage] tells a package item, [position] its index. */
class PackageItemClickPayload(val id: String, val isPackage: Boolean, val position: Int = 0) : PayloadRegistry()
