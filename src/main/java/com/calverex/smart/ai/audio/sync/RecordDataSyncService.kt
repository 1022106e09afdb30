/*
 * Declares the cloud side of record sync. Listing, detail fetching and deletion return Flows and
 * upload suspends, while the three conversion functions map between cloud data and the local
 * RecordFile entity synchronously. It extends MicroService, so an implementation can be found by
 * type.
 */
package com.calverex.smart.ai.audio.sync

import com.calverex.smart.ai.audio.sync.bean.CloudRecordFile
import com.calverex.smart.ai.audio.sync.bean.RecordDetailDataCloud
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.api.service.MicroService

import java.util.ArrayList

import kotlin.Pair

import kotlinx.coroutines.flow.Flow

abstract class RecordDataSyncService : MicroService() {


    /**
     * Every filter except uid defaults to null. Each emission pairs a list of cloud records with a
     * Boolean.
     */
    abstract fun getCloudRecordList(
        uid: String,
        ownerId: String? = null,
        deviceId: String? = null,
        recordType: List<Int>? = null,
        startTime: Long? = null,
        endTime: Long? = null,
        syncStatus: Int? = null
    ): Flow<Pair<ArrayList<CloudRecordFile>, Boolean>>


    abstract fun syncRecordDetailFromCloud(recordId: String): Flow<RecordDetailDataCloud?>

    /**
     * record upload api
     */
    abstract suspend fun uploadRecordsToCloud(records: List<RecordFile>): Boolean

    /**
     * Emits one Boolean result for the whole list of record ids.
     */
    abstract fun deleteCloudRecords(
        recordIdList: List<String>
    ): Flow<Boolean>

    abstract fun buildAndSaveRecordDataByFileId(recordFile: RecordFile): Flow<Boolean>

    /**
     * Builds a RecordFile from cloud detail data, given the existing local record.
     */
    abstract fun createRecordFileFromCloudDetail(detailData: RecordDetailDataCloud, existingRecord: RecordFile): RecordFile

    /**
     * Returns a RecordFile combining the local record with the cloud record's data.
     */
    abstract fun updateLocalRecordWithCloudData(localRecord: RecordFile, cloudRecord: CloudRecordFile): RecordFile

    abstract fun convertCloudRecordToLocal(cloudRecord: CloudRecordFile): RecordFile
}
