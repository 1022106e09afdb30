// Stand-in for the vendor AI-stream SDK (com.calverex.sdk.aistream): what the stream delivers.
package com.calverex.sdk.aistream;

import com.calverex.smart.android.aistream.data.StreamAudio;
import com.calverex.smart.android.aistream.data.StreamEvent;
import com.calverex.smart.android.aistream.data.StreamFile;
import com.calverex.smart.android.aistream.data.StreamImage;
import com.calverex.smart.android.aistream.data.StreamText;
import com.calverex.smart.android.aistream.data.StreamVideo;

public interface ThingAiStreamListener {
    void onConnectStateChanged(String connectionId, int state, int errorCode);

    void onSessionStateChanged(String sessionId, int state, int errorCode);

    void onEventReceived(StreamEvent event);

    void onTextReceived(StreamText text);

    void onAudioReceived(StreamAudio audio);

    void onFileReceived(StreamFile file);

    void onImageReceived(StreamImage image);

    void onVideoReceived(StreamVideo video);
}
