package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.listener.IAIFileDownloadService

/**
 * Micro-service of the offline files of a note device (see [IAIFileDownloadService]).
 */
abstract class AbsAIFileDownloadService : MicroService(), IAIFileDownloadService
