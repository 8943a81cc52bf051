/*
 * Serves the prebuilt question fragments to a ViewPager in list order and titles page i as i+1. It
 * returns the list's own instances rather than creating new ones, so the list alone decides how
 * many pages there are and in what order.
 */
package com.braranex.animesh.madhyamiksuggestionzero.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles.QuestionFragment;

import java.util.List;

/**
 * One mock test page per question fragment, titled with the question's number.
 */
public class QuestionFragmentAdapter extends FragmentPagerAdapter {
    Context context;
    List<QuestionFragment> fragmentList;

    public QuestionFragmentAdapter(FragmentManager fm, Context context, List<QuestionFragment> fragmentList) {
        // With this behaviour only the page on screen is resumed, and neighbours the pager keeps
        // alive stay at most started. Work done in onResume therefore runs only for the visible
        // question.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(position + 1);
    }
}
