/*
 * Holds a user's profile strings and turns the filled-in ones into a JSON object. Every field
 * starts as an empty string and setters store whatever they are given. toJson reads the values
 * current at call time, so later setter calls change the next result.
 */
package com.renlavel.android.gms.games.ui.adapters;

import org.json.JSONObject;

public class UserData {
    /**
     * The empty-string defaults let toJson treat a never-set field the same as a blank one and
     * leave it out.
     */
    private String mUserId= "";
    private String mUserName= "";
    private String mMobileNumber ="";
    private String mEmailId= "";
    private String mDob= "";
    private String mPubId= "";

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }
    public String getPublisherId() {
        return mPubId;
    }

    public void setPublisherId(String mUserId) {
        this.mPubId = mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getEmailId() {
        return mEmailId;
    }

    public void setEmailId(String mEmailId) {
        this.mEmailId = mEmailId;
    }

    public String getDob() {
        return mDob;
    }

    public void setDob(String mDob) {
        this.mDob = mDob;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public void setMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    /**
     * Only name, email, mobile and user id are written, under the keys uname, uemail, umobile and
     * userid; date of birth and publisher id are never included. With every field blank the result
     * is an empty object, and on the catch path the method returns null, which callers must
     * handle.
     */
    public JSONObject toJson() {

        JSONObject obj = null;
        try {
            obj = new JSONObject();

            if (mUserName != null && !mUserName.equals("")) {
                obj.put("uname", mUserName);
            }

            if (mEmailId != null && !(mEmailId).equals("")) {
                obj.put("uemail", mEmailId);
            }

            if (mMobileNumber != null && !mMobileNumber.equals("")) {
                obj.put("umobile", mMobileNumber);
            }
            if (mUserId != null && !mUserId.equals("")) {
                obj.put("userid", mUserId);
            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return obj;
    }

}
