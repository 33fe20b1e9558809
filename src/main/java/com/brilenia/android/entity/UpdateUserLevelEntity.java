/*
 * Has no fields or methods, so an instance carries no data beyond its type.
 */
package com.brilenia.android.entity;

public class UpdateUserLevelEntity {
}
