// Stand-in for the DCloud runtime (io.dcloud.common, part of the DCloud offline SDK, served by no
// registry): called members only.
// A page of a web app.
package io.dcloud.common.DHInterface;

import android.app.Activity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IWebview {
    private final IApp app;
    private final List<String> pushEvents = new ArrayList<>();

    public IWebview(IApp app) {
        this.app = app;
    }

    public Activity getActivity() {
        return app.getActivity();
    }

    public IApp obtainApp() {
        return app;
    }

    /** The push feature runs the page's listener of the event with the message. */
    public void onPushEvent(String eventType, JSONObject message) {
        pushEvents.add(eventType + ":" + message);
    }

    public List<String> getPushEvents() {
        return new ArrayList<>(pushEvents);
    }
}
