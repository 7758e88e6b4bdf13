/*
 * Holds what a player is set up from: player and customer ids, app settings, optional player
 * settings, media chosen by single id, id list or playlist id, and up to five custom params.
 * Serialization goes through a custom serializer, and two shorter constructors fill the optional
 * fields with null.
 */
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

/**
 * Serialization is delegated to ElementsConfigSerializer instead of the generated serializer, so
 * changing the fields may require changing that serializer too.
 */
@Serializable(ElementsConfigSerializer::class)
data class ElementsConfig(
	val playerId: String,
	val customerId: String,
	var _appSettings: AppSettings,
	val settings: PlayerSettings?,
	val mediaId: String?,
	val mediaIdList: List<String>? = null,
	val useMediaIdListAsPlaylist: Boolean? = null,
	val playlistId: String?,
	val customParam1: String?,
	val customParam2: String?,
	val customParam3: String?,
	val customParam4: String? = null,
	val customParam5: String? = null,
) {
	/**
	 * Sets all seven trailing fields to null, including mediaIdList and useMediaIdListAsPlaylist,
	 * which would already default to null.
	 */
	constructor(
		playerId: String,
		customerId: String,
		_appSettings: AppSettings,
		settings: PlayerSettings?,
	) : this(playerId, customerId, _appSettings, settings, null, null, null, null, null, null, null)

	/**
	 * Also leaves settings null, so only the ids and app settings are set.
	 */
	constructor(
		playerId: String,
		customerId: String,
		_appSettings: AppSettings,
	) : this(playerId, customerId, _appSettings, null, null, null, null, null, null, null, null)
}
