/*
 * Routes all screen content through one SlidingMenu inflated in onCreate. The three setContentView
 * overloads funnel into the two-argument one, and the setBehindContentView overloads funnel the
 * same way into setMenu. The remaining public methods only forward to that SlidingMenu, so every
 * one of them needs onCreate to have run first, or mSlidingMenu is still null.
 */
package com.pridenix.app.yixiaotong.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.pridenix.app.yixiaotong.R;

/**
 * A support FragmentActivity whose screen is a SlidingMenu: setContentView fills the content above,
 * setBehindContentView the menu behind it. The SlidingMenu becomes the window's content on the
 * first setContentView, so a subclass may still request window features before that.
 */
public class BaseSlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

    private SlidingMenu mSlidingMenu;
    /**
     * Makes sure super.setContentView attaches the SlidingMenu to the window only once; later
     * calls just swap the content inside it.
     */
    private boolean mMenuAttached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = (SlidingMenu) getLayoutInflater().inflate(R.layout.slidingmenumain, null);
    }

    @Override
    public void setContentView(int id) {
        // Inflated with a null parent, so the view has no layout params yet and the next overload
        // gives it match-parent params.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View v) {
        setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View v, LayoutParams params) {
        // The params are stored on the view because SlidingMenu.setContent adds a view with its
        // own layout params when it has them.
        v.setLayoutParams(params);
        mSlidingMenu.setContent(v);
        if (!mMenuAttached) {
            mMenuAttached = true;
            super.setContentView(mSlidingMenu);
        }
    }

    public void setBehindContentView(int id) {
        setBehindContentView(getLayoutInflater().inflate(id, null));
    }

    public void setBehindContentView(View v) {
        setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        v.setLayoutParams(params);
        mSlidingMenu.setMenu(v);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void toggle() {
        mSlidingMenu.toggle();
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    public void showSecondaryMenu() {
        mSlidingMenu.showSecondaryMenu();
    }

    /**
     * The screens have no system title bar (MainActivity asks for FEATURE_NO_TITLE); their own
     * title bar is part of the content, so it always slides with it whatever is asked here.
     */
    public void setSlidingActionBarEnabled(boolean b) {
    }

}
