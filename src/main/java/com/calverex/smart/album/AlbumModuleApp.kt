/*
 * Starts RoundAlbumActivity for the round-album target only, copying the given bundle into its
 * intent; any other target returns without doing anything.
 */
package com.calverex.smart.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.album.activity.RoundAlbumActivity
import com.calverex.smart.api.module.ModuleApp

/**
 * Router target of the album: "rtsp_local_round_album" opens the round album with the extras
 * given (extra_absolute_paths, extra_album_names, ...).
 */
class AlbumModuleApp : ModuleApp() {

    override fun route(context: Context, target: String, bundle: Bundle?, requestCode: Int) {
        if (RoundAlbumActivity.ROUTER_ROUND_LOCAL_ALBUM != target) {
            return
        }
        val intent = Intent(context, RoundAlbumActivity::class.java)
        bundle?.let { intent.putExtras(it) }
        if (context is Activity) {
            // A request code of zero or less starts the activity without asking for a result.
            if (requestCode > 0) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        } else {
            // Android needs the new-task flag to start an activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
