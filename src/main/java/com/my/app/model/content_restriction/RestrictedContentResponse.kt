package com.my.app.model.content_restriction

/**
 * The restricted contents of one profile; callers only check that it arrived.
 */
class RestrictedContentResponse
