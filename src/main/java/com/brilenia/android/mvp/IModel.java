/*
 * Marker type for models in the MVP layering; it declares no members.
 */
package com.brilenia.android.mvp;

public interface IModel {
}
