/*
 * Singleton whose getValue forwards the value returned by ValueSourceB.getValue.
 */
package app.support;

import app.window.insets.ValueSourceB;

public final class ConstantProviderB {
    public static final ConstantProviderB INSTANCE = new ConstantProviderB();

    public final int getValue(){
        return ValueSourceB.getValue();
    }

}
