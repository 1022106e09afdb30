// Stand-in for FloatingX (an in-app floating window library; the code imports it under this
// package, and no registry serves it there): the members the recording float window calls. An
// APP-scope window is a view laid over the content of the resumed activity, which
// FxAppLifecycleProvider tracks.
package com.calverex.smart.floatx

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calverex.smart.floatx.assist.FxGravity
import com.calverex.smart.floatx.assist.helper.FxAppHelper
import com.calverex.smart.floatx.imp.FxAppLifecycleProvider
import com.calverex.smart.floatx.view.FxViewHolder

object FloatingX {
    private val controls = HashMap<String, FxAppControl>()

    @JvmStatic
    fun isInstalled(tag: String): Boolean = controls.containsKey(tag)

    @JvmStatic
    fun install(helper: FxAppHelper): FxAppControl {
        return FxAppControl(helper).also { controls[helper.tag] = it }
    }

    @JvmStatic
    fun controlOrNull(tag: String): FxAppControl? = controls[tag]

    internal fun remove(tag: String) {
        controls.remove(tag)
    }
}

class FxAppControl internal constructor(private val helper: FxAppHelper) {
    private var layoutId: Int = 0
    private var container: FrameLayout? = null
    private var holder: FxViewHolder? = null
    private var clickListener: ((View) -> Unit)? = null
    private var showing = false

    /** The activity the window is laid over. */
    val bindActivity: Activity?
        get() = container?.context as? Activity ?: FxAppLifecycleProvider.topActivity

    fun isShow(): Boolean = showing

    fun updateView(layoutId: Int) {
        this.layoutId = layoutId
        container?.let { inflateInto(it) }
    }

    fun setClickListener(listener: (View) -> Unit) {
        clickListener = listener
        container?.setOnClickListener { listener(it) }
    }

    fun updateViewContent(block: (FxViewHolder) -> Unit) {
        holder?.let(block)
    }

    /**
     * This stub adds the window only to the activity that is resumed when show runs, and nothing
     * moves it later; FloatingX's app-scope window, by contrast, follows the user onto each
     * activity that comes to the front.
     */
    fun show() {
        val activity = FxAppLifecycleProvider.topActivity ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val box = container?.takeIf { it.parent === content } ?: FrameLayout(activity).also { box ->
            (container?.parent as? ViewGroup)?.removeView(container)
            val gravity = when (helper.gravity) {
                FxGravity.RIGHT_OR_BOTTOM -> Gravity.END or Gravity.BOTTOM
                else -> Gravity.START or Gravity.TOP
            }
            content.addView(box, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity))
            box.translationX = helper.offsetX
            box.translationY = helper.offsetY
            container = box
            inflateInto(box)
        }
        clickListener?.let { l -> box.setOnClickListener { l(it) } }
        box.visibility = View.VISIBLE
        showing = true
    }

    fun hide() {
        container?.visibility = View.GONE
        showing = false
    }

    fun cancel() {
        (container?.parent as? ViewGroup)?.removeView(container)
        container = null
        holder = null
        showing = false
        FloatingX.remove(helper.tag)
    }

    private fun inflateInto(box: FrameLayout) {
        box.removeAllViews()
        if (layoutId != 0) {
            val view = LayoutInflater.from(box.context).inflate(layoutId, box, false)
            box.addView(view)
            holder = FxViewHolder(view)
        }
    }
}
