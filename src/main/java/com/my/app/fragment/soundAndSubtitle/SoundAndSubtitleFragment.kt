package com.my.app.fragment.soundAndSubtitle

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.my.app.R
import com.my.app.api.API
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.innerDetail.IKeyDownHandle
import com.my.app.player.rest.model.detailcontent.Audio
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.player.rest.model.detailcontent.Subtitle
import com.my.app.user.UserManager
import com.my.app.viewmodel.MainViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The detail screen's sound and subtitle panel, shown in fl_inner_detail: the content's audio
 * tracks in one column and its subtitles in the other. Choosing a track stores its id in the
 * shared MainViewModel (the player reads it at the next play) and, for a logged-in user, sends
 * the pair to the server as the profile's preference. A VIP-only track the user cannot use opens
 * the detail screen's VIP offer instead.
 */
class SoundAndSubtitleFragment : BaseFragment(), IKeyDownHandle {

    companion object {
        private const val ARG_SELECTED_AUDIO = "com.vieon.tv.args.SELECTED_AUDIO"
        private const val ARG_SELECTED_SUBTITLE = "com.vieon.tv.args.SELECTED_SUBTITLE"
        private const val ARG_MARGIN_TOP = "com.vieon.tv.args.MARGIN_TOP"

        /** A subtitle's permission when the user may use its VIP-only tracks. */
        private const val PERMISSION_ALLOWED = 206

        /**
         * selectedAudio and selectedSubtitle are track ids; null (or an id not in the lists)
         * selects the first track. A null marginTop keeps the layout's margin.
         */
        fun newInstance(
            selectedAudio: String?,
            selectedSubtitle: String?,
            marginTop: Int?
        ): SoundAndSubtitleFragment {
            val args = Bundle()
            selectedAudio?.let { args.putString(ARG_SELECTED_AUDIO, it) }
            selectedSubtitle?.let { args.putString(ARG_SELECTED_SUBTITLE, it) }
            marginTop?.let { args.putInt(ARG_MARGIN_TOP, it) }
            val fragment = SoundAndSubtitleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var contentId: String? = null
    private var audioList: ArrayList<Audio> = ArrayList()
    private var subtitleList: ArrayList<Subtitle> = ArrayList()
    private var selectedAudio: String? = null
    private var selectedSubtitle: String? = null

    private var mainViewModel: MainViewModel? = null
    private val compositeDisposable = CompositeDisposable()

    /** The content (or episode) whose tracks are listed. */
    fun setId(id: String?) {
        contentId = id
    }

    fun setAudioList(audios: ArrayList<Audio>) {
        audioList = audios
        if (view != null) bindAudios()
    }

    fun setSubtitleList(subtitles: ArrayList<Subtitle>) {
        subtitleList = subtitles
        if (view != null) bindSubtitles()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedAudio = arguments?.getString(ARG_SELECTED_AUDIO)
        selectedSubtitle = arguments?.getString(ARG_SELECTED_SUBTITLE)
        activity?.let { mainViewModel = ViewModelProvider(it)[MainViewModel::class.java] }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_sound_and_subtitle, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments?.containsKey(ARG_MARGIN_TOP) == true) {
            updateMarginTop(requireArguments().getInt(ARG_MARGIN_TOP))
        }
        bindAudios()
        bindSubtitles()
        checkCurrentFocus(false)
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun handleTopRequestFocus() {
        checkCurrentFocus(false)
    }

    private fun bindAudios() {
        // The chosen id wins; otherwise the first track is the one in use.
        val index = audioList.indexOfFirst { it.id == selectedAudio }.takeIf { it >= 0 } ?: 0
        audioList.forEachIndexed { i, audio -> audio.isSelected = i == index }
        bindRows(view?.findViewById(R.id.ll_audio_list), audioList.map { Row(it.title, it.isPremium == 1, it.isSelected) }) { position ->
            val audio = audioList[position]
            if (audio.isPremium == 1 && !UserManager(context).isVipUser()) {
                requestVipOffer()
            } else {
                selectedAudio = audio.id
                mainViewModel?._selectedAudio?.value = audio.id
                bindAudios()
                view?.findViewById<LinearLayout>(R.id.ll_audio_list)?.getChildAt(position)?.requestFocus()
                submitSelection()
            }
        }
    }

    private fun bindSubtitles() {
        val index = subtitleList.indexOfFirst { it.id == selectedSubtitle }.takeIf { it >= 0 } ?: 0
        subtitleList.forEachIndexed { i, subtitle -> subtitle.isSelected = i == index }
        bindRows(view?.findViewById(R.id.ll_subtitle_list), subtitleList.map { Row(it.title, it.isPremium == 1, it.isSelected) }) { position ->
            val subtitle = subtitleList[position]
            // The same rule as the player's subtitle options: a VIP-only subtitle needs a login
            // and the permission the server grants VIP users.
            if (subtitle.isPremium == 1 && (!UserManager(context).isLogin() || subtitle.permission != PERMISSION_ALLOWED)) {
                requestVipOffer()
            } else {
                selectedSubtitle = subtitle.id
                mainViewModel?._selectedSubtitle?.value = subtitle.id
                bindSubtitles()
                view?.findViewById<LinearLayout>(R.id.ll_subtitle_list)?.getChildAt(position)?.requestFocus()
                submitSelection()
            }
        }
    }

    private class Row(val title: String?, val isVip: Boolean, val isSelected: Boolean)

    /**
     * One item_option row per track, or a single "none" row that cannot be chosen when the list is
     * empty.
     */
    private fun bindRows(container: LinearLayout?, rows: List<Row>, onClick: (Int) -> Unit) {
        container ?: return
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        if (rows.isEmpty()) {
            val emptyRow = inflater.inflate(R.layout.item_option, container, false)
            emptyRow.findViewById<TextView>(R.id.tvItemOption)?.text = getString(R.string.sound_and_subtitle_empty)
            emptyRow.findViewById<ImageView>(R.id.imgCheck)?.visibility = View.GONE
            emptyRow.findViewById<ImageView>(R.id.imgVIP)?.visibility = View.GONE
            container.addView(emptyRow)
            return
        }
        rows.forEachIndexed { position, row ->
            val itemView = inflater.inflate(R.layout.item_option, container, false)
            val title = itemView.findViewById<TextView>(R.id.tvItemOption)
            title?.text = row.title
            itemView.findViewById<ImageView>(R.id.imgVIP)?.visibility = if (row.isVip) View.VISIBLE else View.GONE
            itemView.findViewById<ImageView>(R.id.imgCheck)?.visibility = if (row.isSelected) View.VISIBLE else View.INVISIBLE
            itemView.isFocusable = true
            itemView.setOnClickListener { onClick(position) }
            itemView.setOnFocusChangeListener { _, hasFocus ->
                val color = if (hasFocus) R.color.colorPrimaryVariant else R.color.colorOption
                title?.setTextColor(ContextCompat.getColor(itemView.context, color))
            }
            container.addView(itemView)
        }
    }

    private fun requestVipOffer() {
        (parentFragment as? DetailsFragmentNew)?.handleContentVipOfferEvent()
    }

    /**
     * The server keeps the pair as the profile's preference, so only a logged-in user sends it.
     * The answer changes nothing here.
     */
    private fun submitSelection() {
        val ctx = context ?: return
        if (!UserManager(ctx).isLogin()) return
        compositeDisposable.add(
            // The tracks marked in use: the chosen ones, else the first of each list.
            API.getApi(ctx).submitAudioAndSubtitle(
                audioList.firstOrNull { it.isSelected }?.id ?: "", subtitleList.firstOrNull { it.isSelected }?.id ?: ""
            )
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        )
    }

    private fun selectedRow(container: LinearLayout?, index: Int): View? =
        container?.getChildAt(index.coerceAtLeast(0))

    override fun updateMarginTop(marginTop: Int) {
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = marginTop
            view?.layoutParams = it
        }
    }

    /** Focus goes to the chosen audio track, or to the chosen subtitle when there is no audio. */
    override fun checkCurrentFocus(isFromPlayer: Boolean) {
        val root = view ?: return
        val audioRow = selectedRow(root.findViewById(R.id.ll_audio_list), audioList.indexOfFirst { it.isSelected })
        if (audioList.isNotEmpty() && audioRow != null) {
            audioRow.requestFocus()
        } else {
            selectedRow(root.findViewById(R.id.ll_subtitle_list), subtitleList.indexOfFirst { it.isSelected })?.requestFocus()
        }
    }

    /**
     * The tracks of the episode now in the detail screen; lists the link does not carry are kept,
     * and the chosen ids stay chosen where the new lists have them.
     */
    override fun updateEpisodeProgress(episodeDetail: LinkPlayVod) {
        episodeDetail.id?.let { contentId = it }
        episodeDetail.audios?.let { audioList = ArrayList(it) }
        episodeDetail.subtitles?.let { subtitleList = ArrayList(it) }
        if (view != null) {
            bindAudios()
            bindSubtitles()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean = false

    /**
     * Left from the subtitle column and Right from the audio column move between the columns;
     * Left from the audio column is not handled, so the detail screen takes it as Back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val root = view ?: return false
        val audioContainer = root.findViewById<LinearLayout>(R.id.ll_audio_list)
        val subtitleContainer = root.findViewById<LinearLayout>(R.id.ll_subtitle_list)
        val focused = root.findFocus()
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (focused != null && focused.parent == subtitleContainer && audioList.isNotEmpty()) {
                    selectedRow(audioContainer, audioList.indexOfFirst { it.isSelected })?.requestFocus() ?: false
                } else false
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (focused != null && focused.parent == audioContainer && subtitleList.isNotEmpty()) {
                    selectedRow(subtitleContainer, subtitleList.indexOfFirst { it.isSelected })?.requestFocus() ?: false
                } else false
            }
            else -> false
        }
    }
}
