/*
 * Names the ten kinds of JSON token, from array and object delimiters to END_DOCUMENT.
 */
package com.zenlenia.eidphotoframe.json;

public enum JsonToken {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
}
