/*
 * Creates startup components named in a metadata bundle and caches one result per class.
 * discoverComponents picks keys whose value equals the androidx_startup string, keeps classes
 * assignable to StartupComponent and initializes each one. initializeComponent builds a component
 * through its no-argument constructor, first initializing its listed dependencies depth first,
 * then stores what create(appContext) returns. A shared in-progress set catches dependency cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import tracing.Tracing;

public final class StartupInitializer
{
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile StartupInitializer instance;
    public static final Object instanceLock = new Object();

    public final Context appContext;
    public final HashSet initializerClasses;
    public final HashMap initializedComponents;

    public StartupInitializer(Context context)
    {
        // Only the application context is kept, so the singleton holds no Activity.
        appContext = context.getApplicationContext();
        initializerClasses = new HashSet();
        initializedComponents = new HashMap();
    }

    public static StartupInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
					instance = new StartupInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle metadata) {
        String value;
        HashSet discovered;
        value = this.appContext.getString(StartupResourceIds.androidx_startup);

        // Null metadata does nothing. A key whose class cannot be loaded aborts the pass with
        // InitializationException.
        if (metadata != null) {
            try {
                // One in-progress set serves the whole pass, and each component leaves it once
                // created.
                discovered = new HashSet();
                for (String key : metadata.keySet()) {
                    if (value.equals(metadata.getString(key, (String) null))) {
                        Class<?> clazz = Class.forName(key);
                        if (StartupComponent.class.isAssignableFrom(clazz)) {
                            this.initializerClasses.add(clazz);
                        }
                    }
                }

                Iterator localIterator = this.initializerClasses.iterator();
                while (localIterator.hasNext()) {
                    Class clazz = (Class) localIterator.next();
                    initializeComponent(clazz, discovered);
                }
            } catch (ClassNotFoundException e) {
                throw new InitializationException(e);
            }
        }
    }

    public final Object initializeComponent(Class componentClass, HashSet set) {
        HashMap initializedComponents = this.initializedComponents;
        boolean tracing = Tracing.isEnabled();
	        try {
	            if (tracing) {
	                Tracing.beginSection(componentClass.getSimpleName());
	            }
	            // A class already in the set is still being built further up the recursion. For
	            // example, if A needs B and B needs A, then A is added, B is added, B reaches A
	            // and this throws, and the caller's catch wraps it into InitializationException.
	            if (set.contains(componentClass)) {
	                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", new Object[]{componentClass.getName()}));
	            } else if (!initializedComponents.containsKey(componentClass)) {
	                set.add(componentClass);
					try {
					    StartupComponent initializer = (StartupComponent) componentClass.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
						List dependencies= initializer.getDependencies();
						if (!dependencies.isEmpty()) {
						    Iterator iterator = dependencies.iterator();
							while (iterator.hasNext()) {
							    Class<?> dependency = (Class)iterator.next();
								if (!initializedComponents.containsKey(dependency)) {
								    initializeComponent(dependency, set);
								}
							}
						}

						Object result = initializer.create(this.appContext);
						set.remove(componentClass);
						initializedComponents.put(componentClass, result);
						return result;
					} catch (Throwable th) {
						throw new InitializationException(th);
					}
	            } else {
	                return initializedComponents.get(componentClass);
	            }
	        } finally {
	            Trace.endSection();
	        }
	}
}
