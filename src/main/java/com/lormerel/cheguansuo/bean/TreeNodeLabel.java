/*
 * Marker annotation that can only be placed on fields and is kept at runtime, so reflection can
 * read which fields carry it.
 */
package com.lormerel.cheguansuo.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodeLabel {

}
