package com.meldemex.singhalcomputers;

import android.app.Application;

import com.meldemex.singhalcomputers.util.PrefHelper;
import com.meldemex.singhalcomputers.util.fontManager;

/**
 * The app's Application (named in the manifest): hands PrefHelper and fontManager their context.
 */
public class singhalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefHelper.init(this);
        fontManager.init(this);
    }
}
