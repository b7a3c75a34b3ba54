package app.ui.brand

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment

import app.shop.main.brand.list.BrandClassifyFragment
import app.brand.list.BrandFragment
import app.brand.list.ServiceFragment

import u.l.a.i
import u.l.a.o

@SuppressLint("WrongConstant")
class BrandPagerAdapter(manager: i, brandId: String, val onNotify: OnNotifyListener) : o(manager, 1) {

    var brandInfoFragment: BrandFragment
    var brandClassifyFragment: BrandClassifyFragment
    var brandNoteFragment: ServiceFragment
    val fragments: MutableList<Fragment>

    /**
     * Page order is fixed by init: 0 is BrandFragment, 1 is BrandClassifyFragment, 2 is
     * ServiceFragment.
     */
    override fun a(position: Int): Fragment = fragments[position]

    override fun a() = fragments.size


    /**
     * The fragments are built once and held in fields, so each position always returns the same
     * instance.
     */
    init {
        brandInfoFragment = BrandFragment(brandId, onNotify)
        // Only the first two pages receive brandId and onNotify.
        brandClassifyFragment = BrandClassifyFragment(brandId, onNotify)
        brandNoteFragment = ServiceFragment()
        fragments = mutableListOf()
        fragments.add(brandInfoFragment)
        fragments.add(brandClassifyFragment)
        fragments.add(brandNoteFragment)
    }

    interface OnNotifyListener {
        fun onNotify()
    }

}
