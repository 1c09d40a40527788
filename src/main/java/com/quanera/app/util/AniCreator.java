package com.quanera.app.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Builds and starts the app's view animations.
 */
public class AniCreator {
    /** Slide between the view's place and just below it (the picker panels). */
    public static final int TRANSLATE_FROM_BOTTOM = 101;
    private static final long DURATION = 300;

    private static AniCreator instance;

    private AniCreator() {
    }

    public static synchronized AniCreator getInstance() {
        if (instance == null) {
            instance = new AniCreator();
        }
        return instance;
    }

    /**
     * Slides the view into its place from below (type 101, the only type the app uses), or out of
     * it to below when out is true, after startOffset ms. Another type does not move the view.
     */
    public void apply_animation_translate(View view, int type, int startOffset, boolean out,
            Animation.AnimationListener listener) {
        float below = type == TRANSLATE_FROM_BOTTOM ? 1f : 0f;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, out ? 0f : below, Animation.RELATIVE_TO_SELF, out ? below : 0f);
        animation.setDuration(DURATION);
        animation.setStartOffset(startOffset);
        animation.setFillAfter(out);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
