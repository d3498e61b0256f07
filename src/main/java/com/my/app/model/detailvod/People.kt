/*
 * Holds three Actor lists; director and cast also use Actor, and any list may be null.
 */
package com.my.app.model.detailvod

data class People(
    val actor: List<Actor>?,
    val director: List<Actor>?,
    val cast: List<Actor>?
)
