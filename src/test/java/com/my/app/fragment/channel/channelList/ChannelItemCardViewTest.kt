/*
 * A ChannelItemCardView is built on the application context and initViewSize is called; the test
 * then checks the container's layout size, the counter view and the card's transparent background.
 */
package com.my.app.fragment.channel.channelList

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.RelativeLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.my.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelItemCardViewTest {

    @Test
    fun channelCardSizesItsContainerFromTheLayout() {
        val card = ChannelItemCardView(RuntimeEnvironment.getApplication())
        // The first argument becomes the container's height and the second its width, as the
        // asserts below show.
        card.initViewSize(120, 200)

        val container = card.findViewById<RelativeLayout>(R.id.ll_channel_container_item)!!
        assertEquals(120, container.layoutParams.height)
        assertEquals(200, container.layoutParams.width)
        assertNotNull(card.findViewById<TextView>(R.id.txt_counter))
        // The cast fails the test if the background is not a ColorDrawable.
        assertEquals(Color.TRANSPARENT, (card.background as ColorDrawable).color)
    }
}
