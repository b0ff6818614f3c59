package com.caltanix.mosdk;

/**
 * The platform account that is logged in, as the platform server answered it.
 */
public class MOUser {
    private final String id;
    private final String name;
    private final String token;

    public MOUser(String id, String name, String token) {
        this.id = id;
        this.name = name;
        this.token = token;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
