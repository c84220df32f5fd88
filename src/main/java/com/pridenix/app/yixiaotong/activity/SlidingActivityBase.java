/*
 * Contract for an activity that hosts a SlidingMenu: it sets the menu behind the content from a
 * layout id or a view, gives access to the menu, and shows, hides or toggles it.
 */
package com.pridenix.app.yixiaotong.activity;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

    public void setBehindContentView(int id);
    public void setBehindContentView(View v, ViewGroup.LayoutParams params);
    public void setBehindContentView(View v);
    public SlidingMenu getSlidingMenu();
    public void toggle();
    public void showContent();
    public void showMenu();
    public void showSecondaryMenu();
    public void setSlidingActionBarEnabled(boolean b);

}
