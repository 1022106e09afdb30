/*
 * Hosts the local media album as a four-column grid and lets the user delete files from it. The
 * album names and absolute paths passed in the launch intent go to AlbumPresenter, which loads the
 * media and hands the list back through updateData. The shared `status` field switches the screen
 * between browsing and selecting: 101 means browsing, 100 means selecting, and 102 means
 * everything is selected. Taps, long presses, the toolbar cancel button and the select button all
 * change this field through setViewStatus or the click listener. The dialog behind the delete bar
 * is built here, but its listener gets this activity to act on.
 */
package com.calverex.smart.album.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumAdapter
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.contract.AlbumContract
import com.calverex.smart.album.extend.getTypedValueByAttribute
import com.calverex.smart.album.extend.gone
import com.calverex.smart.album.extend.visible
import com.calverex.smart.album.presenter.AlbumPresenter
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.mediaplayer.ThingMediaPlayerManager
import com.calverex.smart.mediaplayer.ThingMediaPlayerSDK
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.calverex.smart.uispecs.component.dialog.TitleManager
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import java.io.Serializable

open class AlbumActivity : BaseActivity(), AlbumContract.View {

    lateinit var albumListRv: RecyclerView
    lateinit var tvCancel: TextView
    lateinit var albumEmpty: TextView
    lateinit var deleteFilesRl: RelativeLayout
    lateinit var albumSelectTv: TextView

    var mAlbumAdapter : AlbumAdapter? = null

    var mPresenter : AlbumPresenter? = null
    private var isFirst = true

    /**
     * Starts at 101, the browse value; setViewStatus and the item click listener later set it to
     * 100 or 102.
     */
    var status = REQUEST_CODE_PERMISSION
    var mExtraAbsolutePaths: Array<String>? = null
    var mExtraAlbumNames: Array<String>? = null
    var mExtraSupportDownload : Boolean = false

    /**
     * The order matters. The theme must be set before setContentView inflates the layout. initData
     * must run before initPresenter, which takes the extras. initView must run before initToolbar,
     * which uses the lateinit albumSelectTv.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTheme()
        setContentView(R.layout.activity_local_album)
        initData()
        initView()
        initToolbar()
        initPresenter()
        initThingMediaPlayerSDK()
    }

    private fun initThingMediaPlayerSDK() {
        ThingMediaPlayerManager.init(applicationContext)
        ThingMediaPlayerSDK.initialize()
    }

    /**
     * isFirst limits the media query to the first resume; later refreshes come from
     * onActivityResult.
     */
    override fun onResume() {
        super.onResume()
        if (isFirst){
            isFirst = false
            queryMedia()
        }
    }

    /**
     * On Android 13 (TIRAMISU) and later, no storage permission is checked and the query runs at
     * once. On older versions, both read and write storage must be granted. If either is missing,
     * both are requested with code 101 and onRequestPermissionsResult continues the query.
     */
    open fun queryMedia(){
        var hasPermission : Boolean
        var permissions : Array<String>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf()
            hasPermission = true
        } else {
            permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            hasPermission = (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
        }
        if (hasPermission){
            mPresenter?.queryMedia()
        }else{
            L.i("AlbumActivity", "requestPermissions ")
            if(permissions.isNotEmpty()){
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION)
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_PERMISSION == requestCode) {
            for (index in permissions.indices){
                L.i("AlbumActivity", "onRequestPermissionsResult =" + permissions[index] +
                        " grantResults =" + JSON.toJSONString(grantResults))
            }
            // Only the first grant result is checked. An empty result array, which arrives when
            // the request is cancelled, counts as a denial and shows the toast.
            val result = grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED
            if (!result) {
                mPresenter?.queryMedia()
            } else {
                ToastUtil.shortToast(this, R.string.pps_open_storage)
            }
        }
    }

    override fun isAdaptTheme(): Boolean {
        return false
    }

    override fun isUseCustomTheme(): Boolean {
        return true
    }

    open fun initTheme(){
        // 2 selects the white theme, anything else the black one
        intent.getIntExtra(EXTRA_ALBUM_THEME, 2).apply {
            when(this){
                2  -> setTheme(R.style.Album_WhiteTheme)
                else -> setTheme(R.style.Album_BlackTheme)
            }
        }
    }

    /**
     * The value defaults to 2, as in initTheme. Only 1 gives the dark #161616 bar; every other
     * value, including 2, gives a white bar with isLight true.
     */
    override fun initSystemBarColor() {
        // only theme 1 gets the dark system bar
        intent.getIntExtra(EXTRA_ALBUM_THEME, 2).apply {
            val isLight = (this != 1)
            val color    = if (isLight) Color.WHITE else Color.parseColor("#161616")
            CommonUtil.initSystemBarColor(this@AlbumActivity, color, true, isLight)
        }
    }

    /**
     * Both arrays stay null if the intent lacks them, and support-download defaults to false.
     */
    open fun initData() {
        mExtraAbsolutePaths = intent.getStringArrayExtra(EXTRA_ABSOLUTE_PATHS)
        mExtraAlbumNames = intent.getStringArrayExtra(EXTRA_ALBUM_NAMES)
        mExtraSupportDownload = intent.getBooleanExtra(EXTRA_SUPPORT_DOWNLOAD, false)
    }

    /**
     *  初始化Presenter
     */
    open fun initPresenter(){
        mPresenter = AlbumPresenter(this,this, mExtraAlbumNames, mExtraAbsolutePaths)
    }

    override fun initToolbar() {
        super.initToolbar()
        setBackIcon()
        setTitle(pageName)
        // Cancel clears the adapter's selection and returns the screen to browse mode (101).
        tvCancel = setDisplayHomeAsCancel {
            mAlbumAdapter?.cancel()
            setViewStatus(REQUEST_CODE_PERMISSION)
        }
        tvCancel.gone()
        // Clicking does nothing on an empty list. Otherwise the adapter chooses the next status,
        // which setViewStatus then applies.
        albumSelectTv.setOnClickListener {
            mAlbumAdapter?.let {
                if (it.itemCount > 0){
                    setViewStatus(it.transformStatus())
                }
            }

        }
    }

    open fun setBackIcon(){
        setDisplayHomeAsUpEnabled(this.getTypedValueByAttribute(R.attr.album_toolbar_back_icon).resourceId,null)
    }

    open fun initView(){
        initRecyclerView()
        deleteFilesRl = findViewById(R.id.delete_files)
        albumSelectTv = findViewById(R.id.tv_select)

        // When a presenter exists and no file is selected, the tap is ignored. Otherwise a confirm
        // dialog opens, and FooterMangerListener receives this activity to handle the choice.
        deleteFilesRl.setOnClickListener {
            if (mPresenter != null && !mPresenter!!.hasSelectFiles()){
                return@setOnClickListener
            }
            FamilyDialog.Builder.create().TitleBuild(TitleManager(this, this.getString(R.string.ipc_album_delete_hint), true)).FooterBuild(
                FooterConfirmAndCancelManager(this,
                    this.getString(R.string.thing_cancel),
                    this.getString(R.string.thing_delete),
                    FooterMangerListener(this)).also{ footerConfirmAndCancelManager ->
                        val confirmColor = ContextCompat.getColor(this, com.calverex.smart.base.R.color.orange_58)
                        val cancelColor = ContextCompat.getColor(this, com.calverex.smart.uispecs.R.color.uispecs_text_color_title_second)
                        footerConfirmAndCancelManager.setConfirmAndCancelColor(confirmColor, cancelColor)
            }).CancelBuild(true).build().show(this)
        }
        albumEmpty = findViewById(R.id.album_empty)

    }

    open fun initRecyclerView(){
        albumListRv = findViewById(R.id.album_list)
        mAlbumAdapter = getAdapter()
        val gridLayoutManager = GridLayoutManager(this, 4)
        // In a four-column grid, a view type 0 item spans all 4 columns and any other item takes
        // 1. For example, one type-0 item followed by five items gives a full-width row, a row of
        // four, then a row of one.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemType = mAlbumAdapter?.getItemViewType(position)
                // view type 0 spans the whole row
                return  if(itemType == 0) 4  else 1
            }
        }

        val itemDecoration = object : RecyclerView.ItemDecoration() {
            // Only the last adapter position gets a 50dp bottom offset, so the last row can scroll
            // clear of the bottom of the list. All other items have their offsets reset to zero.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                parent.adapter?.let { adapter ->
                    if (position == adapter.itemCount - 1) {
                        outRect.bottom = resources.getDimension(com.calverex.dimencompat.R.dimen.thing_dp_50).toInt()
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }
            }
        }

        albumListRv.addItemDecoration(itemDecoration)
        albumListRv.layoutManager = gridLayoutManager
        albumListRv.adapter = mAlbumAdapter
    }

    open fun getAdapter(): AlbumAdapter {
        return  AlbumAdapter(this, object : AlbumAdapter.OnItemClickListener{
            // In browse mode, a tap opens AlbumContentActivity. The full list goes through its
            // static mMediaList, and the tapped bean's index goes in as "position". The camera
            // uuid extra is passed through unchanged.
            override fun onClick(v: View) {
                if (status == REQUEST_CODE_PERMISSION){
                    val bean = v.tag as MediaBean
                    val allMediaBean = mAlbumAdapter?.getAllMediaBean()
                    AlbumContentActivity.mMediaList = allMediaBean
                    val  intent = Intent(this@AlbumActivity, AlbumContentActivity::class.java)
                    intent.putExtra("position", allMediaBean?.indexOf(bean) as Serializable?)
                    intent.putExtra(EXTRA_SUPPORT_DOWNLOAD, mExtraSupportDownload)
                    intent.putExtra("extra_camera_uuid",this@AlbumActivity.intent.getStringExtra("extra_camera_uuid"))
                    ActivityUtils.startActivityForResult(this@AlbumActivity,intent, RESULT_DELETE, 0,false)
                }else{
                    // 102: everything selected, 100: selecting without everything selected
                    if (mAlbumAdapter?.checkSelectAll() == true){
                        mAlbumAdapter?.setStatus(102)
                        status = 102
                        albumSelectTv.text = getString(R.string.thing_ez_deselect)
                    }else if (status == 102){
                        mAlbumAdapter?.setStatus(100)
                        status = 100
                        albumSelectTv.text = getString(R.string.thing_ez_select_all)
                    }
                }
            }

            // A long press in browse mode enters selection mode and shows the delete bar. It
            // returns false, so the long press is reported as not consumed.
            override fun onLongClick(v: View): Boolean {
                if (status == REQUEST_CODE_PERMISSION){
                    mAlbumAdapter?.let {
                        setViewStatus(it.transformStatus())
                    }
                    deleteFilesRl.visible()
                }
                return false
            }

        })
    }

    /**
     * Uses the title extra when it is non-empty; otherwise it falls back to the default album
     * title string.
     */
    override fun getPageName(): String {
        return  intent.getStringExtra(EXTRA_CAMERA_NAV_TITLE).let{
            if (it.isNullOrEmpty()){
                this.getString(R.string.ipc_photo_album_title)
            }else{
                it
            }
        }
    }

    override fun updateData(mediaBeans: List<IMediaBean>) {
        mAlbumAdapter?.updateFiles(mediaBeans)

        if (mediaBeans.isNotEmpty()){
            albumListRv.visibility = View.VISIBLE
            albumEmpty.visibility = View.GONE
        }else{
            // INVISIBLE rather than GONE keeps the list's layout space while the empty-state text
            // shows.
            albumListRv.visibility = View.INVISIBLE
            albumEmpty.visibility = View.VISIBLE
        }
    }

    /**
     * Any return from the content screen started with RESULT_DELETE reloads the media, whatever
     * its result code, since files may have been deleted there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_DELETE){
            mPresenter?.queryMedia()
        }

    }

    /**
     * When leaving browse mode, the delete bar and cancel button are shown, the back icon and its
     * click handler are removed, and the selection is cleared. This branch runs whatever `to` is.
     * From a selection state, returning to 101 restores the browse toolbar and clears the
     * selection. Otherwise only the button text changes: 102 shows deselect, and any other value
     * shows select all. `status` is stored last, so every check above sees the previous value.
     */
    fun setViewStatus(to: Int) {
        if (status == REQUEST_CODE_PERMISSION){
            deleteFilesRl.visible()
            tvCancel.visible()
            mToolBar.navigationIcon = null
            mToolBar.setNavigationOnClickListener(null)

            albumSelectTv.text = getString(R.string.thing_ez_select_all)
            mAlbumAdapter?.selectNone()
        }else{
            if (to == REQUEST_CODE_PERMISSION){
                deleteFilesRl.gone()
                tvCancel.gone()
                setBackIcon()

                mAlbumAdapter?.selectNone()
                albumSelectTv.text = getString(R.string.select_more)
            }else{
                if (to == 102){
                    albumSelectTv.text = getString(R.string.thing_ez_deselect)
                }else{
                    albumSelectTv.text = getString(R.string.thing_ez_select_all)
                }

            }
        }
        status = to
    }

    /**
     * The presenter is released before the activity's own teardown.
     */
    override fun onDestroy() {
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    companion object{
        /**
         * Serves both as the permission request code and as the browse value of `status`.
         */
        private const val REQUEST_CODE_PERMISSION   = 101

        const val EXTRA_ALBUM_THEME             = "extra_album_theme"
        const val EXTRA_ALBUM_NAMES             = "extra_album_names"

        const val EXTRA_ABSOLUTE_PATHS             = "extra_absolute_paths"

        const val EXTRA_CAMERA_NAV_TITLE             = "ipc_album_nav_title"

        const val EXTRA_SUPPORT_DOWNLOAD = "extra_support_download"

        /**
         * Used as the request code for AlbumContentActivity, not as a result code. It has the same
         * value as the "selecting" status, 100.
         */
        const val RESULT_DELETE = 100

    }

}
