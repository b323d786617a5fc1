package com.meldemex.singhalcomputers.server;

/**
 * One name/value pair of a request: serverThread sends the list of them as a URL-encoded form.
 */
public class serverKeyValue {
    private String mName = "";
    private String mValue = "";

    public serverKeyValue(String name, String value) {
        this.mName = name;
        this.mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
