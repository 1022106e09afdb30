/*
 * Shows a CenterControlCallFragment for the ThingCall carried in the "thing_call" extra of the
 * launching intent. The extra is parsed before initUI, and the fragment is added only on a first
 * start, because a recreated activity gets it back from the fragment manager.
 */
package com.calverex.smart.call.centercontrol.tactic

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.calverex.smart.call.centercontrol.tactic.ui.CenterControlCallFragment
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.stencil.base.activity.BaseActivity

class ThingCallModuleActivity : BaseActivity() {
  private var thingCall: ThingCall? = null
  private lateinit var layoutContainer : FrameLayout

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.calverex_activity_call_module)
    layoutContainer = findViewById(R.id.layout_container)
    parseParams(intent)
    if (savedInstanceState == null) initUI()
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // Only the stored call is replaced here; the fragment already on screen keeps the call it was
    // created with.
    parseParams(intent)
  }

  private fun parseParams(intent: Intent?) {
    thingCall = intent?.getParcelableExtra("thing_call")
  }

  private fun initUI() {
    // With no call in the intent, nothing is added and the container stays empty.
    thingCall?.let {
      supportFragmentManager.beginTransaction().add(R.id.layout_container,
          CenterControlCallFragment.create(it)).commit()
    }
  }

  override fun getPageName(): String {
    return localClassName
  }
}
