package com.tuya.smart.api.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The framework's activity base (the shell pages need a FragmentActivity).
 */
public class BaseFrameworkActivity extends AppCompatActivity {
}
