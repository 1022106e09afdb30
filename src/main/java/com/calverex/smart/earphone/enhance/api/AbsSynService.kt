/*
 * Declares an abstract MicroService that tracks synchronisation state per device and per file,
 * starts a sync for a list of files, and notifies SynManagerListener instances.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.listener.SynManagerListener

abstract class AbsSynService: MicroService() {
    /**
     * Checks the whole device. The overload below narrows the check to one fileId on that device.
     */
    abstract fun isSyn(deviceId: String): Boolean

    abstract fun isSyn(deviceId: String, fileId: String): Boolean

    /**
     * Each file is described by an untyped Map<String, Any>, so implementations must agree on the
     * keys and value types.
     */
    abstract fun syn(deviceId: String, files: List<Map<String, Any>>)

    abstract fun add(listener: SynManagerListener)

    abstract fun remove(listener: SynManagerListener)

}
