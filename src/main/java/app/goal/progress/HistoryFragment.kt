/*
 * Shows the history of one goal as a list that can be refreshed by swiping. onAttach reads the
 * goal id and title from the fragment arguments. onCreateView inflates the layout and builds the
 * binding from three required child views. onViewCreated builds the view model through a factory
 * that receives the goal id, then sets up the list and swipe gesture. The first display and each
 * refresh call loadHistory, which queues a HistoryCountTask on the background executor and
 * observes a new LiveData for that run.
 */
package app.goal.progress

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.concurrent.BackgroundExecutor
import app.tabs.viewmodel.HistoryCountTask
import app.tabs.viewmodel.HistoryViewModel
import app.tabs.viewmodel.HistoryViewModelFactory
import tech.torbevik.dws.R
import androidx.core.content.ContextCompat
import layouts.HistoryBinding
import androidx.viewbinding.ViewBindings
import app.background.CallbackAdapter

class HistoryFragment : Fragment() {

    lateinit var binding: HistoryBinding
    /**
     * Read from the "GoalId" argument in onAttach; stays 0 if the argument is absent, and that 0
     * then reaches both the factory and the task.
     */
    @JvmField var goalId = 0
    @JvmField var goalTitle = ""

    lateinit var tabHistoryViewModel: HistoryViewModel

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

        val view = layoutInflater.inflate(R.layout.fragment_tab_history, null, false)
        // The root is cast before any lookup, so a layout whose root is not a ConstraintLayout
        // fails with ClassCastException before missing views are checked.
        val root = view as ConstraintLayout
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.progressBar
        // missingId follows the current lookup, so the exception names the first required view
        // that is not found.
        val progressBar = ViewBindings.findChildViewById(view, R.id.progressBar) as ProgressBar?
        if (progressBar != null) {
            missingId = R.id.rvHistory
            val rvHistory = ViewBindings.findChildViewById(view, R.id.rvHistory) as RecyclerView?
            if (rvHistory != null) {
                missingId = R.id.srlHistory
                val srlHistory = ViewBindings.findChildViewById(view, R.id.srlHistory) as SwipeRefreshLayout?
                if (srlHistory != null) {
                    // The root is passed twice, as the binding's root and as one of its views.
                    binding = HistoryBinding(root, root, progressBar, rvHistory, srlHistory)
                    return root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // goalId must already be set by onAttach here, because the factory hands it to the view
        // model when the instance is created.
        tabHistoryViewModel = ViewModelProvider(this, HistoryViewModelFactory(requireActivity().application, goalId)).get(HistoryViewModel::class.java)

        binding.recyclerView.visibility = View.GONE
        binding.recyclerView.addItemDecoration( DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL) )

        binding.progressBar.visibility = View.VISIBLE

        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
        // A swipe hides the list and reruns loadHistory, which queues a new task.
        binding.swipeRefresh.setOnRefreshListener {
            binding.recyclerView.visibility = View.GONE
            loadHistory()
        }

        loadHistory()
    }

    /**
     * Each call makes a new LiveData and observer bound to viewLifecycleOwner, so the observer is
     * removed when the view is destroyed.
     */
    private fun loadHistory(){

        val finishedTasks = MutableLiveData<Int>()

        BackgroundExecutor.execute(HistoryCountTask(tabHistoryViewModel, goalId, finishedTasks))

        finishedTasks.observe(viewLifecycleOwner, CallbackAdapter(this, 9))

        binding.recyclerView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
