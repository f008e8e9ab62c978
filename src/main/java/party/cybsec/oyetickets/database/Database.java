/*
 * Stores tickets in one SQLite table, which the constructor creates if it is absent, over a single
 * JDBC connection kept open until close. After construction, every use of the connection goes
 * through a synchronized method, with the four update wrappers going through update, so callers on
 * different threads take turns. Enums are stored by constant name and UUIDs as text, so they are
 * read back through valueOf and UUID.fromString.
 */
package party.cybsec.oyetickets.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import party.cybsec.oyetickets.model.Ticket;
import party.cybsec.oyetickets.model.TicketCategory;
import party.cybsec.oyetickets.model.TicketStatus;

/**
 * The tickets table in a SQLite file. One connection, used by one caller at a time, so the async
 * tasks of the dialogs may call it.
 */
public class Database {
    private final Connection connection;

    public Database(File file) throws SQLException {
        // SQLite creates the file on first connect if it does not exist, which is why tickets.db
        // appears after the first enable.
        connection = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
        try (Statement statement = connection.createStatement()) {
            // assigned_to and thread_id are left out of the insert below, so a new row holds NULL
            // in both until a claim or a thread id fills them.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS tickets ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, player_uuid TEXT NOT NULL, player_name TEXT NOT NULL, "
                    + "category TEXT NOT NULL, short_desc TEXT NOT NULL, long_desc TEXT NOT NULL, "
                    + "world TEXT NOT NULL, x REAL, y REAL, z REAL, yaw REAL, pitch REAL, "
                    + "status TEXT NOT NULL, assigned_to TEXT, thread_id TEXT)");
        }
    }

    /** Inserts the ticket and gives it the id it was stored under. */
    public synchronized void saveTicket(Ticket ticket) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement("INSERT INTO tickets (player_uuid, player_name, "
                + "category, short_desc, long_desc, world, x, y, z, yaw, pitch, status) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                Statement.RETURN_GENERATED_KEYS)) {
            statement.setString(1, ticket.getPlayerUuid().toString());
            statement.setString(2, ticket.getPlayerName());
            statement.setString(3, ticket.getCategory().name());
            statement.setString(4, ticket.getShortDesc());
            statement.setString(5, ticket.getFullDescription());
            statement.setString(6, ticket.getWorld());
            statement.setDouble(7, ticket.getX());
            statement.setDouble(8, ticket.getY());
            statement.setDouble(9, ticket.getZ());
            statement.setFloat(10, ticket.getYaw());
            statement.setFloat(11, ticket.getPitch());
            statement.setString(12, ticket.getStatus().name());
            statement.executeUpdate();
            // RETURN_GENERATED_KEYS yields the AUTOINCREMENT id; the first ticket in an empty
            // table gets 1, which DiscordBot turns into the thread name Ticket #1.
            try (ResultSet keys = statement.getGeneratedKeys()) {
                keys.next();
                ticket.setId(keys.getInt(1));
            }
        }
    }

    /** Every ticket, oldest first. */
    public synchronized List<Ticket> getTickets() throws SQLException {
        List<Ticket> tickets = new ArrayList<>();
        try (Statement statement = connection.createStatement();
             ResultSet row = statement.executeQuery("SELECT * FROM tickets ORDER BY id")) {
            while (row.next()) {
                // Read separately because UUID.fromString cannot take a NULL column; an unassigned
                // row keeps a null assignee.
                String assignedTo = row.getString("assigned_to");
                tickets.add(new Ticket(row.getInt("id"), UUID.fromString(row.getString("player_uuid")), row.getString("player_name"),
                        TicketCategory.valueOf(row.getString("category")), row.getString("short_desc"), row.getString("long_desc"),
                        row.getString("world"), row.getDouble("x"), row.getDouble("y"), row.getDouble("z"),
                        row.getFloat("yaw"), row.getFloat("pitch"), TicketStatus.valueOf(row.getString("status")),
                        assignedTo != null ? UUID.fromString(assignedTo) : null, row.getString("thread_id")));
            }
        }
        return tickets;
    }

    /**
     * These wrappers take no lock themselves; update holds it for the whole statement. An unknown
     * id changes zero rows and raises no error.
     */
    public void updateTicketStatus(int id, TicketStatus status) throws SQLException {
        update("UPDATE tickets SET status = ? WHERE id = ?", status.name(), id);
    }

    public void updateTicketAssignment(int id, UUID staff) throws SQLException {
        // toString is called on staff, so it must be non-null; no method here sets the column back
        // to NULL.
        update("UPDATE tickets SET assigned_to = ? WHERE id = ?", staff.toString(), id);
    }

    public void updateTicketThread(int id, String threadId) throws SQLException {
        update("UPDATE tickets SET thread_id = ? WHERE id = ?", threadId, id);
    }

    public void deleteTicket(int id) throws SQLException {
        update("DELETE FROM tickets WHERE id = ?", id);
    }

    public synchronized void close() throws SQLException {
        connection.close();
    }

    /**
     * Binds the values in order to the ? marks with setObject, so a String goes in as text and an
     * int id as an integer; the number of values must equal the number of marks.
     */
    private synchronized void update(String sql, Object... values) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }
}
