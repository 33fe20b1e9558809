/*
 * Presenter bound to TimesLineFragment; adds nothing beyond what BasePresenter provides.
 */
package com.brilenia.android.presenter;

import com.brilenia.android.base.BasePresenter;
import com.brilenia.android.ui.main.strategy.TimesLineFragment;

public class TimesLinePresenter extends BasePresenter<TimesLineFragment> {
}
