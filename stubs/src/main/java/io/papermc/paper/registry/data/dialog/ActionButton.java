// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.registry.data.dialog.action.DialogAction;
import net.kyori.adventure.text.Component;

/**
 * A dialog button: its label, tooltip (may be null) and action.
 */
public record ActionButton(Component label, Component tooltip, DialogAction action) {

    public static Builder builder(Component label) {
        return new Builder(label);
    }

    /** Builds an ActionButton. */
    public static final class Builder {
        private final Component label;
        private Component tooltip;
        private DialogAction action;

        private Builder(Component label) {
            this.label = label;
        }

        public Builder tooltip(Component tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder action(DialogAction action) {
            this.action = action;
            return this;
        }

        public ActionButton build() {
            return new ActionButton(label, tooltip, action);
        }
    }
}
