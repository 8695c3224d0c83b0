/*
 * Declares an enum type that has no constants.
 */
package com.EvreTor;

public enum PermissionEnum {
}
