/*
 * Declares an empty type with no fields, accessors or behaviour.
 */
package com.brilenia.android.entity;

public class VerificationCodeEntity {
}
