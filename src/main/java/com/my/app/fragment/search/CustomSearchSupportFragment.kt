package com.my.app.fragment.search

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.my.app.R
import com.my.app.customview.CustomSearchBar
import com.my.app.fragment.base.BaseFragment

/**
 * The base of the search screen, in the manner of leanback's SearchSupportFragment but with the
 * app's own search bar (R.id.custom_searchbar in the subclass's layout) and no built-in results
 * row: the query is built in [stringBuilder] by the subclass from its on-screen keyboard, and a
 * phrase recognised by voice goes to the [SearchResultProvider].
 */
abstract class CustomSearchSupportFragment : BaseFragment() {

    /**
     * The query typed so far.
     */
    protected val stringBuilder = StringBuilder()

    private var searchResultProvider: SearchResultProvider? = null

    /**
     * Where focus was before it moved up to the mic; down from the mic goes back there.
     */
    private var previousView: View? = null

    private val searchBar: CustomSearchBar?
        get() = view?.findViewById(R.id.custom_searchbar)

    fun setSearchResultProvider(searchResultProvider: SearchResultProvider?) {
        this.searchResultProvider = searchResultProvider
    }

    fun setPreviousView(view: View?) {
        // The mic itself is never remembered, or down from it would stay on it.
        if (view != null && view != searchBar?.speechOrbView) {
            previousView = view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchBar?.onQuerySubmit = { query -> searchResultProvider?.onQueryTextSubmit(query) }
        searchBar?.speechOrbView?.setOnClickListener { onSpeechOrbClicked() }
        searchBar?.speechOrbView?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                searchBar?.stopRecognition()
                searchBar?.setSpeechSelected(false)
                previousView?.requestFocus()
                true
            } else {
                false
            }
        }
    }

    /**
     * Leaves voice mode: a running recognition is stopped. Returns true when one was running.
     */
    fun isCheckVoiceMode(): Boolean {
        val bar = searchBar ?: return false
        if (bar.isRecognizing) {
            bar.stopRecognition()
            return true
        }
        return false
    }

    private fun onSpeechOrbClicked() {
        val bar = searchBar ?: return
        if (bar.isRecognizing) {
            bar.stopRecognition()
            return
        }
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
            == PackageManager.PERMISSION_GRANTED
        ) {
            bar.startRecognition()
        } else {
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_SPEECH_PERMISSION)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_SPEECH_PERMISSION &&
            grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        ) {
            searchBar?.startRecognition()
        }
    }

    companion object {
        private const val REQUEST_SPEECH_PERMISSION = 16
    }
}
