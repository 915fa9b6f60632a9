/*
 * Declares a single callback, onSessionLogout, that implementers use to handle a session logout.
 */
package le.mes.login;

public interface LogoutListener {
    void onSessionLogout();
}
