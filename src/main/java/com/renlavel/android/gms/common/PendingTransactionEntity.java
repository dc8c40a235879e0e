/*
 * Immutable value for one stored pending request: the constructor takes all five values at once,
 * and each getter returns its field as given, with no parsing or checks, so null or empty values
 * pass straight through.
 */
package com.renlavel.android.gms.common;

/**
 * A row of the pendingTrans table (VSqliteHelper.getAllPendingTransactions).
 */
public final class PendingTransactionEntity implements PendingTransaction {

    private final String pendingId;
    private final String requestType;
    private final String pendingValue;
    private final String date;
    private final long timestamp;

    /**
     * Arguments follow the interface's getter order: id, type, value, date, timestamp.
     */
    public PendingTransactionEntity(String pendingId, String requestType, String pendingValue, String date, long timestamp) {
        this.pendingId = pendingId;
        this.requestType = requestType;
        this.pendingValue = pendingValue;
        this.date = date;
        this.timestamp = timestamp;
    }

    @Override
    public String getPendingId() {
        return pendingId;
    }

    @Override
    public String getRequestType() {
        return requestType;
    }

    @Override
    public String getPendingValue() {
        return pendingValue;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
