/*
 * A fragment that only inflates the chat layout; newInstance stores the client in a static field
 * and the index in the arguments, and neither is read here.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.R;

public class VClientFragmentChat extends Fragment {

    public View convertView = null;
    private static RenlavelClient renlavelClient = null;

    /**
     * The client lands in a static field, so the latest newInstance call sets it for every
     * instance.
     */
    public static VClientFragmentChat newInstance(int index, RenlavelClient renlavelClientpass) {
        renlavelClient = renlavelClientpass;
        VClientFragmentChat f = new VClientFragmentChat();
         // Supply index input as an argument.
         Bundle args = new Bundle();
         args.putInt("index", index);
         f.setArguments(args);
         return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.n_vg_view_frag_chats, container, false);
        return view;
    }
}
