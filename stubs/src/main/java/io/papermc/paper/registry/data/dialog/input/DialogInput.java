// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package io.papermc.paper.registry.data.dialog.input;

import net.kyori.adventure.text.Component;

/**
 * A text input of a dialog: its key, label and initial text.
 */
public record DialogInput(String key, Component label, String initial) {

    public static Builder text(String key, Component label) {
        return new Builder(key, label);
    }

    /** Builds a text input. */
    public static final class Builder {
        private final String key;
        private final Component label;
        private String initial = "";

        private Builder(String key, Component label) {
            this.key = key;
            this.label = label;
        }

        public Builder initial(String initial) {
            this.initial = initial;
            return this;
        }

        /**
         * Ignored here, as are maxLength and multiline; Paper applies all three.
         */
        public Builder width(int width) {
            return this;
        }

        public Builder maxLength(int maxLength) {
            return this;
        }

        public Builder multiline(TextDialogInput.MultilineOptions options) {
            return this;
        }

        public DialogInput build() {
            return new DialogInput(key, label, initial);
        }
    }
}
