// Stand-in for FlycoTabLayout's CustomTabEntity (the SDK's renamed copy in com.tabs): what a tab shows.
package com.tabs;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
