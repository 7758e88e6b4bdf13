package app.cordial

/** A contact's cart as the SDK uploads and caches it: the device, the contact's key and the items. */
class RenriNixCache(val deviceId: String, val primaryKey: String, val items: List<CartItem>)
