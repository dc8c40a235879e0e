package com.renlavel.android.gms.common;

/**
 * A request stored in the pendingTrans table to be sent later.
 */
public interface PendingTransaction {

    /**
     * Each getter returns one column of the stored row.
     */
    String getPendingId();

    String getRequestType();

    String getPendingValue();

    String getDate();

    long getTimestamp();
}
