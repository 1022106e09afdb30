/*
 * A hosting page forwards these calls to each cell: onCreate with a context, onCreateView under a
 * parent, onBindView returning the cell's data, then lifecycle, activity-result, saved-state and
 * permission-result callbacks that mirror the page's own.
 */
package com.calverex.smart.archer.api.cell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.archer.api.bean.IThingBaseData;

/**
 * A cell of a settings page: builds and binds its view and follows the page's lifecycle.
 */
public interface IArcherCell {
    void onCreate(Context context);

    View onCreateView(ViewGroup parent);

    IThingBaseData onBindView(View view);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
