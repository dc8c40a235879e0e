/*
 * Typed access to pending transactions; get reads the shared list directly, so a position outside
 * 0 to getCount() - 1 throws.
 */
package com.renlavel.android.gms.common;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;

/**
 * Data buffer over the rows of the pendingTrans table.
 */
public final class PendingTransactionBuffer extends AbstractDataBuffer<PendingTransaction> {

    public PendingTransactionBuffer(ArrayList<PendingTransaction> dataHolder) {
        super(dataHolder);
    }

    @Override
    public PendingTransaction get(int position) {
        return dataHolder.get(position);
    }
}
