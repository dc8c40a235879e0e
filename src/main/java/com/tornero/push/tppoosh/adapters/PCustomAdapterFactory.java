/*
 * Builds a PCustomAdapter by reflection from a simple class name in this package, through one
 * private static factory instance that create delegates to.
 */
package com.tornero.push.tppoosh.adapters;

import android.content.Context;

import java.lang.reflect.Constructor;

public class PCustomAdapterFactory {

    private static PCustomAdapterFactory instance = new PCustomAdapterFactory();

    public static PCustomAdapter create(Context context, String adapterType) {
        return instance.instantiateAdapter(context, adapterType);
    }

    protected PCustomAdapter instantiateAdapter(Context context,String adapterType) {
        PCustomAdapter adapter = null;
        try {
            // Only names containing "PCustomAdapter" are loaded; for example
            // "PCustomAdapterRenlavel" becomes
            // com.tornero.push.tppoosh.adapters.PCustomAdapterRenlavel. A name that is null,
            // doesn't match, isn't a PCustomAdapter subclass, lacks a (Context) constructor or
            // fails to construct is logged and yields null.
            if(adapterType != null && adapterType.contains("PCustomAdapter")) {
                String finalName = "com.tornero.push.tppoosh.adapters."+adapterType;
                Constructor constructor = Class.forName(finalName)
                        .asSubclass(PCustomAdapter.class).getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                adapter = (PCustomAdapter) constructor.newInstance(context);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

}
