/*
 * Looks up a handler method by name on the view's Context chain on the first invoke, caches it
 * with its owning Context, and calls it reflectively with the event argument.
 */
package com.zaldalor.shipping.ui.controls.internals;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the handler that a layout declares by name (e.g. app:onValueChanged="onX"),
 * a public method of the view's Context taking one argument of argsClass, as android:onClick does.
 */
public abstract class WidgetEventListener<T> {

    private final View view;
    private final String methodName;
    private final Class<T> argsClass;

    private Method method;
    private Context methodContext;

    public WidgetEventListener(View view, String methodName, Class<T> argsClass) {
        this.view = view;
        this.methodName = methodName;
        this.argsClass = argsClass;
    }

    protected void invoke(T args) {
        // The lookup is lazy, so a missing handler throws only when the first event fires, not at
        // construction.
        if (method == null)
            resolveMethod();

        try {
            method.invoke(methodContext, args);
        } catch (IllegalAccessException e) {
            // Both reflection failures become IllegalStateException; an exception thrown inside
            // the handler arrives as the cause of the InvocationTargetException.
            throw new IllegalStateException("Could not execute non-public method " + methodName, e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Could not execute method " + methodName, e);
        }
    }

    private void resolveMethod() {
        Context context = view.getContext();
        while (context != null) {
            try {
                if (!context.isRestricted()) {
                    // getMethod sees only public methods whose single parameter type is exactly
                    // argsClass.
                    method = context.getClass().getMethod(methodName, argsClass);
                    methodContext = context;
                    return;
                }
            } catch (NoSuchMethodException ignored) {
            }
            // Steps through ContextWrapper base contexts; a context that is not a wrapper ends the
            // search.
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }

        throw new IllegalStateException("Could not find method " + methodName + "(" + argsClass.getSimpleName()
                + ") in a parent or ancestor Context of the view " + view.getClass().getName());
    }
}
