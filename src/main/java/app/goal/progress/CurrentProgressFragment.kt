/*
 * Shows the current progress of one goal as a list that can be refreshed by swiping. onAttach
 * reads the goal id and title from the fragment arguments. onCreateView inflates the layout and
 * builds the binding from four required child views. onViewCreated gets the view model, sets up
 * the list, spinner and swipe gesture, and then loads once. The first display and each swipe both
 * go through loadProgress, which queues a DaysInProgressTask on the background executor and
 * observes a new LiveData tied to the view's lifecycle.
 */
package app.goal.progress

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.concurrent.BackgroundExecutor
import app.tabs.viewmodel.CurrentProgressViewModel
import app.tabs.viewmodel.DaysInProgressTask
import tech.torbevik.dws.R
import androidx.core.content.ContextCompat
import bindings.CurrentProgressBinding
import androidx.viewbinding.ViewBindings
import app.background.CallbackAdapter

class CurrentProgressFragment : Fragment() {

    /**
     * Assigned only in onCreateView; onViewCreated and loadProgress read it, so it cannot be used
     * before the view exists.
     */
    lateinit var binding: CurrentProgressBinding

    private var goalId = 0

    @JvmField var goalTitle = ""

    lateinit var tabCurrentProgressViewModel: CurrentProgressViewModel

    /**
     * Bundle.getInt falls back to 0, so a missing "GoalId" leaves goalId at 0; a missing or null
     * "GoalTitle" keeps the current title.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            goalId = it.getInt("GoalId")
        }
        arguments?.let {
            goalTitle = it.getString("GoalTitle") ?: goalTitle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without a parent, so the layout root is returned unattached and the fragment
        // manager attaches it.
        val view = layoutInflater.inflate(R.layout.fragment_tab_current_progress, null, false)
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.lblPaused
        // The lookups run in a fixed order and each success moves missingId on, so if lblPaused is
        // found but progressBar is not, the exception names progressBar.
        val lblPaused = ViewBindings.findChildViewById(view, R.id.lblPaused) as TextView?
        if (lblPaused != null) {
            missingId = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById(view, R.id.progressBar) as ProgressBar?
            if (progressBar != null) {
                missingId = R.id.rvResult
                val rvResult = ViewBindings.findChildViewById(view, R.id.rvResult) as RecyclerView?
                if (rvResult != null) {
                    missingId = R.id.srlResult
                    val srlResult = ViewBindings.findChildViewById(view, R.id.srlResult) as SwipeRefreshLayout?
                    if (srlResult != null) {
                        // This cast needs the layout root to be a ConstraintLayout; otherwise it
                        // throws ClassCastException.
                        val root = view as ConstraintLayout
                        binding = CurrentProgressBinding(root, lblPaused, progressBar, rvResult, srlResult)
                        return root
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so the instance is kept across configuration changes; it must
        // be set before loadProgress passes it to the task.
        tabCurrentProgressViewModel = ViewModelProvider(this)[CurrentProgressViewModel::class.java]
        binding.recyclerView.visibility = View.GONE
        binding.recyclerView.addItemDecoration( DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL) )

        binding.progressBar.visibility = View.VISIBLE

        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
        // A swipe hides the list again and repeats the load used for the first display.
        binding.swipeRefresh.setOnRefreshListener {
            binding.recyclerView.visibility = View.GONE
            loadProgress()
        }

        loadProgress()
    }

    /**
     * Each call makes its own LiveData, so observers from earlier calls never receive this call's
     * value; the observer is bound to viewLifecycleOwner and is removed when the view is
     * destroyed.
     */
    private fun loadProgress(){

        val finishedTasks = MutableLiveData<Int>()

        BackgroundExecutor.execute(DaysInProgressTask(tabCurrentProgressViewModel, goalId, finishedTasks))

        finishedTasks.observe(viewLifecycleOwner, CallbackAdapter(this, 8))

        binding.recyclerView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
