package app.ui.brand

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment

import app.brand.list.BrandFragment2
import app.brand.list.BrandFragment
import app.brand.list.ServiceFragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

@SuppressLint("WrongConstant")
class BrandPagerAdapter(manager: FragmentManager, brandId: String, val onNotify: OnNotifyListener) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var brandInfoFragment: BrandFragment
    var brandClassifyFragment: BrandFragment2
    var brandNoteFragment: ServiceFragment
    val fragments: MutableList<Fragment>

    /**
     * Page order is fixed by init: 0 is BrandFragment, 1 is BrandFragment2, 2 is
     * ServiceFragment.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount() = fragments.size


    /**
     * The fragments are built once and held in fields, so each position always returns the same
     * instance. After the activity is recreated the manager already holds the fragments it
     * rebuilt, and the pager shows those, so they are taken instead of new ones.
     */
    init {
        brandInfoFragment = manager.fragments.filterIsInstance<BrandFragment>().firstOrNull()
            ?.also { it.onNotify = onNotify } ?: BrandFragment(brandId, onNotify)
        // Only the first two pages receive brandId and onNotify.
        brandClassifyFragment = manager.fragments.filterIsInstance<BrandFragment2>().firstOrNull()
            ?.also { it.onNotify = onNotify } ?: BrandFragment2(brandId, onNotify)
        brandNoteFragment = manager.fragments.filterIsInstance<ServiceFragment>().firstOrNull() ?: ServiceFragment()
        fragments = mutableListOf()
        fragments.add(brandInfoFragment)
        fragments.add(brandClassifyFragment)
        fragments.add(brandNoteFragment)
    }

    interface OnNotifyListener {
        fun onNotify()
    }

}
