/*
 * Presenter bound to QuotationFragment; adds nothing beyond what BasePresenter provides.
 */
package com.brilenia.android.presenter;

import com.brilenia.android.base.BasePresenter;
import com.brilenia.android.ui.main.strategy.QuotationFragment;

public class QuotationPresenter extends BasePresenter<QuotationFragment> {
}
