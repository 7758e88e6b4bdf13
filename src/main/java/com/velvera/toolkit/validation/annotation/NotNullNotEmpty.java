/*
 * Declares an OVal constraint annotation whose validation is carried out by NotNullNotEmptyCheck,
 * as named in checkWith. It is kept at runtime so OVal can read it by reflection, and the nested
 * List groups several such constraints on one field, parameter or method.
 */
package com.velvera.toolkit.validation.annotation;

import com.velvera.toolkit.validation.NotNullNotEmptyCheck;

import net.sf.oval.ConstraintTarget;
import net.sf.oval.configuration.annotation.Constraint;
import net.sf.oval.configuration.annotation.Constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Constraint(checkWith = NotNullNotEmptyCheck.class)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NotNullNotEmpty {

  String errorCode() default "net.sf.oval.constraint.NotNullOrEmpty";

  String message() default "{property} can't be null/empty";

  int severity() default 0;

  String[] profiles() default {};

  String when() default "";

  String target() default "";

  // By default the constraint applies to both the annotated container and its values.
  ConstraintTarget[] appliesTo() default {ConstraintTarget.CONTAINER, ConstraintTarget.VALUES};

  Class<?> restrictToClass() default Object.class;

  // Marked with Constraints, so OVal applies each entry of value() as its own constraint.
  @Constraints
  @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
  @Retention(RetentionPolicy.RUNTIME)
  @Documented
  @interface List {
    NotNullNotEmpty[] value();

    String when() default "";
  }
}
