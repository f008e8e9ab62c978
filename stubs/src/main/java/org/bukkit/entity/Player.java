// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.input.DialogInput;
import net.kyori.adventure.dialog.DialogLike;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

/**
 * An online player whose client is this stand-in: what it is shown is printed behind its name,
 * and it types into and clicks the one dialog it has open.
 */
public class Player implements CommandSender, OfflinePlayer {
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final Consumer<String> out;
    private final Map<String, String> typed = new HashMap<>();
    private Location location;
    private Dialog openDialog;

    public Player(String name, Location location, boolean op, Consumer<String> out) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.op = op;
        this.out = out;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location; }
    public boolean isOnline() { return true; }

    /** An op has every permission, anyone else none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public void teleport(Location to) {
        location = to;
        print("teleported to " + to.getWorld().getName() + " " + to.getX() + ", " + to.getY() + ", " + to.getZ());
    }

    @Override
    public void sendMessage(Component message) {
        print(plain(message));
    }

    @Override
    public void showDialog(DialogLike dialog) {
        openDialog = (Dialog) dialog;
        typed.clear();
        print("dialog: " + plain(openDialog.base().title()));
        for (DialogBody body : openDialog.base().body()) print("  " + plain(body.message()));
        for (DialogInput input : openDialog.base().inputs()) {
            print("  input " + input.key() + " (" + plain(input.label()) + "): " + input.initial());
        }
        List<ActionButton> buttons = openDialog.type().buttons();
        for (int i = 0; i < buttons.size(); i++) {
            ActionButton button = buttons.get(i);
            print("  [" + (i + 1) + "] " + plain(button.label()) + (button.tooltip() != null ? " - " + plain(button.tooltip()) : ""));
        }
    }

    public void openBook(ItemStack book) {
        BookMeta meta = (BookMeta) book.getItemMeta();
        print("book: " + meta.getTitle() + " by " + meta.getAuthor());
        for (Component page : meta.pages()) print("  " + plain(page));
    }

    /** Types text into an input of the open dialog. */
    public void type(String key, String text) {
        typed.put(key, text);
    }

    /** Clicks button n (from 1): the dialog closes, then the button's action gets each input's text. */
    public void click(int n) {
        Dialog dialog = openDialog;
        if (dialog == null) {
            print("no dialog is open");
            return;
        }
        openDialog = null;
        Map<String, String> values = new HashMap<>();
        for (DialogInput input : dialog.base().inputs()) values.put(input.key(), typed.getOrDefault(input.key(), input.initial()));
        dialog.type().buttons().get(n - 1).action().callback().accept(values::get, this);
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private void print(String text) {
        for (String line : text.replace("\n", "\n    ").split("\n")) out.accept("[" + name + "] " + line);
    }
}
