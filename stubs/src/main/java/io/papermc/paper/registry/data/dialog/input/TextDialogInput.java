// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package io.papermc.paper.registry.data.dialog.input;

/**
 * Options of text inputs.
 */
public final class TextDialogInput {

    private TextDialogInput() {
    }

    /** How many lines a multi-line input takes and how tall it is. */
    public record MultilineOptions(int maxLines, int height) {
        public static MultilineOptions create(int maxLines, int height) {
            return new MultilineOptions(maxLines, height);
        }
    }
}
