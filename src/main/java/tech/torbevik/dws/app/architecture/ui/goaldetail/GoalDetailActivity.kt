/*
 * Shows one goal on a screen whose toolbar title comes from the intent, with a three-page
 * ViewPager linked to tabs. Each page gets its own copy of the launching intent's extras as its
 * fragment arguments.
 */
package tech.torbevik.dws.app.architecture.ui.goaldetail

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.activity.ThemeActivity
import app.goal.progress.CurrentProgressFragment
import app.goal.progress.HistoryFragment
import app.goal.progress.RecordTabFragment
import com.google.android.material.tabs.TabLayout
import tech.torbevik.dws.R

/**
 * A goal's history in three tabs: current progress through the levels, the runs of the goal and
 * its record. The extras GoalId, DaysInProgress and GoalTitle are handed to each tab as its
 * arguments.
 */
class GoalDetailActivity : ThemeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goal_detail)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing title leaves the toolbar title empty instead of null.
        title = intent.getStringExtra("GoalTitle") ?: ""

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // Without extras the tabs get an empty Bundle instead of null arguments.
        viewPager.adapter = TabsAdapter(supportFragmentManager, intent.extras ?: Bundle())
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
    }

    /**
     * Up finishes this screen and returns to whatever opened it, instead of recreating a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab is resumed, while the others
     * stay started.
     */
    private inner class TabsAdapter(fm: FragmentManager, private val args: Bundle) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = 3

        /**
         * Called only when the fragment manager has no fragment for the position yet; any position
         * past 1 gets the record tab.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = when (position) {
                0 -> CurrentProgressFragment()
                1 -> HistoryFragment()
                else -> RecordTabFragment()
            }
            // Copied so that each tab has its own Bundle and a change made in one does not reach
            // the others.
            fragment.arguments = Bundle(args)
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence = getString(
            when (position) {
                0 -> R.string.tab_current_progress
                1 -> R.string.tab_history
                else -> R.string.tab_record
            }
        )
    }
}
