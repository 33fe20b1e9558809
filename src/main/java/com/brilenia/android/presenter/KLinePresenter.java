/*
 * Presenter bound to KLineFragment; adds nothing beyond what BasePresenter provides.
 */
package com.brilenia.android.presenter;

import com.brilenia.android.base.BasePresenter;
import com.brilenia.android.ui.main.strategy.KLineFragment;

public class KLinePresenter extends BasePresenter<KLineFragment> {
}
