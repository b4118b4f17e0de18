/*
 * Stand-in for the floating-window library (outside code), found by name by AndroidPlugin. A plain
 * placeholder: one solid round button added to the attached activity's content while shown.
 */
package com.imuxuan.floatingview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingView {
    private static final int SIZE_PX = 120;
    private static ViewGroup sContainer;
    private static View sView;
    private static boolean sShown;

    public static void doAttach(Activity activity) {
        sContainer = activity.findViewById(android.R.id.content);
        show();
    }

    public static void doDetach(Activity activity) {
        if (sContainer == activity.findViewById(android.R.id.content)) {
            hide();
            sContainer = null;
        }
    }

    public static void doAdd(String configJson) {
        Log.i("FloatingView", "doAdd " + configJson);
        sShown = true;
        show();
    }

    public static void doRemove() {
        sShown = false;
        hide();
    }

    private static void show() {
        if (!sShown || sContainer == null) {
            return;
        }
        if (sView == null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.rgb(255, 140, 0));
            sView = new View(sContainer.getContext());
            sView.setBackground(shape);
        }
        if (sView.getParent() == null) {
            sContainer.addView(sView, new FrameLayout.LayoutParams(SIZE_PX, SIZE_PX, Gravity.END | Gravity.CENTER_VERTICAL));
        }
    }

    private static void hide() {
        if (sView != null && sView.getParent() != null) {
            ((ViewGroup) sView.getParent()).removeView(sView);
        }
    }
}
