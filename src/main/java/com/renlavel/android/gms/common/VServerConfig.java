package com.renlavel.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Connection settings for one real-time server and room. Every field starts as an empty string.
 */
public class VServerConfig implements Parcelable {

    private String ip = "";
    private String port = "";
    private String clientid = "";
    private String realtimeroomid = "";
    private String currentParticipantid = "";
    private String cne = "";
    private String usr = "";
    private String pwd = "";

//    Constructor that stores passed in information
    public  VServerConfig(String ip, String port, String clientid, String realtimeroomid, String currentParticipantid,
                          String cne, String usr, String pwd) {
        // Arguments are stored as given, so a null argument replaces the empty default.
        this.ip = ip;
        this.port = port;
        this.clientid = clientid;
        this.realtimeroomid = realtimeroomid;
        this.currentParticipantid = currentParticipantid;
        this.cne = cne;
        this.usr = usr;
        this.pwd = pwd;
    }

    public String getUsr() {
        return usr;
    }

    public String getPwd() {
        return pwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

//    Getter to get client id
    public String getClientid() {
        return clientid;
    }

//    Getter to get ip of the server
    public String getAddress() {
        return ip;
    }

//    Getter to get port of the server
    public String getIdentifier() {
        return port;
    }

//  Getter to get room of the server
    public String getRoom() {
        return realtimeroomid;
    }

//    Getter to get Cne id, or an empty string if none is set
    public String getCNE() {
        // Null also counts as not set, so this getter never returns null.
        if (cne != null && !cne.equals("")) {
            return  cne;
        }
        return  "";
    }

//  Checks if a Cne id is set
    public boolean isCNE() {
        // Must use the same test as getCNE so the two always agree.
        return (cne != null && !cne.equals(""));
    }

//    Getter to get participant id for that server instance
    public String getParticipantID() {
        return currentParticipantid;
    }

}
