package com.meldemex.singhalcomputers;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the customer screens (contactActivity). It adds nothing of its own.
 */
public class customerBaseActivity extends AppCompatActivity {
}
