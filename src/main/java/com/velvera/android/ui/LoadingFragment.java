/*
 * Shows a loading placeholder for one view-pager slot and later hosts the real grid fragment as
 * its child. newInstance stores the slot index; onCreateView inflates the placeholder, recovers a
 * child restored after recreation and reports the index to the parent ViewPagerGridFragment.
 * addFragment and removeFragment commit child transactions at once, and onDetach clears the
 * support Fragment's child-manager field by reflection.
 */
package com.velvera.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvera.android.R;
import com.velvera.android.data.AppData;

import java.lang.reflect.Field;

/**
 * Class that serves as a wrapper around a BFGrid fragment in order to show a
 * loading state until that fragment is added.
 */
public class LoadingFragment extends Fragment
{
    private static final String   TAG         = LoadingFragment.class.getSimpleName();

    private static final String   PAGER_INDEX = "pager_index";

    /**
     * Tag used to find the child again after recreation.
     */
    private static final String   FRAG_TAG    = "bf_grid_frag";

    private Fragment              fragment;
    /**
     * -1 until onCreateView reads the arguments.
     */
    private int                   pagerIndex  = -1;

    public static LoadingFragment newInstance(int pagerIndex)
    {
        LoadingFragment frag = new LoadingFragment();
        Bundle args = new Bundle();
        // The index goes in the arguments so it survives the framework recreating this fragment.
        args.putInt(PAGER_INDEX, pagerIndex);
        frag.setArguments(args);

        return frag;
    }

    public Fragment getFragment()
    {
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        String TAG = LoadingFragment.TAG + ".onCreateView";
        View view = inflater.inflate(R.layout.loading_fragment, container, false);

        AppData.logVerbose(TAG, "pagerIndex: " + pagerIndex + ", savedInstanceState is non-null: " + (savedInstanceState != null)
                + ", fragmentId: " + super.toString());
        if (savedInstanceState != null)
        {
            // After recreation the child manager restores the child itself; only the reference is
            // looked up.
            fragment = getChildFragmentManager().findFragmentByTag(FRAG_TAG);
        }

        if (getArguments() != null)
        {
            pagerIndex = getArguments().getInt(PAGER_INDEX);
        }

        AppData.logVerbose(TAG, "pagerIndex: " + pagerIndex + ", fragment is not null: " + (fragment != null));

        // let the parent fragment, ViewPagerGrid fragment know that a LoadingFragment
        // has been loaded; passing the LoadingFragment's pagerIndex to be able to match fragments
        ViewPagerGridFragment parent = (ViewPagerGridFragment) getParentFragment();
        // The parent must be a ViewPagerGridFragment or the cast above throws; it is told which
        // slot's placeholder is ready.
        parent.onLoaded(pagerIndex);

        return view;
    }

    public void addFragment(Fragment fragment)
    {
        String TAG = LoadingFragment.TAG + ".addFragment";

        // Does nothing for a null fragment or while this fragment is not added.
        if (fragment != null && isAdded())
        {
            AppData.logVerbose(TAG, "pagerIndex: " + pagerIndex + ", adding BFGrid fragment id: " + fragment.toString());
            this.fragment = fragment;

            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            trans.add(R.id.loading_fragment_container, fragment, FRAG_TAG);

            // The commit may happen after state is saved; executePendingTransactions then applies
            // it before the method returns.
            trans.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    public void removeFragment()
    {
        String TAG = LoadingFragment.TAG + ".removeFragment";
        if (fragment != null && isAdded())
        {
            AppData.logVerbose(TAG, "pagerIndex: " + pagerIndex + ", removing BFGrid fragment with id: " + fragment.toString());
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            trans.remove(fragment);
            trans.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            // Cleared so getFragment returns null and a second call does nothing.
            fragment = null;
        }
    }

    public void setProgressBarVisibility(boolean show)
    {
        // getView is null before the view is created and after it is destroyed.
        if (getView() != null)
        {
            View v = getView().findViewById(R.id.loading_fragment_progress);
            if (v != null)
            {
                v.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onDetach()
    {
        String TAG = LoadingFragment.TAG + ".onDetach";
        super.onDetach();
        AppData.logVerbose(TAG, "pagerIndex: " + pagerIndex + ", loadingFragment on detach with id: " + super.toString());
        try
        {
            // Sets the support library's private mChildFragmentManager to null after detach, so a
            // later attach does not reuse the old manager; if the field is absent the exception is
            // printed and detach still completes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

}
