/*
 * Declares an empty class with no fields or methods beyond those of Object.
 */
package com.brilenia.android.entity;

public class CapitalFlow {
}
