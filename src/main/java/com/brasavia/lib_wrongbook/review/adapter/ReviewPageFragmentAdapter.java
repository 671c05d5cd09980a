/*
 * Supplies one ReviewPageFragment page per question in the shared QuestionRepository instance. The
 * page count is read from that question list on every getCount call, and each page is built from
 * its position alone.
 */
package com.brasavia.lib_wrongbook.review.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brasavia.lib_wrongbook.review.ReviewPageFragment;

import wrongbook.QuestionRepository;

public class ReviewPageFragmentAdapter extends FragmentPagerAdapter {

    public ReviewPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return QuestionRepository.getInstance().getQuestions().size();
    }

    @Override
    public Fragment getItem(int position) {
        return ReviewPageFragment.newInstance(position);
    }
}
