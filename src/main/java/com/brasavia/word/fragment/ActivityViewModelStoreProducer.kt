/*
 * Returns the host activity's ViewModelStore when invoked, giving activity-scoped ViewModels;
 * throws if the fragment is detached.
 */
package com.brasavia.word.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
