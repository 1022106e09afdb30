// Stand-in for the uni-app host (DCloud uni-app offline SDK, io.dcloud.feature.uniapp; shipped only as
// the vendor's offline AAR, served by no registry): called members only.
// A native view component of a page: the host creates its view, adds it to the parent, applies each
// attribute through the @UniComponentProp setter of that name, and fires its events to the page.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

public abstract class UniComponent<T extends View> {

    /** The page side that receives component events. */
    public interface EventListener {
        void onEvent(String eventName, Map<String, Object> params);
    }

    protected final UniSDKInstance mUniSDKInstance;
    private final AbsVContainer parent;
    private final AbsComponentData componentData;
    private T hostView;
    private EventListener eventListener;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData componentData) {
        this.mUniSDKInstance = instance;
        this.parent = parent;
        this.componentData = componentData;
    }

    protected abstract T initComponentHostView(Context context);

    protected void onHostViewInitialized(T host) {
    }

    public T getHostView() {
        return hostView;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    /** The host's part: makes the view, puts it into the parent and applies the attributes. */
    public T createView() throws ReflectiveOperationException {
        hostView = initComponentHostView(mUniSDKInstance.getContext());
        if (parent != null && parent.getHostView() != null && hostView.getParent() == null) {
            parent.getHostView().addView(hostView);
        }
        onHostViewInitialized(hostView);
        if (componentData != null && componentData.getAttrs() != null) {
            for (Map.Entry<String, Object> attr : componentData.getAttrs().entrySet()) {
                for (Method method : getClass().getMethods()) {
                    UniComponentProp prop = method.getAnnotation(UniComponentProp.class);
                    if (prop != null && prop.name().equals(attr.getKey())) {
                        method.invoke(this, String.valueOf(attr.getValue()));
                    }
                }
            }
        }
        return hostView;
    }

    public void fireEvent(String eventName, Map<String, Object> params) {
        if (eventListener != null) {
            eventListener.onEvent(eventName, params);
        }
    }

    public void destroy() {
        if (hostView != null && hostView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) hostView.getParent()).removeView(hostView);
        }
    }
}
