/*
 * Stand-in for the maker's common library (not served by any registry): marks a type that has a
 * diff function.
 */
package org.jalrenor.common.config.diff;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface GenerateDiffFunction {
}
