/*
 * Carries the user's age agreement as a single true or false flag.
 */
package com.my.app.model.profile

data class AgeAgreementRequest(
    val ageAgreement: Boolean
)
