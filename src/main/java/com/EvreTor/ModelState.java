/*
 * Declares an empty class with no fields or methods.
 */
package com.EvreTor;

public class ModelState {
}
