/*
 * Holds nullable sport display settings: code, name, logo variants, backgrounds.
 */
package com.my.app.fragment.sport.model

data class SportConfigResponse(
	val code: String?,
	val name: String?,
	val logo_light: String?,
	val logo_dark: String?,
	val background: String?,
	val bg_page: String?
)
