/*
 * Screen contract for showing and hiding a loading indicator and an error.
 */
package app.ui.login;

public interface LoginView {
    void showLoading();

    void hideLoading();

    void showError();
}
