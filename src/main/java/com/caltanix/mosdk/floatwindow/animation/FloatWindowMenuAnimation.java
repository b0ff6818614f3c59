/*
 * Keeps the menu item views of a floating window along with lists of fade-in and fade-out
 * animators, and hands the lists out to callers. The two show methods only record which side the
 * menu opens toward.
 */
package com.caltanix.mosdk.floatwindow.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;

public class FloatWindowMenuAnimation {
    /**
     * Side toward which a menu opens from the float button. FloatLayout picks Left when a drag
     * ends in the right half of the screen.
     */
    public enum floatMenuOrientation {
        floatMenuOrientationLeft,
        floatMenuOrientationRiht
    }

    // 菜单项之间空隙
    private float gapBetweenViews = 20.0f;
    private floatMenuOrientation menuOrientation;

    private float fadeInDuration = 0.5f;
    private float fadeOutDuration = 0.5f;

    /**
     * Stored by reference as passed in, so later changes the caller makes to the list are seen
     * here.
     */
    private ArrayList<View> menuItems;
    private ArrayList<ObjectAnimator> fadeInAnimators = new ArrayList<>();
    private ArrayList<ObjectAnimator> fadeOutAnimators = new ArrayList<>();


    public FloatWindowMenuAnimation(ArrayList<View> menuItems) {
        this.menuItems = menuItems;
    }

    public void showFadeInAnimators(floatMenuOrientation orientation) {
        menuOrientation = orientation;
    }

    public void showFadeOutAnimators(floatMenuOrientation orientation) {
        menuOrientation = orientation;

    }


    /**
     * Returns the live list rather than a copy, so callers can add to or clear the animators this
     * object holds.
     */
    public ArrayList<ObjectAnimator> getFadeInAnimators(){
        return fadeInAnimators;
    }


    public ArrayList<ObjectAnimator> getFadeOutAnimators(){
        return fadeOutAnimators;
    }

}
