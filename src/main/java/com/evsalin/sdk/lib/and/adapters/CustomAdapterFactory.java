/*
 * Creates a network adapter from its name through reflection. The static create call goes to one
 * shared factory instance. intCreate loads the class named by the package prefix plus the given
 * name, checks that it extends CustomAdapterImpl, and calls its Context constructor.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;

import com.evsalin.sdk.lib.and.EvsalinUtil;

import java.lang.reflect.Constructor;

public class CustomAdapterFactory {

    private static CustomAdapterFactory instance = new CustomAdapterFactory();

    public static CustomAdapterImpl create(String adaptername,Context mContext)
    {
        return instance.intCreate(adaptername,mContext);
    }

    protected CustomAdapterImpl intCreate(String AdapterName,Context mContext)
    {
        Class<? extends CustomAdapterImpl> adapterClass;
        Constructor<? extends CustomAdapterImpl> constructor;
        CustomAdapterImpl adapter=null;


        try {
            EvsalinUtil.logMessage(null,3,"Evsalin adaper class  "+AdapterName);
            // Adapters are looked up by appending the network name to the base class name
            adapterClass= Class.forName("com.evsalin.sdk.lib.and.adapters.CustomAdapter"+AdapterName).asSubclass(CustomAdapterImpl.class);
            constructor=adapterClass.getDeclaredConstructor(Context.class);
            // Lifting access checks lets a non-public Context constructor be used as well.
            constructor.setAccessible(true);
            adapter=constructor.newInstance(mContext);
        } catch (Exception e) {
            // Any failure, such as an unknown name, a class that is not a CustomAdapterImpl, or no
            // Context constructor, yields null, so callers must check the result.
            adapter=null;
        }

        return adapter;
    }

}
