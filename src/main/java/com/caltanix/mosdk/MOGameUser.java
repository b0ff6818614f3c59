package com.caltanix.mosdk;

/**
 * The game's role (userId) on a game server, as the game reports it.
 */
public class MOGameUser {
    private final String userId;
    private final String serverId;
    private final String locale;
    private String extra = "";

    public MOGameUser(String userId, String serverId, String locale) {
        this.userId = userId;
        this.serverId = serverId;
        this.locale = locale;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getLocale() {
        return locale;
    }

    public String getExtra() {
        return extra;
    }
}
