// Stand-in for the vendor network layer's encrypted API parameters. The in-process StandInCloud
// needs no transport encryption, so these travel like plain ApiParams.
package com.calverex.smart.android.base;

public class EncryptApiParams extends ApiParams {
    public EncryptApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
