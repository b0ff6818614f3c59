/*
 * Callbacks for a third-party sign-in; MOAuth.login reports success when the service answers an
 * account id, cancellation when it answers null.
 */
package com.caltanix.mosdk;

public interface MOAuthListener {
    void authLoginSuccess(MOAuth auth);

    void authLoginFailure(MOAuth auth, MOError error);

    void authLoginCancelled(MOAuth auth);

    void authLogoutSuccess(MOAuth auth);

    void authLogoutFailure(MOAuth auth, MOError error);
}
