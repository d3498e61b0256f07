package com.my.app.model.content_restriction

/**
 * The profiles that restrict one content; no field of it is read.
 */
class ProfilesRestrictionModel
