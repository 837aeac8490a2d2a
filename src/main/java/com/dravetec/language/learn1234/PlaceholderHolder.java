/*
 * Declares an empty final class with no fields or methods.
 */
package com.dravetec.language.learn1234;

public final class PlaceholderHolder {
}
