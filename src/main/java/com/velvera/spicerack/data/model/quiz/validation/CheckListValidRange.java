package com.velvera.spicerack.data.model.quiz.validation;

import e.a.a.b.a.e_2;
import e.a.a.b.a.f_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the constraint can be read by reflection during validation.
 */
@Documented
@e_2(a = CheckListValidRangeCheck.class)
@Target( { ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckListValidRange {
    String message() default "{context} does not have a valid range";
    String[] profiles() default {};
    // The default error code is this annotation's fully qualified name.
    String errorCode() default "com.velvera.spicerack.data.model.quiz.validation.CheckListValidRange";
    String when() default "";
    e.a.a.e_2[] appliesTo() default { e.a.a.e_2.CONTAINER };

    @f_2
    @Target( { ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    public static @interface List {
        // Holds several CheckListValidRange constraints on one element.
        public CheckListValidRange[] value();
        public String when() default "";
    }

    int severity() default 0;
    String target() default "";
}
