// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package io.papermc.paper.registry.data.dialog.action;

import io.papermc.paper.dialog.DialogResponseView;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.event.ClickCallback;

/**
 * What a button does when clicked: a callback given the inputs' values and who clicked.
 */
public record DialogAction(Callback callback) {

    /** Runs on a click. */
    public interface Callback {
        void accept(DialogResponseView response, Audience audience);
    }

    /**
     * Ignores options, which in Paper limit the callback's uses and lifetime.
     */
    public static DialogAction customClick(Callback callback, ClickCallback.Options options) {
        return new DialogAction(callback);
    }
}
