// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package io.papermc.paper.dialog;

/**
 * What the player entered in a dialog's inputs when a button was clicked.
 */
public interface DialogResponseView {
    String getText(String key);
}
