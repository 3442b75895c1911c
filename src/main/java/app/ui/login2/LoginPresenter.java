/*
 * Presenter that runs a demo-account login on the background executor and maps its integer result
 * code to messages or progress changes on the attached troubleshoot view.
 */
package app.ui.login2;

import com.norlenex.nubo.R;

import tasks.ConsumerTask;

import mvp.WeakViewPresenter;

import app.troubleshoot.view.TroubleshootView;

import app.login.task.CredentialLoginTask;

import executor.BackgroundExecutor;

public class LoginPresenter extends WeakViewPresenter<TroubleshootView>
{
    public LoginPresenter()
    {

    }

    public void login() {
        // The no-arg constructor uses the built-in demo credentials, so this always logs in as the
        // demo account.
        CredentialLoginTask task = new CredentialLoginTask();
        BackgroundExecutor.execute(new ConsumerTask(task, this::handleLoginResult));
    }

    public final void handleLoginResult(int result) {
        // The result arrives after background work, so the view may be gone by then; results are
        // dropped rather than shown.
        if (!isViewAttached()) {
            return;
        }

        switch (result) {
            default:
                getView().showMessage(R.string.AnUnknownErrorOccured);
                break;
            case ConsumerTask.RESULT_WRONG_PASSWORD:
                getView().showMessage(R.string.PasswordDoesntMatch);
                break;
            case ConsumerTask.RESULT_CAMERAS:
                getView().hideProgress();
                break;
            case ConsumerTask.RESULT_NO_INTERNET:
                getView().showMessage(R.string.NoInternetConnection);
                break;
            case ConsumerTask.RESULT_NO_CAMERA:
                getView().showProgress();
                break;
            case ConsumerTask.RESULT_USER_NOT_FOUND:
                getView().showMessage(R.string.UserCouldNotBeFound);
                break;
        }
    }
}
