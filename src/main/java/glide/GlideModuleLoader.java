/*
 * Creates a LoadableGlideModule by reflection from a fully qualified class name, using its
 * no-argument constructor. Each failure becomes an unchecked exception: an unknown class gives
 * IllegalArgumentException, other reflective failures go through throwInstantiationError as
 * RuntimeException, and an instance of the wrong type gives RuntimeException.
 */
package glide;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class GlideModuleLoader {

    public static LoadableGlideModule parseModule(String str) {
        Class<?> className = null;
        Object obj = null;
        try {
            className = Class.forName(str);
            obj = className.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        } catch (InstantiationException e2) {
            throwInstantiationError(className, e2);
            // throwInstantiationError always throws, so throw null never runs. It only ends the
            // catch branch so that it cannot fall through to the type check.
            throw null;
        } catch (IllegalAccessException e3) {
            throwInstantiationError(className, e3);
            throw null;
        } catch (NoSuchMethodException e4) {
            throwInstantiationError(className, e4);
            throw null;
        } catch (InvocationTargetException e5) {
            throwInstantiationError(className, e5);
            throw null;
        }
        if (obj instanceof LoadableGlideModule) {
            return (LoadableGlideModule) obj;
        }
        // The message includes the object's string form, so the wrong class can be seen.
        throw new RuntimeException("Expected instanceof GlideModule, but found: " + obj);
    }

    /**
     * Always throws, wrapping the reflective cause together with the class that failed.
     */
    public static void throwInstantiationError(Class<?> clazz, ReflectiveOperationException exception) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, exception);
    }
}
