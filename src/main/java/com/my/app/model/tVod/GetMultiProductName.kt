package com.my.app.model.tVod

/**
 * The event titles joined with ", ", for the coming-soon reminder label.
 */
fun getMultiProductName(list: ArrayList<PreOrderReminderInfo>): String =
    list.mapNotNull { it.contentTitle }.joinToString(", ")
