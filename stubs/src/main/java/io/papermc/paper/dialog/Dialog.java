// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package io.papermc.paper.dialog;

import java.util.function.Consumer;

import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.type.DialogType;
import net.kyori.adventure.dialog.DialogLike;

/**
 * A dialog that can be shown to a player: its base (title, body, inputs) and its type (buttons).
 */
public record Dialog(DialogBase base, DialogType type) implements DialogLike {

    /**
     * Ignored here; in Paper it sets the button's width.
     */
    public static Dialog create(Consumer<Builder> value) {
        Builder builder = new Builder();
        value.accept(builder);
        return new Dialog(builder.base, builder.type);
    }

    /** Collects the base and type of a new dialog. */
    public static final class Builder {
        private DialogBase base;
        private DialogType type;

        public Builder empty() {
            return this;
        }

        public Builder base(DialogBase base) {
            this.base = base;
            return this;
        }

        public Builder type(DialogType type) {
            this.type = type;
            return this;
        }
    }
}
