/*
 * Handles clicks on rows of a FilterPopup's brand list. It finds the row's adapter position and
 * reads that brand's name. The 全部品牌 row rebuilds the owner's brandLists and brandNames from
 * filterInfo and opens a BrandFilterPopup, whose selection is reported as "品牌多选" with value ids.
 * Any other row toggles its selection and reports "品牌" with the brand object.
 */
package app.cart.dialog

import android.view.Gravity
import android.view.View
import cn.belreren.black.bean.product.BrandList

class BrandItemClickListener(private val owner: FilterPopup) : View.OnClickListener {

    override fun onClick(view: View?) {
        val position = owner.brandRecycler!!.getChildAdapterPosition(view!!)
        val brand = owner.brandAdapter?.brands!![position].name
        if(brand == "全部品牌"){
            // Both lists are cleared first so repeated clicks do not append duplicate rows.
            owner.brandLists.clear()
            owner.brandNames.clear()
            // 100：字母标题，101：品牌条目
            owner.filterInfo?.brand?.forEach {
                // For groups A{x, y} and B{z}, this yields brandNames [A, B] and five rows: A, x,
                // y, B, z.
                owner.brandNames.add(it.letter)
                owner.brandLists.add(BrandList(100, it.letter))
                it.list.forEach { brandItem ->
                    owner.brandLists.add(BrandList(101, brandItem))
                }
            }
            val brandFilterPopup = BrandFilterPopup(owner.context, owner.anchorView, owner.brandLists!!, owner.brandNames)
            brandFilterPopup.listener = object: BrandFilterPopup.OnBrandSelectListener{
                override fun onSelected(valueIds: String?) {
                    owner.filterCallback.onFilterSelected("品牌多选", valueIds)
                }

            }
            brandFilterPopup.showAtLocation(owner.anchorView, Gravity.RIGHT,0, 0)
        }else{
            // Comparing with true also treats a null isSelect as unselected, so it flips to true.
            owner.brandAdapter!!.brands[position].isSelect = owner.brandAdapter!!.brands[position].isSelect != true
            owner.brandAdapter!!.notifyDataSetChanged()
            // The brand object is passed after toggling, so the receiver sees its new isSelect
            // value.
            owner.filterCallback.onFilterSelected("品牌", owner.brandAdapter!!.brands[position])
        }
    }

}
