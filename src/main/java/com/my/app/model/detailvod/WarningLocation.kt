package com.my.app.model.detailvod

/**
 * Where the content warning is placed; no field of it is read.
 */
class WarningLocation
