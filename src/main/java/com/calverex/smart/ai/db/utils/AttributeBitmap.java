/*
 * Packs a record's processing states into one 64-bit long. Most states are two-bit fields, and two
 * are single flags: record download, and cloud source at bit 63. Public getters and setters work
 * through the private getBits/setBits or getBit/setBit helpers, which mask and shift the shared
 * bitmap field. Setters return this, so calls can be chained. The raw long goes in through the
 * constructor or setValue and comes back out through getValue; the nested enums and decode methods
 * turn field integers into named states.
 */
package com.calverex.smart.ai.db.utils;

/**
 * 以位域形式保存的记录属性状态
 */

@SuppressWarnings("all")
public class AttributeBitmap {

    // bit 0-1 录音上传状态
    private static final int RECORD_UP_SYNC_SHIFT = 0;
    /**
     * Each two-bit mask is 3L shifted to its field, so a field holds 0-3; here 3L << 0 covers bits
     * 0 and 1.
     */
    private static final long RECORD_UP_SYNC_MASK = 3L << RECORD_UP_SYNC_SHIFT;

    // bit 4 录音下载状态（已同步到本地、部分同步）
    private static final int RECORD_DOWN_SYNC_SHIFT = 4;
    private static final long RECORD_DOWN_SYNC_MASK = 1L << RECORD_DOWN_SYNC_SHIFT;

    // bit 8-9 音频上传状态
    private static final int AUDIO_UP_SYNC_SHIFT = 8;
    private static final long AUDIO_UP_SYNC_MASK = 3L << AUDIO_UP_SYNC_SHIFT;

    // bit 12-13 音频下载状态
    private static final int AUDIO_DOWN_SYNC_SHIFT = 12;
    private static final long AUDIO_DOWN_SYNC_MASK = 3L << AUDIO_DOWN_SYNC_SHIFT;

    // bit 16-17 转写状态
    private static final int TRANSCRIPTION_STATE_SHIFT = 16;
    private static final long TRANSCRIPTION_STATE_MASK = 3L << TRANSCRIPTION_STATE_SHIFT;

    // bit 20-21 总结状态
    private static final int SUMMARY_STATE_SHIFT = 20;
    private static final long SUMMARY_STATE_MASK = 3L << SUMMARY_STATE_SHIFT;

    // bit 24-25 翻译状态
    private static final int TRANSLATE_STATE_SHIFT = 24;
    private static final long TRANSLATE_STATE_MASK = 3L << TRANSLATE_STATE_SHIFT;

    // bit 28-29 转写ASR状态
    private static final int ASR_STATE_SHIFT = 28;
    private static final long ASR_STATE_MASK = 3L << ASR_STATE_SHIFT;

    // bit 35-36 分享状态
    private static final int SHARE_STATE_SHIFT = 35;
    /**
     * The long literal 3L matters for shifts past 31: 3L << 35 covers bits 35-36, right above the
     * note-convert field at 33-34, and the two masks do not overlap.
     */
    private static final long SHARE_STATE_MASK = 3L << SHARE_STATE_SHIFT;

    // bit 63 来源 (1:云端 0:无)
    private static final int SOURCE_SHIFT = 63;
    /**
     * 1L << 63 is the sign bit, so any bitmap with the cloud flag set is negative when read as a
     * long.
     */
    private static final long SOURCE_MASK = 1L << SOURCE_SHIFT;

    // bit 33-34 笔记"文件"离线转换状态(0 表示转换结束)
    private static final int NOTE_OFFLINE_CONVERT_STATE_SHIFT = 33;
    private static final long NOTE_OFFLINE_CONVERT_STATE_MASK = 3L << NOTE_OFFLINE_CONVERT_STATE_SHIFT;

    /**
     * Starts at zero, so every two-bit field reads 0, both flags read false, and
     * isNoteOfflineConvertEnd reports true.
     */
    private long bitmap = 0L;

    public AttributeBitmap() {
    }

    public AttributeBitmap(long bitmap) {
        // The raw value is kept as given, including bits outside every field; getValue and format
        // show them unchanged.
        this.bitmap = bitmap;
    }


    public long getValue() {
        return bitmap;
    }

    public AttributeBitmap setValue(long value) {
        this.bitmap = value;
        return this;
    }

    private int getBits(int shift, long mask) {
        // The unsigned shift keeps bit 63 from sign-extending, and the int cast loses nothing
        // because the result fits the mask. Example: bitmap 0x30000 masked with 0x30000 and
        // shifted right by 16 gives 3.
        return (int) ((bitmap & mask) >>> shift);
    }

    private void setBits(int shift, long mask, int value) {
        // Clears the field, then ORs in only the low two bits of value, so setting 5 stores 1 and
        // setting -1 stores 3; every caller passes a two-bit mask that matches this 0x3 cut.
        bitmap = (bitmap & ~mask) | (((long) value & 0x3L) << shift);
    }

    private boolean getBit(int shift, long mask) {
        // Tests the mask alone; shift is not used, and any set bit under the mask means true.
        return (bitmap & mask) != 0;
    }

    private void setBit(int shift, long mask, boolean value) {
        // Sets or clears every bit of the mask at once; the callers pass a single-bit mask.
        if (value) {
            bitmap |= mask;
        } else {
            bitmap = bitmap & ~mask;
        }
    }

    public int getRecUpSyncState() {
        return getBits(RECORD_UP_SYNC_SHIFT, RECORD_UP_SYNC_MASK);
    }

    public AttributeBitmap setRecUpSyncState(int state) {
        setBits(RECORD_UP_SYNC_SHIFT, RECORD_UP_SYNC_MASK, state);
        return this;
    }

    public boolean getRecDownSyncState() {
        return getBit(RECORD_DOWN_SYNC_SHIFT, RECORD_DOWN_SYNC_MASK);
    }

    public AttributeBitmap setRecDownSyncState(boolean value) {
        setBit(RECORD_DOWN_SYNC_SHIFT, RECORD_DOWN_SYNC_MASK, value);
        return this;
    }

    public int getAudioUpSyncState() {
        return getBits(AUDIO_UP_SYNC_SHIFT, AUDIO_UP_SYNC_MASK);
    }

    public AttributeBitmap setAudioUpSyncState(int state) {
        setBits(AUDIO_UP_SYNC_SHIFT, AUDIO_UP_SYNC_MASK, state);
        return this;
    }

    public int getAudioDownSyncState() {
        return getBits(AUDIO_DOWN_SYNC_SHIFT, AUDIO_DOWN_SYNC_MASK);
    }

    public AttributeBitmap setAudioDownSyncState(int state) {
        setBits(AUDIO_DOWN_SYNC_SHIFT, AUDIO_DOWN_SYNC_MASK, state);
        return this;
    }

    public int getTranscriptionState() {
        return getBits(TRANSCRIPTION_STATE_SHIFT, TRANSCRIPTION_STATE_MASK);
    }

    public AttributeBitmap setTranscriptionState(int state) {
        setBits(TRANSCRIPTION_STATE_SHIFT, TRANSCRIPTION_STATE_MASK, state);
        return this;
    }

    public int getSummaryState() {
        return getBits(SUMMARY_STATE_SHIFT, SUMMARY_STATE_MASK);
    }

    public AttributeBitmap setSummaryState(int state) {
        setBits(SUMMARY_STATE_SHIFT, SUMMARY_STATE_MASK, state);
        return this;
    }

    public int getTranslateState() {
        return getBits(TRANSLATE_STATE_SHIFT, TRANSLATE_STATE_MASK);
    }

    public AttributeBitmap setTranslateState(int state) {
        setBits(TRANSLATE_STATE_SHIFT, TRANSLATE_STATE_MASK, state);
        return this;
    }

    public int getAsrState() {
        return getBits(ASR_STATE_SHIFT, ASR_STATE_MASK);
    }

    public AttributeBitmap setAsrState(int state) {
        setBits(ASR_STATE_SHIFT, ASR_STATE_MASK, state);
        return this;
    }

    public int getShareState() {
        return getBits(SHARE_STATE_SHIFT, SHARE_STATE_MASK);
    }

    public AttributeBitmap setShareState(int state) {
        setBits(SHARE_STATE_SHIFT, SHARE_STATE_MASK, state);
        return this;
    }

    public boolean isFromCloud() {
        // Tests bit 63 directly instead of through getBit, with the same result.
        return (bitmap & SOURCE_MASK) != 0;
    }

    public AttributeBitmap setFromCloud(boolean value) {
        if (value) {
            bitmap |= SOURCE_MASK;
        } else {
            bitmap &= ~SOURCE_MASK;
        }
        return this;
    }

    public int getNoteOfflineConvertState() {
        return getBits(NOTE_OFFLINE_CONVERT_STATE_SHIFT, NOTE_OFFLINE_CONVERT_STATE_MASK);
    }

    public boolean isNoteOfflineConvertEnd() {
        // Only a stored 0 counts as finished; 1, 2 and 3 all return false.
        return getNoteOfflineConvertState() == 0;
    }

    public AttributeBitmap setNoteOfflineConvertState(int state) {
        setBits(NOTE_OFFLINE_CONVERT_STATE_SHIFT, NOTE_OFFLINE_CONVERT_STATE_MASK, state);
        return this;
    }

    public String format() {
        // Long.toBinaryString drops leading zeros, so the printed bit positions count from the
        // right end; the string is only 64 digits long when bit 63 is set.
        String format = "AttributeBitmap {\n" +
                "  bitmap=" + Long.toBinaryString(bitmap) + ",\n" +
                "  recordUpSync=" + getRecUpSyncState() + ",\n" +
                "  recordDownSync=" + getRecDownSyncState() + ",\n" +
                "  audioUpSync=" + getAudioUpSyncState() + ",\n" +
                "  audioDownSync=" + getAudioDownSyncState() + ",\n" +
                "  transcription=" + getTranscriptionState() + ",\n" +
                "  summary=" + getSummaryState() + ",\n" +
                "  translation=" + getTranslateState() + ",\n" +
                "  asr=" + getAsrState() + ",\n" +
                "  share=" + getShareState() + ",\n" +
                "  fromCloud=" + isFromCloud() + "\n" +
                "  noteOfflineConvert=" + getNoteOfflineConvertState() +
                "}";
        return format;
    }

    /**
     * state 0:未处理，1:处理中，2:处理成功，3:处理失败
     */
    public enum CommonState {
        /**
         * -1 cannot come from a two-bit field; decodeCommonState returns it only for inputs
         * outside 0-3.
         */
        UNKNOWN(-1),
        UN_DEAL(0),
        DEALING(1),
        DEAL_SUCCEED(2),
        DEAL_FAILED(3);

        public int value;

        CommonState(int value) {
            this.value = value;
        }

    }

    public enum AsrState {
        /**
         * The four values cover every two-bit pattern, and 0 maps to UN_KNOWN, so a fresh bitmap's
         * ASR field decodes as UN_KNOWN.
         */
        UN_KNOWN(0),
        NO_ASR(1),
        PARTLY_ASR(2),
        FULLY_ASR(3);

        public int value;

        AsrState(int value) {
            this.value = value;
        }
    }

    public enum RecordDownSyncState {
        /**
         * A cleared download bit means fully synced, so the default bitmap reads as FULLY_SYNCED.
         */
        FULLY_SYNCED(false), // 全部下载
        PARTIALLY_SYNCED(true);  // 部分下载

        public boolean value;

        RecordDownSyncState(boolean value) {
            this.value = value;
        }

        /**
         * Turns getRecDownSyncState's boolean into the enum: true gives PARTIALLY_SYNCED.
         */
        public static RecordDownSyncState fromBoolean(boolean value) {
            return value ? PARTIALLY_SYNCED : FULLY_SYNCED;
        }
    }

    /**
     * Takes a raw field value from a getter. For example, getTranscriptionState() returning 2
     * decodes to DEAL_SUCCEED. Getter results are always 0-3, so the default branch needs a value
     * from somewhere else.
     */
    public CommonState decodeCommonState(int value) {
        switch (value) {
            case 0:
                return CommonState.UN_DEAL;
            case 1:
                return CommonState.DEALING;
            case 2:
                return CommonState.DEAL_SUCCEED;
            case 3:
                return CommonState.DEAL_FAILED;
            default:
                return CommonState.UNKNOWN;
        }
    }

    /**
     * Out-of-range input falls back to UN_KNOWN, the same as a stored 0.
     */
    private AsrState decodeASRState(int value) {
        switch (value) {
            case 0:
                return AsrState.UN_KNOWN;
            case 1:
                return AsrState.NO_ASR;
            case 2:
                return AsrState.PARTLY_ASR;
            case 3:
                return AsrState.FULLY_ASR;
            default:
                return AsrState.UN_KNOWN;
        }
    }

    @Override
    public String toString() {
        // Delegates to format, so logging an instance prints every field.
        return format();
    }

}
