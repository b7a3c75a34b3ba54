/*
 * Declares no members, supplying ProductSkuDialog.SkuSelectCallback where one is needed.
 */
package app.cart.callback

import app.product.sku.ProductSkuDialog

class NoOpSkuCallback : ProductSkuDialog.SkuSelectCallback
