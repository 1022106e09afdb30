package com.calverex.smart.ai.audio.channel;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int audio_channel_vad_almost_reach_threshold = 0x7f13025a;
        public static int audio_channel_vad_back_to_speech = 0x7f13025b;
        public static int audio_channel_vad_detected = 0x7f13025c;
        public static int audio_channel_vad_end = 0x7f13025d;
        public static int audio_channel_vad_observe_period = 0x7f13025e;
        public static int audio_channel_vad_reach_threshold = 0x7f13025f;
        public static int audio_channel_vad_stop_while_reach_threshold = 0x7f130260;
    }
}
