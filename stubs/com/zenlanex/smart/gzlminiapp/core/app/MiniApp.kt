// Stand-in for the GZL mini-program container's running mini-program (vendor-internal, served by no
// registry): the app id and version of the mini-program being loaded.
package com.zenlanex.smart.gzlminiapp.core.app

class MiniApp(val appId: String, val versionCode: String)
