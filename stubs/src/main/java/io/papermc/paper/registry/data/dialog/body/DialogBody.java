// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package io.papermc.paper.registry.data.dialog.body;

import net.kyori.adventure.text.Component;

/**
 * A line of text in a dialog's body.
 */
public record DialogBody(Component message) {

    public static DialogBody plainMessage(Component message) {
        return new DialogBody(message);
    }
}
