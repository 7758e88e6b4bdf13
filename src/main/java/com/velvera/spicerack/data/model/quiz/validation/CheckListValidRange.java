/*
 * Declares an OVal constraint annotation that marks a field, parameter or method result as needing
 * a valid list of quiz result ranges. CheckListValidRangeCheck checks it at runtime, and the
 * nested List annotation lets several such constraints sit on one element.
 */
package com.velvera.spicerack.data.model.quiz.validation;

import net.sf.oval.configuration.annotation.Constraint;
import net.sf.oval.configuration.annotation.Constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Constraint(checkWith = CheckListValidRangeCheck.class)
@Target( { ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckListValidRange {
    String message() default "{context} does not have a valid range";
    String[] profiles() default {};
    String errorCode() default "com.velvera.spicerack.data.model.quiz.validation.CheckListValidRange";
    String when() default "";
    // Defaults to CONTAINER, so the check receives the annotated list itself rather than each of
    // its elements.
    net.sf.oval.ConstraintTarget[] appliesTo() default { net.sf.oval.ConstraintTarget.CONTAINER };

    @Constraints
    @Target( { ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    public static @interface List {
        public CheckListValidRange[] value();
        public String when() default "";
    }

    int severity() default 0;
    String target() default "";
}
