package com.calverex.smart.ai.db

import com.calverex.smart.ai.db.entity.InjectedAudioFile
import com.calverex.smart.ai.db.entity.RecordAsr
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.entity.TranslateFileEntity

/*
 * The entities that @Database of RecordDatabase names are the rows of db/entity: record_file,
 * record_asr, translate_file and injected_audio_file (tables created in RecordDatabase_Impl).
 */
typealias RecordFileBean = RecordFile
typealias AsrInfoBean = RecordAsr
typealias TranslateFileBean = TranslateFileEntity
typealias InjectedAudioFileBean = InjectedAudioFile
