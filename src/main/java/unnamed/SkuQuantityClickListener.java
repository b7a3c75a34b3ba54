/*
 * Handles the buttons of a ProductSkuDialog that work on the quantity field et_sku_quantity_input,
 * and picks the behavior from action. Action 0 closes the dialog. Actions 1, 2 and 3 check the
 * typed quantity against the selected SKU and pass it to the dialog's listener through
 * onSkuChanged, with 10, 30 or 40 as the third argument. Actions 4 and 5 step the quantity down or
 * up, write it back into the field, tell specClickListener if it is set and call
 * updateQuantityButtons. Every path that reads the number goes through parseQuantity, and its -1
 * ends the click.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.product.sku.ProductSkuDialog;
import cn.belreren.black.R;
import cn.belreren.black.bean.product.ProductDetailNew;
import kotlin.jvm.internal.Intrinsics;

public final class SkuQuantityClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 5 are handled, and any other value throws a
     * NullPointerException.
     */
    public final int action;
    /**
     * The ProductSkuDialog whose field, selectedSku and listeners each click reads; it is cast on
     * every use.
     */
    public final Object target;

    public SkuQuantityClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ((ProductSkuDialog) this.target).dismiss();
                return;
            }

            // Submit path. An empty field only shows a toast. A number beyond int, e.g. "3000000000",
            // gets the over-stock toast (see parseQuantity).
            case 1: {
                // The field is looked up on the dialog each time, and a null lookup throws before
                // any toast is shown.
                EditText input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                if (input == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Only empty text is caught before parsing; "0" passes on to the range checks
                // below.
                if (input.getText().toString().length() == 0) {
                    Toast.makeText(((ProductSkuDialog) this.target).getContext(), "请输入购买的数量",
                            Toast.LENGTH_SHORT).show();
                } else {
                    input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                    if (input == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // A negative result means parseQuantity has already shown its toast, so the
                    // click ends with no further message.
                    int quantity = parseQuantity(input.getText().toString());
                    if (quantity < 0) {
                        return;
                    }
                    // With no SKU selected this shows the same toast as case 2.
                    if (((ProductSkuDialog) this.target).selectedSku == null) {
                        Toast.makeText(((ProductSkuDialog) this.target).getContext(), "请选择款式", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // When isSale() is 1, the stock and zero checks are skipped, so any parsed
                    // quantity reaches onSkuChanged, including 0 or a value above stock.
                    if (((ProductSkuDialog) this.target).selectedSku.isSale() == 1) {
                        // listener must be set for these actions; a null listener throws instead
                        // of dropping the quantity.
                        if (((ProductSkuDialog) this.target).listener == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        ((ProductSkuDialog) this.target).listener.onSkuChanged(((ProductSkuDialog) this.target).selectedSku,
                                quantity, 10);
                    } else if (quantity > 0 && quantity <= (((ProductSkuDialog) this.target).selectedSku.getStock())) {
                        // Reached for quantities from 1 up to getStock() inclusive: with stock 20,
                        // "20" is passed on and "21" gets the over-stock toast.
                        if (((ProductSkuDialog) this.target).listener == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        ((ProductSkuDialog) this.target).listener.onSkuChanged(((ProductSkuDialog) this.target).selectedSku,
                                quantity, 10);
                    } else if (quantity == 0) {
                        // A zero quantity on a SKU whose isSale() is not 1 gets this toast;
                        // getMoq() is not read in actions 1 to 3.
                        Toast.makeText(((ProductSkuDialog) this.target).getContext(), "购买的数量不得低于起订量",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The only case left is a quantity above getStock(), since negative values
                        // returned earlier.
                        Toast.makeText(((ProductSkuDialog) this.target).getContext(), "商品数量超出库存，请修改数量",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            // Same checks as case 1, except that a missing SKU selection is checked before the text
            // is parsed. The third argument to onSkuChanged is 30 instead of 10.
            case 2: {
                EditText input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                if (input == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Empty text shows the quantity toast even when no SKU is selected, because the
                // SKU check sits inside the else branch.
                if (input.getText().toString().length() == 0) {
                    Toast.makeText(((ProductSkuDialog) this.target).getContext(), "请输入购买的数量",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // With no SKU selected, an unparsable entry gets only this toast, since
                    // parsing has not run yet.
                    if (((ProductSkuDialog) this.target).selectedSku == null) {
                        Toast.makeText(((ProductSkuDialog) this.target).getContext(), "请选择款式", Toast.LENGTH_SHORT).show();
                    } else {
                        input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                        if (input == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        int quantity = parseQuantity(input.getText().toString());
                        if (quantity < 0) {
                            return;
                        }
                        if (((ProductSkuDialog) this.target).selectedSku == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // From here the branches match action 1, and an isSale() of 1 bypasses the
                        // stock limit.
                        if (((ProductSkuDialog) this.target).selectedSku.isSale() == 1) {
                            if (((ProductSkuDialog) this.target).listener == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            ((ProductSkuDialog) this.target).listener.onSkuChanged(((ProductSkuDialog) this.target).selectedSku,
                                    quantity, 30);
                        } else if (quantity > 0 && quantity <= (((ProductSkuDialog) this.target).selectedSku.getStock())) {
                            if (((ProductSkuDialog) this.target).listener == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            ((ProductSkuDialog) this.target).listener.onSkuChanged(((ProductSkuDialog) this.target).selectedSku,
                                    quantity, 30);
                        } else if (quantity == 0) {
                            // As in action 1, a zero quantity on a SKU not on sale is refused with
                            // a toast and no callback.
                            Toast.makeText(((ProductSkuDialog) this.target).getContext(), "购买的数量不得低于起订量",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(((ProductSkuDialog) this.target).getContext(), "商品数量超出库存，请修改数量",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return;
            }

            // Same flow and order as action 1, but 40 is passed as the third argument to
            // onSkuChanged.
            case 3: {
                EditText input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                if (input == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                if (input.getText().toString().length() == 0) {
                    Toast.makeText(((ProductSkuDialog) this.target).getContext(), "请输入购买的数量",
                            Toast.LENGTH_SHORT).show();
                } else {
                    input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                    if (input == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    int quantity = parseQuantity(input.getText().toString());
                    if (quantity < 0) {
                        return;
                    }
                    // An unparsable entry has already returned above with only the over-stock
                    // toast, so this toast needs a parsed number.
                    if (((ProductSkuDialog) this.target).selectedSku == null) {
                        Toast.makeText(((ProductSkuDialog) this.target).getContext(), "请选择款式", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (((ProductSkuDialog) this.target).selectedSku.isSale() == 1) {
                        if (((ProductSkuDialog) this.target).listener == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        ((ProductSkuDialog) this.target).listener.onSkuChanged(((ProductSkuDialog) this.target).selectedSku,
                                quantity, 40);
                    } else if (quantity > 0 && quantity <= (((ProductSkuDialog) this.target).selectedSku.getStock())) {
                        if (((ProductSkuDialog) this.target).listener == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        ((ProductSkuDialog) this.target).listener.onSkuChanged(((ProductSkuDialog) this.target).selectedSku,
                                quantity, 40);
                    } else if (quantity == 0) {
                        Toast.makeText(((ProductSkuDialog) this.target).getContext(), "购买的数量不得低于起订量",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(((ProductSkuDialog) this.target).getContext(), "商品数量超出库存，请修改数量",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }

            // Minus button. Empty text or no SKU selected does nothing, as with the plus button.
            // Example with MOQ 5: "7" becomes "6", while "5" stays unchanged and fires no callbacks.
            case 4: {
                // The field is read once here, and the stepped value is written back to the same
                // view below.
                EditText input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                if (input == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String content = input.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    int quantity = parseQuantity(content);
                    // An unparsable entry shows the over-stock toast from parseQuantity before
                    // this return; a missing SKU returns silently.
                    if (quantity < 0 || ((ProductSkuDialog) this.target).selectedSku == null) {
                        return;
                    }
                    // Never go below the minimum order quantity
                    if (quantity > ((ProductSkuDialog) this.target).selectedSku.getMoq()) {
                        // A quantity already below getMoq(), such as 3 with MOQ 5, is left as it
                        // is rather than raised.
                        quantity--;
                        content = String.valueOf(quantity);
                        input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                        if (input == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // Writing the text back replaces what the user typed; for example, "007"
                        // with MOQ 1 becomes "6".
                        input.setText(content);
                        input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                        if (input == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // Moves the cursor to the end of the new digits.
                        input.setSelection(content.length());
                        // Integer.parseInt(content) gives back quantity, since content was built
                        // from it. updateQuantityButtons then runs whether or not
                        // specClickListener is set.
                        if (((ProductSkuDialog) this.target).specClickListener != null) {
                            ((ProductSkuDialog) this.target).specClickListener.onSpecSelected(((ProductSkuDialog) this.target).selectedSku,
                                    Integer.parseInt(content));
                        }
                        ((ProductSkuDialog) this.target).updateQuantityButtons(quantity);
                    }

                }

                return;
            }

            case 5: {
                EditText input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                if (input == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Empty text makes the plus button do nothing, and no toast is shown.
                String content = input.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // Unlike the minus button, the SKU check runs before parsing, so with no SKU
                    // an unparsable entry shows no toast.
                    if (((ProductSkuDialog) this.target).selectedSku == null) {
                        return;
                    }

                    int quantity = parseQuantity(content);
                    if (quantity < 0) {
                        return;
                    }
                    if (((ProductSkuDialog) this.target).selectedSku == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Only items on sale may exceed the stock
                    if (quantity >= ((ProductSkuDialog) this.target).selectedSku.getStock()) {
                        // Reached at or above stock. Example with stock 10: "9" steps to "10",
                        // while "10" stays unless isSale() is 1, in which case it becomes "11".
                        ProductDetailNew.SkuJsonBean sku = (((ProductSkuDialog) this.target).selectedSku);
                        if (sku == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        if (sku.isSale() != 1) {
                            return;
                        }
                    }

                    // Below stock, no other bound applies: with stock 10, "0" steps to "1"
                    // whatever getMoq() is.
                    ++quantity;
                    content = String.valueOf(quantity);
                    input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                    if (input == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Here specClickListener is told before the cursor moves, the reverse of the
                    // minus button's order; both buttons end with updateQuantityButtons.
                    input.setText(content);
                    if (((ProductSkuDialog) this.target).specClickListener != null) {
                        ((ProductSkuDialog) this.target).specClickListener.onSpecSelected(((ProductSkuDialog) this.target).selectedSku, Integer.parseInt(content));
                    }

                    input = ((ProductSkuDialog) this.target).findViewById(R.id.et_sku_quantity_input);
                    if (input == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    input.setSelection(content.length());
                    ((ProductSkuDialog) this.target).updateQuantityButtons(quantity);
                }

                return;
            }

            default:
                throw null;
        }
    }

    /**
     * The typed quantity. The field takes digits only, so text that does not parse is a number
     * beyond int: it gets the over-stock toast and -1.
     */
    private int parseQuantity(String text) {
        try {
            // Leading zeros parse, so "007" gives 7. An empty string would throw, but every caller
            // rules it out first.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            Toast.makeText(((ProductSkuDialog) this.target).getContext(), "商品数量超出库存，请修改数量",
                    Toast.LENGTH_SHORT).show();
            // -1 is the failure marker that each caller tests with quantity < 0.
            return -1;
        }
    }
}
