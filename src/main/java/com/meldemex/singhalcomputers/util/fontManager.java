package com.meldemex.singhalcomputers.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two typefaces, loaded once from assets/fonts. singhalApplication hands it the context
 * at start.
 */
public class fontManager {
    private static Typeface mComforttaRegular;
    private static Typeface mComforttaBold;

    public static void init(Context context) {
        mComforttaRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Regular.ttf");
        mComforttaBold = Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Bold.ttf");
    }

    public static Typeface getTypeFaceComforttaRegular() {
        return mComforttaRegular;
    }

    public static Typeface getTypeFaceComforttaBold() {
        return mComforttaBold;
    }
}
