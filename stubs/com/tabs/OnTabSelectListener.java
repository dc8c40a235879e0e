// Stand-in for FlycoTabLayout's OnTabSelectListener (the SDK's renamed copy in com.tabs).
package com.tabs;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
