/*
 * Supplies ViewPager2 with one page fragment per question in the AnalogyData singleton, and hands
 * each page the shared custom keyboard view.
 */
package com.brasavia.lib_wrongbook.analogy.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.lib_wrongbook.analogy.TikuAnalogyPageFragment;
import com.brasavia.lib_wrongbook.analogy.data.AnalogyData;

/**
 * 举一反三题目ViewPager2适配器
 */
public class TikuSimilarPageFragmentAdapter extends FragmentStateAdapter {

    private CustomKeyboardView keyboardView;

    public TikuSimilarPageFragmentAdapter(Fragment fragment, CustomKeyboardView customKeyboardView) {
        super(fragment);
        this.keyboardView = customKeyboardView;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        TikuAnalogyPageFragment pageFragment = TikuAnalogyPageFragment.Companion.newInstance(position);
        // Every page gets the same keyboard instance, so all pages share one on-screen keyboard.
        pageFragment.setKeyboardView(keyboardView);
        return pageFragment;
    }

    @Override
    public int getItemCount() {
        // The page count is read from AnalogyData each time it is asked for, so the question list
        // must be filled before the pager binds.
        return AnalogyData.INSTANCE.getQuestionItems().size();
    }
}
