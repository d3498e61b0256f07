/*
 * A layout is inflated through DataBindingUtil, the generated binding class and a view field are
 * checked, and a menu item's name is bound and read back from its text view.
 */
package com.my.app.databinding

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.my.app.R
import com.my.app.model.menu.MenuResponseItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A first-commit layout inflated through DataBindingUtil gives its generated binding, and a bound value shows. */
@RunWith(RobolectricTestRunner::class)
class BindingLayerTest {

    @Test
    fun menuButtonBindsItsItemName() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val binding = DataBindingUtil.inflate<ButtonItemMenuBinding>(inflater, R.layout.button_item_menu, null, false)
        // The Impl class is the generated one, so DataBindingUtil did not return another binding.
        assertTrue(binding is ButtonItemMenuBindingImpl)
        assertNotNull(binding.imgRedDot)

        binding.menuItem = MenuResponseItem().apply { name = "Cài đặt" }
        // The bound value is applied at once, so the text can be read on the next line.
        binding.executePendingBindings()
        assertEquals("Cài đặt", binding.menuName.text.toString())
    }
}
