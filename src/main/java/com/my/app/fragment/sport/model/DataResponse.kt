package com.my.app.fragment.sport.model

/**
 * Answer of the get-config API: the sport configs stored under the requested key.
 */
data class DataResponse(
	val data: List<SportConfigResponse>? = null
)
