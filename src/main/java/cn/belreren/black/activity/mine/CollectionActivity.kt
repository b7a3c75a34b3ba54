/*
 * Hosts the "my collection" screen: an immersive title bar, a tab strip and a frame holding
 * collection fragments. On create it adds the product fragment under the tag "product", or shows
 * it again if it already exists. Tab changes go to a tab listener. The edit button flips a per-tab
 * editing flag chosen by currentTab. That switches the matching fragment in or out of check mode,
 * which shows or hides its bottom bar and sets or clears the check flag on every row.
 */
package cn.belreren.black.activity.mine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.mine.listener.CollectionTabListener
import app.ui.base.BaseActivity
import cn.belreren.black.R
import cn.belreren.black.bean.home.ProductData
import app.collect.ui.CollectBrandFragment
import app.collect.ui.CollectFragment
import kotlinx.android.synthetic.main.activity_collection.*
import kotlinx.android.synthetic.main.fragment_product_collection.cl_bottom
import com.gyf.immersionbar.ImmersionBar

//我的收藏
class CollectionActivity:BaseActivity(),View.OnClickListener{
    //品牌收藏碎片
    var brandFragment: Fragment? = null
    //商品收藏碎片
    var productFragment: Fragment? = null
    //第一个Tab的编辑状态
    var isProductEditing = false
    //第二个Tab的编辑状态
    var isBrandEditing = false
    //当前Tab
    var currentTab = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_collection,BaseActivity.LoadingStyle.DEFAULT)
        //设置沉浸式标题栏
        val immersionBar = ImmersionBar.with(this)
        //初始化状态栏
        immersionBar.fitsSystemWindows(false)
        immersionBar.titleBar(tb_collection)
        immersionBar.statusBarDarkFont(true,0.2f)
        immersionBar.navigationBarDarkIcon(true,0.2f)
        immersionBar.init()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        //首先检查要显示或隐藏的Fragment是否已经被实例化了，没有的话就实例化，并且添加到Activity里面
        productFragment = fragmentManager.findFragmentByTag("product")
        // After recreation the FragmentManager already holds the tagged fragment, so it is shown
        // rather than added again. Adding it again would stack a second copy in fl_collection.
        if(productFragment == null){
            productFragment = CollectFragment()
            fragmentTransaction.add(R.id.fl_collection,productFragment!!,"product")
        }else{
            fragmentTransaction.show(productFragment!!)
        }
        // commit only schedules the transaction, so the fragment's views, such as cl_bottom, are
        // not ready at once. setProductCheckMode must not run before they are.
        fragmentTransaction.commit()
        tl_action.addOnTabSelectedListener(CollectionTabListener(this))
        tv_edit.setOnClickListener(this)
        rl_back.setOnClickListener(this)
    }

    /**
     * The cast throws if brandFragment is still null or not a CollectBrandFragment. A null
     * product list is treated as empty, so no item is flagged.
     */
    fun setBrandCheckMode(showChecked:Boolean){
        val fragment = brandFragment as CollectBrandFragment
        if(showChecked){
            fragment.cl_bottom.visibility = View.VISIBLE
            for (f in fragment.collectBrandAdapter.products ?: emptyList<ProductData>()){
                f.showCheckedBo = true
            }
        }else{
            for (f in fragment.collectBrandAdapter.products ?: emptyList<ProductData>()){
                f.showCheckedBo = false
            }
            fragment.cl_bottom.visibility = View.GONE
        }
        // A single notifyDataSetChanged after the loop redraws every row with its new check flag.
        fragment.collectBrandAdapter.notifyDataSetChanged()
    }

    fun setProductCheckMode(showChecked:Boolean){
        // The cast throws if productFragment is not a CollectFragment. A null product list counts
        // as empty, so no row is flagged.
        val fragment = productFragment as CollectFragment
        if(showChecked){
            // Entering edit mode shows the bottom bar first and then flags rows. Leaving clears
            // the flags first and then hides the bar.
            fragment.cl_bottom.visibility = View.VISIBLE
            for (f in fragment.collectAdapter.products ?: emptyList<ProductData>()){
                f.showCheckedBo = true
            }
        }else{
            for (f in fragment.collectAdapter.products ?: emptyList<ProductData>()){
                f.showCheckedBo = false
            }
            fragment.cl_bottom.visibility = View.GONE
        }
        fragment.collectAdapter.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.tv_edit ->{
                if(currentTab == 0){
                    // For example, the first tap on tab 0 turns false into true, sets the label to
                    // "完成" and turns check mode on. A second tap turns it back and restores "编辑".
                    // The two tabs keep separate flags, so each is toggled on its own here.
                    isProductEditing = !isProductEditing
                    if(isProductEditing){
                        tv_edit.text = "完成"
                        setProductCheckMode(true)
                    }else{
                        setProductCheckMode(false)
                        tv_edit.text = "编辑"
                    }
                }else if(currentTab == 1){
                    isBrandEditing = !isBrandEditing
                    if(isBrandEditing){
                        tv_edit.text = "完成"
                        setBrandCheckMode(true)
                    }else{
                        setBrandCheckMode(false)
                        tv_edit.text = "编辑"
                    }
                }
            }
            R.id.rl_back ->{
                // Back just finishes the activity. No edit mode is cleared first.
                finish()
            }
        }
    }
}
