package com.valronor.clinics.login.model;

import java.io.Serializable;

/**
 * The session of a logged-in user and the identity provider that issued it.
 */
public class LoginAuthorizationModel implements Serializable {
    private final String session;
    private final String idp;

    public LoginAuthorizationModel(String session, String idp) {
        this.session = session;
        this.idp = idp;
    }

    public String getSession() {
        return session;
    }

    public String getIdp() {
        return idp;
    }
}
