package app.home.pager

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.cart.callback.CartFragment
import app.classify.ClassifyFragment
import app.home.fragment.HomeFragment
import app.collect.ui.MineFragment

/**
 * Each page is created once here and kept in the list, so a tab index always returns the same
 * fragment instance; after the activity is recreated the list takes the pages the pager restored.
 * List order fixes tab positions: home, classify, cart, mine.
 */
class TabPagerAdapter(manager: FragmentManager) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = mutableListOf<Fragment>()

    init {
        fragments.add(HomeFragment())
        fragments.add(ClassifyFragment())
        fragments.add(CartFragment())
        fragments.add(MineFragment())
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { fragments[position] = it as Fragment }

    override fun getCount(): Int {
        return fragments.size
    }
}
