/*
 * Lets the user pick the repeat-day option for a timer and hands the result back to the caller.
 * The current option comes in through the intent and seeds the view model. The list adapter shows
 * the view model's data and sends clicks back to the view model. The view model's observed option
 * redraws the list, and on back its current value is returned as the activity result.
 */
package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.adapter.TimerDayOptionListAdapter
import com.calverex.smart.timer.ui.viewmodel.TimerOptionViewModel
import com.calverex.stencil.base.activity.BaseActivity

class TimerOptionActivity : BaseActivity() {

	private val mViewModel: TimerOptionViewModel by viewModels()

	private var mItemOption: String? = null
	private var mAdapter: TimerDayOptionListAdapter? = null
	/**
	 * Zero means no color was passed, so initTitle keeps the toolbar's default background.
	 */
	private var mTitleColor = 0
	private var mode: String? = null

	companion object {
		const val EXTRA_ITEM_VALUE = "extra_choose_day_mode"
		const val EXTRA_MODE = "mode"
	}
	/**
	 * @return the page name
	 */
	override fun getPageName(): String {
		return ""
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.timer_activity_option)
		hideTitleBarLine()
		initToolbar()
		initExtra()
		initTitle()
		initMenu()
		initRV()
		// Runs after initRV so the observer finds mAdapter set. When the intent carried no option,
		// the view model is never seeded.
		initViewModel()
	}



	private fun initExtra() {
		mode = intent.getStringExtra(EXTRA_MODE)
		mItemOption = intent.getStringExtra(EXTRA_ITEM_VALUE)
		mTitleColor = intent.getIntExtra("extra_title_background_color", 0)
	}

	private fun initTitle() {
		setTitle(com.calverex.smart.base.R.string.repeat)
		if (mTitleColor != 0) {
			mToolBar.setBackgroundColor(mTitleColor)
		}
	}



	private fun initRV() {
		mAdapter = TimerDayOptionListAdapter(this, R.layout.panel_list_choose_clock_day, mViewModel.getListData())
		// The view model handles item clicks, so it updates the option that the observer below
		// pushes back into the adapter.
		mAdapter?.setMOnItemClickListener(mViewModel)
		findViewById<RecyclerView>(R.id.rv_choose_clock_day).adapter = mAdapter
	}

	private fun initMenu() {
		setDisplayHomeAsUpEnabled { onBackPressed() }
	}

	/**
	 * observe code of week of day
	 */
	private fun initViewModel() {
		mViewModel.getMOption().observe(this, { `option`->
			mAdapter?.setMOption(option)
			mAdapter?.notifyDataSetChanged()
		})
		mItemOption?.let {
			mViewModel.initData(it)
		}
	}

	@Deprecated("Deprecated in Java")
	override fun onBackPressed() {
		goBack()
	}

	private fun goBack() {
		val intent = Intent()
		// Sends whatever the LiveData holds at that moment. This can be null if no option was ever
		// set or clicked.
		intent.putExtra(EXTRA_ITEM_VALUE, mViewModel.getMOption().value)
		setResult(Activity.RESULT_OK, intent)
		finish()
	}
}
