package com.my.app.model.promotion

/**
 * Answer of the promotion auto-activation; callers only check that it came without an error.
 */
class PromotionPermissionResponse
