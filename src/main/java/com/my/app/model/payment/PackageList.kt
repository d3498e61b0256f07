/*
 * Gives a list of PackageListItem its own concrete class, usable where a class literal is needed.
 */
package com.my.app.model.payment

class PackageList: ArrayList<PackageListItem>()
