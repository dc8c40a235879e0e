/*
 * Serves a list of fragments and matching titles to a ViewPager and can drop pages. Because
 * getItemPosition returns POSITION_NONE for every fragment, each notifyDataSetChanged makes the
 * pager rebuild its pages from the current list, which is how removeFragment and
 * removeAllFragments take effect. removeAllFragments also takes the fragments out of the stored
 * FragmentManager in one transaction.
 */
package com.renlavel.android.gms.games.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    private FragmentManager MFragManager=null;

    /**
     * A null list leaves the page or title list empty; titles are looked up by page position, so
     * there must be at least as many titles as fragments.
     */
    public ParticipantsPagerAdapter(FragmentManager fragManager, ArrayList<Fragment> fragments,ArrayList<String> titles) {
        super(fragManager);
        this.MFragManager=fragManager;
        if (fragments != null){
            mFragments.clear();
            if (fragments.size() > 0)
                mFragments.addAll(fragments);
        }
        if (titles != null){
            mTitles.clear();
            if (titles.size() > 0)
                mTitles.addAll(titles);
        }


    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * position must be a valid index, or remove throws IndexOutOfBoundsException before the pager
     * is notified.
     */
    public void removeFragment(int position){
        mFragments.remove(position);
        notifyDataSetChanged();
    }

    public void removeAllFragments(){
        try{
            // Copy the attached fragments before clearing, so the transaction removes them.
            List<Fragment> frgLst = new ArrayList<>(this.mFragments);
            mFragments.clear();
            notifyDataSetChanged();
            if (frgLst != null) {
                FragmentTransaction ft = MFragManager.beginTransaction();
                for (Fragment f : frgLst) {
                    ft.remove(f);
                }
                // commitAllowingStateLoss lets this run after the activity's state has been saved,
                // where commit would throw; the removal can then be lost if that saved state is
                // restored.
                ft.commitAllowingStateLoss();
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
