/*
 * Supplies a uni-app component whose host view is a texture view used as the local camera or
 * substream canvas. One view per media type is shared through the NERtcVideoViewStore singleton.
 * The constructor reads the mediaType, channel and viewID attributes. initComponentHostView then
 * reuses the stored view for that type or creates and stores a new one, onHostViewInitialized
 * stores the host if the slot is still empty and fires onViewLoad, and destroy releases the canvas
 * and clears the store entry.
 */
package com.netease.nertc;

import android.content.Context;

import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.yunxin.widget.floatwindow.NEFloatWindowManager;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.dom.AbsAttr;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.util.HashMap;
import java.util.Map;

public class NERtcLocalViewComponent extends UniComponent<NERtcTextureView> {
    String TAG = "NERtcLocalViewComponent";

    /**
     * Each attribute is copied only when present, so a missing one leaves the field default in
     * place; the viewID attribute fills userID.
     */
    public NERtcLocalViewComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData componentData) {
        super(instance, parent, componentData);

        AbsAttr attrs = componentData.getAttrs();
        NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent 构造函数 attrs: " + attrs);
        if (attrs.get("mediaType") != null)
            mediaType = attrs.get("mediaType").toString();
        if (attrs.get("channel") != null)
            channel = attrs.get("channel").toString();
        if (attrs.get("viewID") != null)
            userID = attrs.get("viewID").toString();

        //只有video和subStreamVideo合法，其他的与video等价
        if (!mediaType.equals("subStreamVideo"))
            mediaType = "video";
        NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent 构造函数 mediaType: " + mediaType);
    }

    @Override
    protected NERtcTextureView initComponentHostView(Context context) {
        NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent initComponentHostView 初始化: " + mediaType);
        if (mediaType.equals("video")) {
            if (null == NERtcVideoViewStore.shareInstance().findLocalView()) {
                NERtcTextureView textureViewSPK = new NERtcTextureView(mUniSDKInstance.getContext());
                NERtcVideoViewStore.shareInstance().addLocalView(textureViewSPK);
                NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent initComponentHostView 初始化: 返回刚创建的video画布");
                return textureViewSPK;
            } else {
                NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent initComponentHostView 初始化: 返回刚之前的video画布");
                return NERtcVideoViewStore.shareInstance().findLocalView();
            }
        } else if (mediaType.equals("subStreamVideo")) {
            if (null == NERtcVideoViewStore.shareInstance().findLocalSubStreamView()) {
                NERtcTextureView textureViewSPK = new NERtcTextureView(mUniSDKInstance.getContext());
                NERtcVideoViewStore.shareInstance().addLocalSubStreamView(textureViewSPK);
                NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent initComponentHostView 初始化: 返回刚创建的subStream画布");
                return textureViewSPK;
            } else {
                NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent initComponentHostView 初始化: 返回刚之前的subStream画布");
                return NERtcVideoViewStore.shareInstance().findLocalSubStreamView();
            }
        } else {
            // Reached only when mediaType holds neither value, for example after the mediaType
            // prop setter stored some other string; the fresh view made here is not put in the
            // store.
            NERtcLogger.w(TAG, "[uniapp] NERtcLocalViewComponent initComponentHostView 初始化: 理论上不能出现的");
            return new NERtcTextureView(mUniSDKInstance.getContext());
        }
    }

    /**
     * The host view is stored only when the slot for its type is empty, so a view already held by
     * the store is never replaced. The page is then told through the onViewLoad event, with result
     * set to success.
     */
    @Override
    protected void onHostViewInitialized(NERtcTextureView host) {
        super.onHostViewInitialized(host);
        NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent onHostViewInitialized 初始化完成 mediaType: " + mediaType);
        if (mediaType.equals("video")) {
            if (null == NERtcVideoViewStore.shareInstance().findLocalView()) {
                NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent onHostViewInitialized 初始化完成 video 已经有了应该就不做这个流程了吧: " + String.valueOf(getHostView()));
                NERtcVideoViewStore.shareInstance().addLocalView(getHostView());
            }
        } else {
            if (mediaType.equals("subStreamVideo")) {
                if (null == NERtcVideoViewStore.shareInstance().findLocalSubStreamView()) {
                    NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent onHostViewInitialized 初始化完成 subStreamVideo 已经有了应该就不做这个流程了吧: " + String.valueOf(getHostView()));
                    NERtcVideoViewStore.shareInstance().addLocalSubStreamView(getHostView());
                }
            }
        }

        Map<String, Object> data = new HashMap<>();
        data.put("result", "success");
        fireEvent("onViewLoad", data);
    }

    /**
     * For video the SDK's local canvas is set to null so local rendering stops, unless the
     * floating window is drawing the local camera; in that case the canvas stays attached so the
     * small window keeps showing it. The store entry is removed in both cases.
     */
    @Override
    public void destroy() {
        super.destroy();
        NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent destroy 销毁");
        if (mediaType.equals("video")) {
            if (NEFloatWindowManager.INSTANCE.isUsingLocalVideoCanvas()) {
                NERtcLogger.i(TAG, "[uniapp] NERtcLocalViewComponent destroy: 小窗正在使用本地视频画布，跳过清空画布");
            } else {
                NERtc.getInstance().setupLocalVideoCanvas(null);
            }
            NERtcVideoViewStore.shareInstance().removeLocalView();
        } else {
            if (mediaType.equals("subStreamVideo")) {
                NERtcVideoViewStore.shareInstance().removeLocalSubStreamView();
                NERtcVideoViewStore.shareInstance().removeLocalSubStreamView();
            }
        }

    }

    /**
     * Defaults used when the matching attributes are missing; because mediaType starts as video, a
     * component without that attribute acts as the main local video view.
     */
    String channel = "";
    String mediaType = "video";
    String userID = "";

    public String getUserID() {
        return userID;
    }

    /**
     * The userID prop writes the same field that the constructor fills from the viewID attribute.
     */
    @UniComponentProp(name = "userID")
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Stores the value as given, without the video/subStreamVideo normalization that the
     * constructor applies.
     */
    @UniComponentProp(name = "mediaType")
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }


    @UniComponentProp(name = "channel")
    public void setChannel(String channel) {
        this.channel = channel;
    }

}
