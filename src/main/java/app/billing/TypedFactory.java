package app.billing;

import com.android.billingclient.api.Purchase;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.ArrayDeque;
import java.util.Set;

public final class TypedFactory implements com.google.gson.internal.l_2, pc.d_2 {

    public final int type;

    public TypedFactory(int type) {
        this.type = type;
    }

    /**
     * Compares against the list element at index. It throws if the list is shorter, and expected
     * must be non-null.
     */
    public static boolean matchesAt(Purchase purchase, int index, String expected) {
        return expected.equals(purchase.getProducts().get(index));
    }

    @Override
    public Object f() {
        // Every type yields a new, empty ArrayDeque.
        switch(this.type) {
            default:
                return new ArrayDeque();
        }
    }

    /**
     * Creates the component selected by {@link #type}.
     */
    @Override
    public Object b(pc.w_2 components) {
        switch (this.type) {
            case 3:
                return ExecutorsRegistrar.c.get();
            default:
                // Every type except 3 builds this publisher component.
                Set setOfQualified = components.g(pc.v_2.a(yd.d_2.class));
                yd.c_2 defaultUserAgentPublisher = yd.c_2.b;
                // Lazily creates one shared instance and rechecks under the class lock so
                // concurrent callers do not create two.
                if (defaultUserAgentPublisher == null) {
                    synchronized(yd.c_2.class) {
                        defaultUserAgentPublisher = yd.c_2.b;
                        if (defaultUserAgentPublisher == null) {
                            defaultUserAgentPublisher = new yd.c_2();
                            yd.c_2.b = defaultUserAgentPublisher;
                        }
                    }
                }
                return new yd.b_2(setOfQualified, defaultUserAgentPublisher);
        }
    }

}
