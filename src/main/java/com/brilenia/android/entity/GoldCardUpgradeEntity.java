/*
 * An empty class that adds no state or methods beyond those of Object.
 */
package com.brilenia.android.entity;

public class GoldCardUpgradeEntity {
}
