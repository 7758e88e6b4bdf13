package com.velvera.toolkit.validation;

import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import e.a.a.b.a.ConstraintValidatorBase;
import e.a.a.d.FieldContext;
import e.a.a.d.MethodContext;
import e.a.a.d.ValidationContext;
import e.a.a.ValidatorSession;

import java.util.Collection;

/**
 * Fails on null, an empty String or an empty Collection. Any other non-null value passes.
 */
public class NotNullNotEmptyCheck extends ConstraintValidatorBase<NotNullNotEmpty> {

    private static final long serialVersionUID = 1;

    private Class<?> mRestrictToClass;

    @Override
    public void configure(NotNullNotEmpty constraint) {
        super.configure(constraint);
        // Object applies the check to every class. Any other class limits it to validated objects
        // of exactly that class.
        mRestrictToClass = constraint.restrictToClass();
    }

    @Override
    public String getMessage() {
        String formattedMessage;
        String unformattedMessage = super.getMessage();
        ValidationContext context = getContext();

        // Without a context or message, the message is returned unchanged, possibly null.
        if (context != null && unformattedMessage != null) {
            String name = null;
            if (context instanceof FieldContext) {
                FieldContext fieldContext = (FieldContext) context;
                // There is no separator between the two parts here, unlike the "." used for
                // methods.
                name = fieldContext.a().getType().getSimpleName() + fieldContext.a().getName();
            } else if (context instanceof MethodContext) {
                MethodContext methodContext = (MethodContext) context;
                name = methodContext.a().getDeclaringClass().getSimpleName() + "." + methodContext.a().getName();
            }

            // Only "{property}" is replaced, falling back to the context's toString().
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
            ValidationContext context,
            ValidatorSession validatorContext) {

        boolean isSatisfied;

        // The match is on the exact class, so subclasses are skipped. validatedObject must be
        // non-null unless the restriction is Object.
        if (mRestrictToClass.equals(Object.class) || mRestrictToClass.equals(validatedObject.getClass())) {
            isSatisfied = valueToValidate != null && !isEmpty(valueToValidate);
        } else {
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
            isEmpty = false;
        }

        return isEmpty;
    }
}
