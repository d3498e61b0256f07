package com.my.app.model.payment.packageOverlap

/**
 * Answer of the package permission checks; no caller reads a field of it yet.
 */
class PackageOverlapResponse
