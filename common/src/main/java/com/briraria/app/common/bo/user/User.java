/*
 * A serializable user with an id and a username. The fixed serialVersionUID lets stored instances
 * be read back while the class stays compatible.
 */
package com.briraria.app.common.bo.user;

import java.io.Serializable;

/**
 * 系统用户。
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
