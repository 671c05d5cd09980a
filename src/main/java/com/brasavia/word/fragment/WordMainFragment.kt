/*
 * Hosts two tabs: a learning child fragment at index 0 and a settings child fragment at index 1,
 * switched with showHideFragment. The header shows either a title area that prompts for a book or
 * the current book's name, driven by bookInfo in an activity-scoped WordInfoVM that other
 * fragments of the same activity share. A non-empty COMMON argument is parsed as a
 * BookInfoModel.BookBean JSON string and seeds bookInfo. An empty one leaves the prompt visible.
 * Tapping either header area opens BookSelectFragment, and the observer on bookInfo updates the
 * header when the value changes.
 */
package com.brasavia.word.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import com.brasavia.word.R
import com.brasavia.word.databinding.FragmentWordMainBinding
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WordPrefs
import com.brasavia.word.model.BookInfoModel
import com.brasavia.word.pop.InitialGuideDialog
import com.brasavia.word.view.WordTabLayout
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getColorInt
import com.drabelia.mkbase.utils.GsonUtil
import viewbinding.ViewBindingDelegate

class WordMainFragment : BaseFragment(R.layout.fragment_word_main),
    WordTabLayout.TabSelectListener, View.OnClickListener {
    private val binding by ViewBindingDelegate(FragmentWordMainBinding::class.java, this)
    private val viewModel by activityViewModels<WordInfoVM>()
    private val common: String by lazy {
        arguments?.get(COMMON) as? String ?: ""
    }

    override fun initViews() {
        if (!TextUtils.isEmpty(common)) {
            binding.clHeaderTitle.visibility = View.GONE
            binding.clSelectBook.visibility = View.VISIBLE
            // If the parse returns null, bookInfo is still set to null, and the select-book area
            // stays visible with no title set.
            val book: BookInfoModel.BookBean? =
                GsonUtil.fromJson(common, BookInfoModel.BookBean::class.java)
            // The title is set only when book_id is non-empty: a book with a name but a blank id
            // shows no title.
            if (!TextUtils.isEmpty(book?.book_id)) {
                binding.mHeaderView.setTitle(book?.book_name)
            }
            viewModel.bookInfo.value = book
        } else {
            binding.mHeaderView.setTitle("")
            binding.clHeaderTitle.visibility = View.VISIBLE
            binding.clSelectBook.visibility = View.GONE
            val dialog = InitialGuideDialog(requireContext(), _mActivity)
            dialog.dismissDialog()
        }
        binding.mHeaderView.setListener(this)
        binding.wordTab.setTabClickListener(this)
        binding.clSelectBook.setOnClickListener(this)
        binding.clHeaderTitle.setOnClickListener(this)
        // When the child fragments already exist, for example after recreation, they are reused
        // instead of added twice. The settings fragment is assumed to exist whenever the learning
        // one does, because both are loaded together below.
        val learning = findChildFragment(WordLearningFragment::class.java)
        fragments = if (learning == null) arrayOf<BaseFragment>(WordLearningFragment.create(), WordSettingFragment.newInstance())
        else arrayOf<BaseFragment>(learning, findChildFragment(WordSettingFragment::class.java)!!)
        if (learning == null) {
            // Loads both children into fragment_content and shows index 0 while the other stays
            // hidden.
            loadMultipleRootFragment(R.id.fragment_content, 0, fragments[0], fragments[1])
        }
        // After the tabs' fragments are loaded, since it selects tab 0.
        binding.wordTab.setTabBarTheme()
        WordPrefs.updateProgress(getColorInt(R.color.header_color))
        // Fires for each new bookInfo value and always switches the header to the book view. It
        // assumes the observed value is non-null, because it reads book_name directly.
        viewModel.bookInfo.observe(this) {
            binding.mHeaderView.setTitle(it.book_name)
            binding.clSelectBook.visibility = View.VISIBLE
            binding.clHeaderTitle.visibility = View.GONE

        }
    }

    /**
     * Filled in initViews. showTab and onTabSelected depend on it being set first, in the order
     * learning, then settings.
     */
    lateinit var fragments: Array<BaseFragment>

    /**
     * Any position other than 0 or 1 does nothing.
     */
    private fun showTab(position: Int) {
        var fragment: BaseFragment? = null
        when (position) {
            0 -> fragment = fragments[0]
            1 -> fragment = fragments[1]
        }
        if (null != fragment) {
            showHideFragment(fragment)
        }
    }

    override fun onTabSelected(position: Int) {

        when (position) {
            0 -> {
                // Rebuilds the header from the current bookInfo, because tab 1 hides both header
                // areas and clears the title.
                if (viewModel.bookInfo.value == null) {
                    binding.mHeaderView.setTitle("")
                    binding.clHeaderTitle.visibility = View.VISIBLE
                    binding.clSelectBook.visibility = View.GONE

                } else {
                    val it = viewModel.bookInfo.value!!
                    binding.mHeaderView.setTitle(it.book_name)
                    binding.clHeaderTitle.visibility = View.GONE
                    binding.clSelectBook.visibility = View.VISIBLE
                }
                showTab(0)
            }
            1 -> {
                binding.clSelectBook.visibility = View.GONE
                binding.clHeaderTitle.visibility = View.GONE
                binding.mHeaderView.setTitle("")

                showTab(1)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                _mActivity.a()
            }
            R.id.cl_select_book, R.id.cl_header_title -> {
                // Both the title prompt and the select-book area open the same book picker.
                _mActivity.x(BookSelectFragment.newInstance())
            }
        }
    }

    companion object FACTORY {
        private const val COMMON = "COMMON"
        /**
         * common is expected to be a BookBean JSON string. An empty string starts the screen with
         * no book.
         */
        fun newInstance(common: String): WordMainFragment {
            val fragment = WordMainFragment()
            val bundle = Bundle()
            bundle.putString(COMMON, common)
            fragment.arguments = bundle
            return fragment
        }
    }
}
