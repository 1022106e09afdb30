package com.calverex.smart.api.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the framework's top-level activities.
 */
public class BaseFrameworkActivity extends AppCompatActivity {
}
