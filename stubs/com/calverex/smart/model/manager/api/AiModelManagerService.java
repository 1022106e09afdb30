// Stand-in for the vendor AI model manager's service contract (model download module, not in this
// tree): looked up optionally; nothing here implements it, so no model is ever offered.
package com.calverex.smart.model.manager.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.model.manager.api.bean.ModelCallback;

public abstract class AiModelManagerService extends MicroService {
    /** Finds the local path of a downloaded model of that type, downloading it first if needed. */
    public abstract void queryModel(String modelType, ModelCallback callback);
}
