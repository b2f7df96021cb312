package com.valronor.clinics.accesscontrol;

/**
 * The outcome of an access check: whether the user may download, and the content it was made for
 * (what the login prompt needs when access is refused).
 */
public class AccessParameters {
    public boolean accessGranted;
    public String articleInfoId;
}
