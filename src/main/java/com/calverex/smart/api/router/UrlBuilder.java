/*
 * Built by UrlRouter and passed to the target module's route. All fields are public and may be
 * changed by anyone holding the builder, including RedirectService interceptors.
 */
package com.calverex.smart.api.router;

import android.content.Context;
import android.os.Bundle;

/**
 * A router request: the target, its parameters and the request code.
 */
public class UrlBuilder {
    public Context context;
    public String target;
    public Bundle params = new Bundle();
    public int requestCode = -1;

    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public UrlBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public UrlBuilder putExtras(Bundle extras) {
        if (extras != null) {
            // putAll overwrites keys already present, so extras win over earlier parameters.
            params.putAll(extras);
        }
        return this;
    }
}
