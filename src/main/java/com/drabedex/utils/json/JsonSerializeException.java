package com.drabedex.utils.json;

/**
 * Thrown when an object cannot be read from or written to JSON, or its file cannot be loaded.
 */
public class JsonSerializeException extends Exception {
    public JsonSerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
