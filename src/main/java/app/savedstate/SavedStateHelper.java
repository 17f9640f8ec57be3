/*
 * Provides static helpers for checking and formatting. One null-checks a prefix of an array, one
 * fetches a nested Bundle that must be present, and one is a %s formatter that never throws
 * because of an argument's toString. lenientFormat writes each converted argument back into the
 * args array, so an array passed by the caller ends up holding strings.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.datastore.preferences.protobuf.k_2;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class SavedStateHelper {

    /**
     * Throws a {@link NullPointerException} if any of the first {@code count} elements is null.
     */
    public static void checkElementsNotNull(int count, Object[] elements) {
        // Only indices below count are checked. A count larger than the array length throws
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < count; ++i) {
            if (elements[i] == null) {
                throw new NullPointerException(k_2.a(20, i, "at index "));
            }
        }
    }

    /**
     * @return The non-null Bundle stored under {@code key}. Throws an IllegalArgumentException if the Bundle is missing or of an unexpected type.
     */
    public static final Bundle getRequiredBundle(Bundle bundle, String key) {
        // Bundle.getBundle returns null both when the key is absent and when it maps to a
        // non-Bundle value, so both cases end up in the exception.
        Bundle result = bundle.getBundle(key);
        if (result == null) {
            throw new IllegalArgumentException(com.google.android.gms.internal.play_billing.c_2.g("No valid saved state was found for the key '",
                    key,
                    "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."));
        } else {
            return result;
        }
    }

    public static String lenientFormat(String template, Object... args) {
        // A null template becomes the text "null".
        template = String.valueOf(template);
        int length = args.length;
        int i = 0;
        while (i < args.length) {
            Object arg = args[i];
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    // If toString throws, the argument is replaced by text such as "<ClassName@hex
                    // threw ExceptionClassName>" and a warning is logged, so formatting still
                    // completes.
                    arg = arg.toString();
                } catch (Exception e) {
                    String qualifiedName = arg.getClass().getName();
                    // identityHashCode does not call the object's own hashCode, which could throw
                    // as well.
                    String hexString = Integer.toHexString(System.identityHashCode(arg));
                    StringBuilder objectBuilder = new StringBuilder(com.google.android.gms.internal.measurement.a_2.f(qualifiedName.length() + 1, hexString));
                    objectBuilder.append(qualifiedName);
                    objectBuilder.append('@');
                    objectBuilder.append(hexString);
                    String objectToString = objectBuilder.toString();
                    Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for ".concat(String.valueOf(objectToString)), e);
                    qualifiedName = e.getClass().getName();
                    StringBuilder errorBuilder = new StringBuilder(qualifiedName.length() + com.google.android.gms.internal.measurement.a_2.f(9, objectToString));
                    errorBuilder.append("<");
                    errorBuilder.append(objectToString);
                    errorBuilder.append(" threw ");
                    errorBuilder.append(qualifiedName);
                    errorBuilder.append(">");
                    arg = errorBuilder.toString();
                }
            }
            args[i] = arg;
            i += 1;
        }
        // Capacity is estimated as the template length plus 16 characters per argument.
        StringBuilder builder = new StringBuilder(template.length() + length * 16);
        int argIndex = 0;
        int templateStart = 0;
        int placeholderStart;
        while (argIndex < args.length) {
            // Each %s takes the next argument. For example, "x=%s" with arguments 1 and 2 yields
            // "x=1" here, and "a%sb%s" with one argument yields "a1b%s".
            placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[argIndex]);
            argIndex += 1;
            // Skips the two characters of the placeholder just replaced.
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());
        // Arguments left over after the placeholders run out are appended as " [a, b]". The first
        // example above becomes "x=1 [2]".
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            argIndex += 1;
            while (argIndex < args.length) {
                builder.append(", ");
                builder.append(args[argIndex]);
                argIndex += 1;
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
