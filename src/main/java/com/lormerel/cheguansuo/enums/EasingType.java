/*
 * Groups the three easing directions IN, OUT and INOUT under Type.
 */
package com.lormerel.cheguansuo.enums;

public class EasingType {

	public enum Type {
		IN, OUT, INOUT;

	};
}
