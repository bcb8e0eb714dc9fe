package ru.syrotix.callibrimotionassistant.main;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import ru.syrotix.callibrimotionassistant.R;

/**
 * Shows the fragments of the given list, which stays live: after MainActivity adds or removes one
 * and calls notifyDataSetChanged, the pages follow the list.
 */
public final class SectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab titles by position: category list, manual stimulation, motion assistant.
     */
    private static final int[] TAB_TITLES = {R.string.tab_categories, R.string.tab_stimulation, R.string.tab_assistant};

    private final Context mContext;
    private final ArrayList<Fragment> mFragments;

    public SectionsPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * A fragment no longer in the list gets POSITION_NONE, so the pager takes its page down.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        final int position = mFragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TAB_TITLES[position]);
    }
}
