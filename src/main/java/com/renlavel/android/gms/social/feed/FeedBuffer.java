/*
 * Exposes an ArrayList of feeds through the AbstractDataBuffer interface, reading and clearing the
 * very list passed to the constructor.
 */
package com.renlavel.android.gms.social.feed;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;
import java.util.Iterator;

public final class FeedBuffer extends AbstractDataBuffer<Feed> {

	public FeedBuffer(ArrayList<Feed> dataHolder) {
		super(dataHolder);
	}

    @Override
	public Feed get(int position) {
		return dataHolder.get(position);
	}
    
    @Override
    public Iterator<Feed> iterator() {
    	return super.iterator();
    }
    
    @Override
    public int getCount() {
    	// A null list counts as empty.
    	return dataHolder != null ? dataHolder.size() : 0;
    }
    
    @Override
    public void clear() {
    	dataHolder.clear();
    }
}
