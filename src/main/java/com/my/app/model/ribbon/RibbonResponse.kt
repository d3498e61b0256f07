/*
 * Gives a list of ribbon entries its own type by extending ArrayList.
 */
package com.my.app.model.ribbon

import java.util.ArrayList

class RibbonResponse : ArrayList<RibbonResponseItem>()
