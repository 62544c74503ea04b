/*
 * Base QMUI fragment that resolves its ViewModel from the subclass's generic type argument, scoped
 * to either the fragment or its host activity. It turns the ViewModel's events into a delayed
 * loading dialog, toasts and onMessage calls. QMUI's no-argument onCreateView creates the
 * ViewModel and inflates the layout. The standard onViewCreated then runs tryLazyLoad and
 * subscribes to events with viewLifecycleOwner, and QMUI's onViewCreated(rootView) passes the
 * inflated view to initView. The loading dialog is posted on rootView after 100 ms and cancelled
 * by a dismiss event, so loads shorter than that show nothing.
 */
package com.library.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.library.base.base.BaseViewModel
import com.library.base.base.ViewModelFactory
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import unnamed.DisplayHelper
import unnamed.Message
import unnamed.TipRunnable
import unnamed.ToastUtils
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VM : BaseViewModel> : QMUIFragment() {
    lateinit var viewModel: VM
    lateinit var rootView: View
    var tipDialog: QMUITipDialog? = null
    private val TAG: String = "BaseFragment"

    /**
     * Built on the first run with the message set at that time, then reused; each later run shows
     * the same dialog again.
     */
    private val tipRunnable = object : TipRunnable() {
        override fun run() {
            if (tipDialog == null) {
                tipDialog = QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(message).create()
            }
            tipDialog?.show()
        }
    }
    private var firstVisible = true
    abstract fun getLayoutId(): Int

    open fun lazyLoad() {}

    open fun onStartHook() {}

    open fun initView(views: View) {

    }

    open fun isShareViewModel(): Boolean {
        return false
    }

    open fun onMessage(msg: Message) {

    }

    private fun initViewModel() {
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            val modelClass = type.actualTypeArguments[0] as? Class<VM>
                ?: BaseViewModel::class.java
            // Sharing uses the activity's store, so fragments of one activity that ask for the
            // same class get one instance; otherwise each fragment has its own.
            val viewModelStore: ViewModelStore = if (isShareViewModel()) {
                requireActivity().viewModelStore
            } else {
                this@BaseFragment.viewModelStore
            }
            viewModel = ViewModelProvider(viewModelStore, ViewModelFactory()).get(modelClass as Class<VM>)
        }
    }


    private fun observeViewModel() {
        // viewLifecycleOwner drops these observers when the view is destroyed, so a recreated view
        // subscribes afresh without duplicates.
        viewModel.events.showLoadingEvent.observe(viewLifecycleOwner, Observer { showLoadingDelayed(this, it) })
        viewModel.events.dismissLoadingEvent.observe(viewLifecycleOwner, Observer { hideLoading(this, it) })
        viewModel.events.toastEvent.observe(viewLifecycleOwner, Observer { showToastStatic(it) })
        viewModel.events.messageEvent.observe(viewLifecycleOwner, Observer { dispatchMessage(this, it) })
    }

    fun tryLazyLoad() {
        // Calls lazyLoad at most once per fragment instance, once its view is created (state
        // CREATED or later); firstVisible is never reset.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && firstVisible) {
            lazyLoad()
            firstVisible = false
        }
    }

    /**
     * Runs before observeViewModel, which needs viewModel set. Inflating with a null parent means
     * the root's layout_ attributes are not resolved against a container.
     */
    override fun onCreateView(): View {
        initViewModel()
        lifecycle.addObserver(viewModel)
        rootView = LayoutInflater.from(requireContext()).inflate(getLayoutId(), null)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the loading dialog along with the view so it does not outlive it.
        if (tipDialog?.isShowing == true) {
            tipDialog?.dismiss()
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        onStartHook()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tryLazyLoad()
        observeViewModel()
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // this.rootView is the view inflated in onCreateView(), not the parameter of the same name.
        initView(this.rootView)
    }

    override fun backViewInitOffset(context: Context?, dragDirection: Int, moveEdge: Int): Int {
        // Edge 4 or 8 yields 0. Any other edge yields 100 dp in pixels, e.g. 300 px at
        // density 3.
        return if (moveEdge == 4 || moveEdge == 8) 0 else DisplayHelper.dp2px(context, 100)
    }

    fun showToast(msg: String) {
        ToastUtils.show(msg)
    }

    companion object {
        private fun showLoadingDelayed(fragment: BaseFragment<*>, message: String?) {
            fragment.tipRunnable.message = message
            // Needs rootView, so this only works once onCreateView has run; events observed from
            // onViewCreated meet that.
            fragment.rootView.postDelayed(fragment.tipRunnable, 100)
        }

        private fun hideLoading(fragment: BaseFragment<*>, v: Void?) {
            // Removing the pending post first stops a dialog that has not appeared yet; dismiss
            // then closes one already shown.
            fragment.rootView.removeCallbacks(fragment.tipRunnable)
            fragment.tipDialog?.dismiss()
        }

        private fun showToastStatic(s: String?) {
            ToastUtils.show(s)
        }

        /**
         * Routes the event to the instance's onMessage override.
         */
        private fun dispatchMessage(fragment: BaseFragment<*>, msg: Message) {
            fragment.onMessage(msg)
        }
    }
}
