/*
 * Shows the leagues of one sport config, and the selected league's schedule and ranking, all read
 * from a SportViewModel shared with the parent fragment. The config key from newInstance starts
 * the chain: getLeagues fills the leagues row, each new leagues list selects its first league, and
 * selectLeague marks that league and asks getLeagueData for it. Schedule and ranking then arrive
 * through their own LiveData, and each value replaces the whole adapter of its list. The nested
 * adapters all use one Holder and cast its binding back to the type their onCreateViewHolder
 * inflated.
 */
package com.my.app.fragment.sport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.app.MainActivity
import com.my.app.databinding.FragmentLeagueBinding
import com.my.app.databinding.ItemChildScheduleSportBinding
import com.my.app.databinding.ItemLeagueBinding
import com.my.app.databinding.ItemRankingBinding
import com.my.app.databinding.ItemRankingHeaderBinding
import com.my.app.databinding.ItemScheduleSportBinding
import com.my.app.enums.RibbonItemType
import com.my.app.fragment.sport.model.KeyItem
import com.my.app.fragment.sport.model.SportConfigResponse
import com.my.app.fragment.sport.model.SportRankingResponse
import com.my.app.fragment.sport.model.SportScheduleResponse
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The league page of a football tab, beside its ribbons: the leagues of the sport config as a
 * row; the selected league's matches grouped by day, and its ranking table under a header row.
 */
class LeagueFragment : Fragment() {

    /**
     * Scoped to the parent fragment, so this page sees the same leagues, schedule and ranking as
     * its parent; requireParentFragment throws when the fragment is not nested.
     */
    private val sportViewModel by viewModels<SportViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Null outside the view's lifetime; onDestroyView clears it.
     */
    private var _binding: FragmentLeagueBinding? = null
    /**
     * Made once per fragment, not per view, so the leagues and the selected code outlive a rebuilt
     * view until the next leagues value arrives.
     */
    private val leagueAdapter = LeagueAdapter { selectLeague(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLeagueBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        binding.rvLeague.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvLeague.adapter = leagueAdapter
        binding.rvSchedule.layoutManager = LinearLayoutManager(context)
        binding.rvRanking.layoutManager = LinearLayoutManager(context)
        sportViewModel.leagues.observe(viewLifecycleOwner) { leagues ->
            leagueAdapter.leagues = leagues
            // Every leagues value selects its first league again, even when another one was picked
            // before; a list that is empty, or whose first league has a null code, selects
            // nothing.
            leagues.firstOrNull()?.code?.let { selectLeague(it) }
        }
        // The value is destructured into days and matches, and each emission builds a new
        // ScheduleAdapter.
        sportViewModel.schedule.observe(viewLifecycleOwner) { (days, matches) ->
            binding.rvSchedule.adapter = ScheduleAdapter(days, matches, ::onMatchClicked)
        }
        sportViewModel.ranking.observe(viewLifecycleOwner) { binding.rvRanking.adapter = RankingAdapter(it) }
        // getLeagues runs only when the argument is present; newInstance always sets it.
        arguments?.getString(ARGS_CONFIG_KEY)?.let { sportViewModel.getLeagues(it) }
    }

    private fun selectLeague(code: String) {
        leagueAdapter.selected = code
        // Every row is rebound because both the old and the new selection change alpha, and the
        // old position is not kept.
        leagueAdapter.notifyItemRangeChanged(0, leagueAdapter.itemCount)
        sportViewModel.getLeagueData(code)
    }

    /**
     * Opens the match's content by its type, as MainViewModel.handleNavigationController sorts
     * them; that one posts to events nothing observes, so the content opens through MainActivity
     * as a ribbon item does.
     */
    private fun onMatchClicked(match: SportScheduleResponse) {
        val mainActivity = activity as? MainActivity ?: return
        // A content type not listed in any branch does nothing on click.
        when (match.contentType) {
            RibbonItemType.CHANNEL, RibbonItemType.EPG -> mainActivity.navigateToLiveTvChannel(match.contentId)
            RibbonItemType.MOVIE, RibbonItemType.SHOW, RibbonItemType.SESSION, RibbonItemType.EPISODE,
            RibbonItemType.TRAILER -> mainActivity.navigateToDetailView(match.contentId)
            RibbonItemType.LIVESTREAM -> mainActivity.navigateToLiveStream(match.contentId, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /** The leagues; the selected one shows in full. */
    private class LeagueAdapter(private val onClick: (String) -> Unit) : RecyclerView.Adapter<Holder>() {
        var leagues: List<SportConfigResponse> = emptyList()
        var selected: String? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemLeagueBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = leagues.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val league = leagues[position]
            (holder.binding.root as TextView).apply {
                text = league.name
                // The selected league shows at full opacity, the others at 0.6.
                alpha = if (league.code == selected) 1f else UNSELECTED_ALPHA
                // A league with a null code cannot be chosen.
                setOnClickListener { league.code?.let(onClick) }
            }
        }
    }

    /** One row a day: its date, then its matches. */
    private class ScheduleAdapter(
        private val days: List<KeyItem>,
        private val matches: List<SportScheduleResponse>,
        private val onClick: (SportScheduleResponse) -> Unit
    ) : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemScheduleSportBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = days.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val binding = holder.binding as ItemScheduleSportBinding
            val day = days[position]
            // The day's date is printed as day/month/year with English locale rules.
            binding.tvMatchDate.text = SimpleDateFormat(DAY_FORMAT, Locale.ENGLISH).format(day.date)
            binding.rvChildSchedule.layoutManager = LinearLayoutManager(binding.root.context)
            // Each day row filters the full match list by its key on every bind, so a match shows
            // under every day that has the same key.
            binding.rvChildSchedule.adapter = MatchAdapter(matches.filter { it.key == day.key }, onClick)
        }
    }

    /** A day's matches: home team, the score once played (else the kick-off time), away team. */
    private class MatchAdapter(
        private val matches: List<SportScheduleResponse>,
        private val onClick: (SportScheduleResponse) -> Unit
    ) : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemChildScheduleSportBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = matches.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val binding = holder.binding as ItemChildScheduleSportBinding
            val match = matches[position]
            val home = match.homeTeam?.score
            val away = match.awayTeam?.score
            binding.tvHomeTeam.text = match.homeTeam?.name
            binding.tvAwayTeam.text = match.awayTeam?.name
            // Only null counts as not played, so a 0 to 0 score shows as "0 - 0". Otherwise the
            // text after the first space of matchDate is shown, e.g. "20/05 19:30" gives "19:30";
            // a matchDate with no space shows whole, and a null matchDate leaves the cell empty.
            binding.tvScore.text = if (home != null && away != null) "$home - $away" else match.matchDate?.substringAfter(' ')
            binding.root.setOnClickListener { onClick(match) }
        }
    }

    /** The ranking table: the header row, then one row a team. */
    private class RankingAdapter(private val rows: List<SportRankingResponse>) : RecyclerView.Adapter<Holder>() {
        /**
         * Position 0 is always the header, so the table has a header even when rows is empty.
         */
        override fun getItemViewType(position: Int) = if (position == 0) TYPE_HEADER else TYPE_ROW

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(parent.context)
            return Holder(
                if (viewType == TYPE_HEADER) ItemRankingHeaderBinding.inflate(inflater, parent, false)
                else ItemRankingBinding.inflate(inflater, parent, false)
            )
        }

        /**
         * The extra item is the header row.
         */
        override fun getItemCount() = rows.size + 1

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The header binding fails this cast, so position 0 binds nothing.
            val binding = holder.binding as? ItemRankingBinding ?: return
            // The header takes position 0, so position 1 shows rows[0].
            val row = rows[position - 1]
            binding.tvPosition.text = row.position?.toString()
            binding.tvTeam.text = row.team?.name
            binding.tvPlayed.text = row.playedGames?.toString()
            binding.tvGoalDifference.text = row.goalDifference?.toString()
            binding.tvPoints.text = row.points?.toString()
        }
    }

    companion object {
        const val TAG = "LeagueFragment"
        private const val ARGS_CONFIG_KEY = "com.my.app.args.SPORT_CONFIG_KEY"
        private const val UNSELECTED_ALPHA = 0.6f
        private const val DAY_FORMAT = "dd/MM/yyyy"
        private const val TYPE_HEADER = 0
        private const val TYPE_ROW = 1

        /** [configKey]: the key of the sport config that lists the leagues. */
        fun newInstance(configKey: String) = LeagueFragment().apply {
            arguments = Bundle().apply { putString(ARGS_CONFIG_KEY, configKey) }
        }
    }
}
