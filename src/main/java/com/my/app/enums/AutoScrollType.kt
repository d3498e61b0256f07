/*
 * An enum with a single constant, ON_START.
 */
package com.my.app.enums

enum class AutoScrollType {
    ON_START
}
