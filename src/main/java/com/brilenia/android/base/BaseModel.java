package com.brilenia.android.base;

import com.brilenia.android.mvp.IModel;

/**
 * Model的基类
 */
public class BaseModel implements IModel {
}
