/*
 * Loading hooks; BrandFragment implements both as empty methods.
 */
package app.brand2

interface BrandView {
    fun showLoading()
    fun hideLoading()
}
