// Stand-in for the vendor AI model manager's callback (see AiModelManagerService).
package com.calverex.smart.model.manager.api.bean;

public interface ModelCallback {
    void onSuccess(String modelPath);

    void onError(String errorCode, String errorMessage);

    void onProgress(String name, int progress);
}
