package com.localytics.android;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invokes methods by reflection. Any reflection failure is rethrown as a RuntimeException.
 */
public final class ReflectionUtils {

    /**
     * Invokes the public method {@code name} with the signature {@code sig} on {@code caller}.
     *
     * @param caller The object to invoke on.
     * @param name   The name of a method.
     * @param sig    The signature of a method.
     * @param args   The arguments to pass to the method.
     * @return The result of the invoked method.
     */
    public static <T> T tryInvokeInstance(Object caller, String name, Class<?>[] sig, Object[] args) {

        // A null class and class name make the class come from caller, so only the object's
        // runtime class is searched.
        return helper(caller, null, null, name, sig, args);
    }

    private static <T> T helper(Object callerObject, Class<?> callerClass, String callerClassName, String name, Class<?>[] sig,
                                Object[] args) {
        try {
            if (callerClass == null) {
                if (callerObject != null) {
                    callerClass = callerObject.getClass();
                } else {
                    callerClass = Class.forName(callerClassName);
                }
            }
            // getMethod finds only public methods, inherited ones included, and sig must match the
            // declared parameter types exactly.
            final Method method = callerClass.getMethod(name, sig);

            @SuppressWarnings("unchecked")
            final T result = (T) method.invoke(callerObject, args);
            return result;

        } catch (final NoSuchMethodException e) {
            throw new RuntimeException(e);

        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);

        } catch (final InvocationTargetException e) {
            throw new RuntimeException(e);

        } catch (final ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
