/*
 * Singleton whose getValue forwards the value returned by ValueSourceA.getValue.
 */
package app.support;

import app.window.insets.ValueSourceA;

public final class ConstantProviderA {
    public static final ConstantProviderA INSTANCE = new ConstantProviderA();

    public final int getValue(){
        return ValueSourceA.getValue();
    }

}
