package com.telsaren.integra8.mobilesales.v2.Library;

import java.util.UUID;

/**
 * Hands out the random part of the local ids of records made on the tablet (addresses, contacts,
 * accounts), which callers prefix with the record kind, e.g. "addr". Each getId() call gives a new
 * random UUID in its 36-character text form.
 */
public class GenUUID {

    private static GenUUID instance;

    private GenUUID() {
    }

    public static synchronized GenUUID getInstance() {
        if (instance == null) {
            instance = new GenUUID();
        }
        return instance;
    }

    public String getId() {
        return UUID.randomUUID().toString();
    }
}
