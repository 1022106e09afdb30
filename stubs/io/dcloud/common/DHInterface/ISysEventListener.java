// Stand-in for the DCloud runtime (io.dcloud.common, part of the DCloud offline SDK, served by no
// registry): called members only.
// A listener of the app's system events.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    enum SysEventType {
        onNewIntent
    }

    boolean onExecute(SysEventType eventType, Object args);
}
