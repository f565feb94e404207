/*
 * An empty class with no fields or methods.
 */
package com.talrivex.utils;

public class SpanableStringUtils {

}
