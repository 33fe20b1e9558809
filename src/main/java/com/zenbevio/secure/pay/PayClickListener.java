/*
 * Handles a pay click for a PayFragment: it hides the soft keyboard first, then pays with the
 * selected item only if one is selected.
 */
package com.zenbevio.secure.pay;

import android.view.View;

import com.zenbevio.secure.util.KeyboardUtils;

class PayClickListener implements View.OnClickListener {
    final PayFragment owner;

    PayClickListener(PayFragment payFragment) {
        owner = payFragment;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(owner.activity);
        if (owner.selection.item != null) {
            owner.pay(owner.selection.item);
        }
    }
}
