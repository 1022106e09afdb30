package com.calverex.smart.ai.audio.record.foreground.service;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ainote_ic_notification_recording = 0x7f080088;
        public static int ainote_ic_notification_recording_end = 0x7f080089;
        public static int ainote_ic_notification_recording_end_dark = 0x7f08008a;
        public static int ainote_ic_notification_recording_pause = 0x7f08008b;
        public static int ainote_ic_notification_recording_start = 0x7f08008c;
        public static int ic_launcher_48 = 0x7f080571;
    }

    public static final class id {
        private id() {}

        public static int ivControl = 0x7f0a059f;
        public static int ivEnd = 0x7f0a05a1;
        public static int ivIcon = 0x7f0a05a8;
        public static int layoutContent = 0x7f0a0716;
        public static int tvTimeFormat = 0x7f0a0d80;
        public static int tvTitle = 0x7f0a0d83;
    }

    public static final class layout {
        private layout() {}

        public static int ainote_layout_audio_record = 0x7f0d00a3;
        public static int ainote_layout_audio_record_api31 = 0x7f0d00a4;
    }

    public static final class string {
        private string() {}

        public static int ai_note_file_transfer_files_count = 0x7f1301ca;
        public static int ai_note_file_transfer_notification_title = 0x7f1301cb;
        public static int ai_note_file_transfer_progress = 0x7f1301cc;
        public static int ai_note_file_transfer_stop = 0x7f1301cd;
        public static int audio_record_live_activity_record_title = 0x7f130269;
        public static int earphone__notification_content = 0x7f130818;
        public static int earphone__notification_title = 0x7f130819;
    }
}
