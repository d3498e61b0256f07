package com.my.app.model.ribbon.details

/**
 * Same body as ListSubscribe: the ids whose subscribe state is asked for.
 */
data class ComingSoonRequest(val list_id: List<String>)
