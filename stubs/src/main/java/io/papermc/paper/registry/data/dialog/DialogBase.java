// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package io.papermc.paper.registry.data.dialog;

import java.util.List;

import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.input.DialogInput;
import net.kyori.adventure.text.Component;

/**
 * A dialog's title, body messages and inputs.
 */
public record DialogBase(Component title, List<DialogBody> body, List<DialogInput> inputs) {

    public static Builder builder(Component title) {
        return new Builder(title);
    }

    /** Builds a DialogBase. */
    public static final class Builder {
        private final Component title;
        private List<DialogBody> body = List.of();
        private List<DialogInput> inputs = List.of();

        private Builder(Component title) {
            this.title = title;
        }

        public Builder body(List<DialogBody> body) {
            this.body = body;
            return this;
        }

        public Builder inputs(List<DialogInput> inputs) {
            this.inputs = inputs;
            return this;
        }

        /**
         * Ignored here; in Paper it sets whether Escape closes the dialog.
         */
        public Builder canCloseWithEscape(boolean canCloseWithEscape) {
            return this;
        }

        public DialogBase build() {
            return new DialogBase(title, body, inputs);
        }
    }
}
