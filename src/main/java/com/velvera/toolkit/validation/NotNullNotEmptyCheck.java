/*
 * OVal check for the NotNullNotEmpty annotation: a value fails when it is null, an empty String or
 * an empty Collection. It is only checked when the validated object's class is the annotation's
 * restrictToClass, or when that class is Object. configure must run before isSatisfied, because it
 * sets the class filter that isSatisfied dereferences. getMessage fills a {property} placeholder
 * with "Class.member" taken from the context.
 */
package com.velvera.toolkit.validation;

import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import net.sf.oval.configuration.annotation.AbstractAnnotationCheck;
import net.sf.oval.context.FieldContext;
import net.sf.oval.context.MethodReturnValueContext;
import net.sf.oval.context.OValContext;
import net.sf.oval.Validator;

import java.util.Collection;

public class NotNullNotEmptyCheck extends AbstractAnnotationCheck<NotNullNotEmpty> {

    private static final long serialVersionUID = 1;

    /**
     * Null until configure runs; isSatisfied calls equals on it.
     */
    private Class<?> mRestrictToClass;

    @Override
    public void configure(NotNullNotEmpty constraint) {
        super.configure(constraint);
        mRestrictToClass = constraint.restrictToClass();
    }

    @Override
    public String getMessage() {
        String formattedMessage;
        String unformattedMessage = super.getMessage();
        OValContext context = getContext();

        // With no context or no message, the message is returned unchanged.
        if (context != null && unformattedMessage != null) {
            String name = null;
            if (context instanceof FieldContext) {
                FieldContext fieldContext = (FieldContext) context;
                // The two parts are joined with a ".", as for methods.
                name = fieldContext.getField().getDeclaringClass().getSimpleName() + "." + fieldContext.getField().getName();
            } else if (context instanceof MethodReturnValueContext) {
                MethodReturnValueContext methodContext = (MethodReturnValueContext) context;
                // For example, method getName declared on class User gives "User.getName".
                name = methodContext.getMethod().getDeclaringClass().getSimpleName() + "." + methodContext.getMethod().getName();
            }

            // Other context types fall back to the context's own toString.
            formattedMessage = unformattedMessage.replace("{property}",
                    (name != null) ? name : context.toString());
        } else {
            formattedMessage = unformattedMessage;
        }

        return formattedMessage;
    }

    @Override
    public boolean isSatisfied(Object validatedObject,
            Object valueToValidate,
            OValContext context,
            Validator validatorContext) {

        boolean isSatisfied;

        // Exact class comparison, so a subclass of restrictToClass is not checked. Object.class
        // matches every class. validatedObject must be non-null here.
        if (mRestrictToClass.equals(Object.class) || mRestrictToClass.equals(validatedObject.getClass())) {
            isSatisfied = valueToValidate != null && !isEmpty(valueToValidate);
        } else {
            // Objects of any other class pass without their value being looked at.
            isSatisfied = true;
        }

        return isSatisfied;
    }

    private boolean isEmpty(Object field) {
        boolean isEmpty;

        if (field instanceof String) {
            String fieldString = (String) field;
            isEmpty = fieldString.isEmpty();
        } else if (field instanceof Collection) {
            Collection fieldCollection = (Collection) field;
            isEmpty = fieldCollection.isEmpty();
        } else {
            // Other types, such as arrays, maps or numbers, are never treated as empty, so only
            // null fails them.
            isEmpty = false;
        }

        return isEmpty;
    }
}
