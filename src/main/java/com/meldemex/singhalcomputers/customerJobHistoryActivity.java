package com.meldemex.singhalcomputers;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Only its static reference is used: adminJobDetailActivity's home button finishes it when set.
 */
public class customerJobHistoryActivity extends AppCompatActivity {
    public static Activity mContext;
}
