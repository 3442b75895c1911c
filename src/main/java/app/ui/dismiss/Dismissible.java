/*
 * Lets a view receive a Dismisser, which decides whether dismissal is allowed and carries it out.
 */
package app.ui.dismiss;

public interface Dismissible {

    void setDismisser(Dismisser dismisser);

    interface Dismisser {

        boolean canDismiss();

        void dismiss();
    }
}
