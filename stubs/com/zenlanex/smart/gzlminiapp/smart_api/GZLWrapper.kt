// Stand-in for the GZL mini-program container's entry point (vendor-internal, served by no registry):
// holds the Application that the app hands it at start.
package com.zenlanex.smart.gzlminiapp.smart_api

import android.app.Application

object GZLWrapper {
    @JvmStatic
    lateinit var application: Application
}
