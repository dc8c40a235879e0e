package com.renlavel.android.gms.games.ui.adapters;

/**
 * One row of the profile details list: ITEM_TYPE picks the layout, headerText is shown on header
 * rows and data on content rows.
 */
public class ProfileViewType {
    /**
     * A row reads headerText or data, depending on ITEM_TYPE.
     */
    public int ITEM_TYPE;
    public String headerText;
    public ProfileDetails data;
}
