/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.lormerel.cheguansuo.utils;

public class GetAddress {
}
