/*
 * Receives file import status changes as FileImportStatusEventApp events through one callback.
 */
package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.FileImportStatusEventApp

interface IFileImportStatusListener {
    
    fun onStatusUpdate(event: FileImportStatusEventApp)

}
