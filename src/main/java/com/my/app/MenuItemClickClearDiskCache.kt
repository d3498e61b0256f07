/*
 * Clears Glide's on-disk image cache; Glide requires calling this off the main thread.
 */
package com.my.app

import com.bumptech.glide.Glide

fun clearDiskCache(activity: MainActivity) {
    Glide.get(activity).clearDiskCache()
}
