/*
 * Shows the spec search screen by inflating its layout, with no listeners, fields or state.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class specSearchActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spec_search_layout);
    }
}
