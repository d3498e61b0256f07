package com.my.app.model.content_restriction

/**
 * One entry of the restricted-contents update body; nothing builds one yet.
 */
class RestrictedContentsRequestModel
