package com.my.app.model.account

/**
 * The genres a profile picked in the guest flow. It is only passed on and null-checked.
 */
class PersonalGenreData
