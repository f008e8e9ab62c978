// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package io.papermc.paper.registry.data.dialog.type;

import java.util.ArrayList;
import java.util.List;

import io.papermc.paper.registry.data.dialog.ActionButton;

/**
 * A dialog's buttons in the order shown: a multi-action list (exit button last) or a confirmation
 * pair.
 */
public record DialogType(List<ActionButton> buttons) {

    public static MultiActionBuilder multiAction(List<ActionButton> buttons) {
        return new MultiActionBuilder(buttons);
    }

    public static DialogType confirmation(ActionButton yes, ActionButton no) {
        return new DialogType(List.of(yes, no));
    }

    /** Builds a multi-action dialog type. */
    public static final class MultiActionBuilder {
        private final List<ActionButton> buttons;

        private MultiActionBuilder(List<ActionButton> buttons) {
            this.buttons = new ArrayList<>(buttons);
        }

        /**
         * Ignored here; Paper lays the buttons out in that many columns.
         */
        public MultiActionBuilder columns(int columns) {
            return this;
        }

        public MultiActionBuilder exitAction(ActionButton exit) {
            buttons.add(exit);
            return this;
        }

        public DialogType build() {
            return new DialogType(buttons);
        }
    }
}
