/*
 * Carries only a message; as an IOException it is caught by any I/O error handler.
 */
package com.zenlenia.eidphotoframe.json;

import java.io.IOException;

public final class JsonException extends IOException {
    public JsonException(String message) {
        super(message);
    }
}
