package app.proxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Creates interface proxies and provides a handler that forwards each proxy call to a delegate
 * object by reflection. createProxy returns null when the handler is null. Otherwise it returns a
 * proxy for the given interface, defined in this class's loader. ReflectiveInvocationHandler looks
 * up the called method again, by declaring class name, inside the delegate's own class loader and
 * invokes it there. This lets the delegate implement an interface of the same name that a
 * different loader loaded.
 */
public final class ProxyFactory {

    @Nullable
    public static <T> T createProxy(@NonNull Class<T> cls, @Nullable InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        // cls must be an interface, because Proxy.newProxyInstance rejects a class with
        // IllegalArgumentException.
        return cls.cast(Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(), new Class[]{cls}, invocationHandler));
    }

    @RequiresApi(19)
    public static final class ReflectiveInvocationHandler implements InvocationHandler {
        public final Object delegate;

        public ReflectiveInvocationHandler(@NonNull Object delegate) {
            this.delegate = delegate;
        }

        // Forwards the call to the same method as seen through the delegate's class loader.
        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object target = this.delegate;
            ClassLoader classLoader = target.getClass().getClassLoader();
            try {
                // Passing true runs the static initializer of the resolved class if it has not run
                // yet.
                Class<?> cls = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
                Class<?>[] parameterTypes = method.getParameterTypes();
                // getDeclaredMethod matches parameter types by Class identity. A parameter type
                // loaded differently on the two sides gives NoSuchMethodException, which is then
                // wrapped below.
                Method declaredMethod = cls.getDeclaredMethod(method.getName(), parameterTypes);
                return declaredMethod.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping the target exception means the proxy's caller sees the delegate's own
                // exception, not the reflection wrapper.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                // Lookup failures, such as a missing class, a missing method or denied access,
                // become a RuntimeException that names the method.
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }
}
