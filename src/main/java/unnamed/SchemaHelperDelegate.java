/*
 * Describes a twelve-table schema and checks a live database against it. createAllTables builds
 * every table and index with IF NOT EXISTS statements and then records an identity hash row in
 * room_master_table, while dropAllTables removes the twelve data tables. onValidateSchema rebuilds
 * the expected shape of each table as TableInfo values and compares each one, in a fixed order,
 * with what StateFactory.read finds on the connection. It stops at the first mismatch. onCreate
 * and onOpen do nothing, and the two migrate hooks always throw, so a caller may use this class
 * only for creating, dropping and validating.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds three immutable values from its constructor and otherwise works only through the Database
 * handle passed to each method. It keeps no per-connection state, so one instance can serve any
 * number of calls. Being abstract, it cannot be instantiated directly, although every shown method
 * has a body.
 */
public abstract class SchemaHelperDelegate {
    /**
     * Set once in the constructor and public, so callers read it directly; none of the methods
     * shown here consult it.
     */
    public final int version;
    /**
     * Kept as passed in. The hash that createAllTables writes is the literal inside its SQL, not
     * this field, so the two are independent values as far as this class goes.
     */
    public final String identityHash;
    /**
     * Stored alongside identityHash with the same final, public, constructor-only lifecycle;
     * nothing in this class reads it back.
     */
    public final String legacyIdentityHash;

    /**
     * Assigns the three final fields and does nothing else, with no checks, so null hashes or any
     * int version are accepted as given.
     */
    public SchemaHelperDelegate(int version, String identityHash, String legacyIdentityHash) {
        this.version = version;
        this.identityHash = identityHash;
        this.legacyIdentityHash = legacyIdentityHash;
    }

    /**
     * Runs each statement through SqlExecutor in sequence, so a failure part way leaves the
     * earlier tables in place. Every CREATE uses IF NOT EXISTS, so running it against a database
     * that already has a table leaves that table's columns exactly as they were. The method does
     * not reconcile an existing table with the DDL here. The identity row is written last, after
     * all tables and indexes have been issued.
     */
    public void createAllTables(Database connection) {
        // friend is created before tag even though its tag_id references tag. In SQLite, a foreign
        // key may name a table declared later, because references are checked only when rows
        // change. ON DELETE SET NULL means deleting a tag clears tag_id on its friends instead of
        // deleting them. The DEFAULT 0 on birthday_muted lets an insert omit that column.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `friend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `birthday_month` INTEGER, `birthday_day` INTEGER, `birthday_year` INTEGER, `tag_id` INTEGER, `is_starred` INTEGER NOT NULL, `is_blacklisted` INTEGER NOT NULL, `last_contacted_at` INTEGER, `contact_interval_days` INTEGER, `created_at` INTEGER NOT NULL, `birthday_muted` INTEGER NOT NULL DEFAULT 0, `nudge_snoozed_until` INTEGER, `gift_lead_days` INTEGER, FOREIGN KEY(`tag_id`) REFERENCES `tag`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Indexes the foreign key column so that lookups by tag, and the SET NULL pass when a tag
        // is deleted, need not scan the whole friend table.
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_friend_tag_id` ON `friend` (`tag_id`)");
        // COLLATE NOCASE on name makes comparisons on this column ignore ASCII case, and the
        // unique index below inherits that collation.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL COLLATE NOCASE, `colour` INTEGER NOT NULL)");
        // Because the column compares without case, inserting "Work" when "work" already exists
        // violates this unique index, so tag names are unique regardless of letter case.
        SqlExecutor.execute(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_tag_name` ON `tag` (`name`)");
        // ON DELETE CASCADE ties each note to its friend. Deleting friend 5, for example, also
        // deletes every note whose friend_id is 5, and friend_id cannot be NULL.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friend_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, FOREIGN KEY(`friend_id`) REFERENCES `friend`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_note_friend_id` ON `note` (`friend_id`)");
        // Same cascade rule as note. remind_at, done_at and reminded_at are nullable, so a row may
        // have no reminder and no completion time.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `talk_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friend_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `remind_at` INTEGER, `is_done` INTEGER NOT NULL, `done_at` INTEGER, `created_at` INTEGER NOT NULL, `reminded_at` INTEGER, FOREIGN KEY(`friend_id`) REFERENCES `friend`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_talk_item_friend_id` ON `talk_item` (`friend_id`)");
        // Separate index on remind_at, next to the friend_id index, so queries that filter or sort
        // by reminder time can use it.
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_talk_item_remind_at` ON `talk_item` (`remind_at`)");
        // Unlike the other child tables, friend_id here is nullable and uses ON DELETE SET NULL.
        // Deleting a friend keeps their contact_event rows but detaches them from any friend.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `contact_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friend_id` INTEGER, `day` INTEGER NOT NULL, FOREIGN KEY(`friend_id`) REFERENCES `friend`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_contact_event_friend_id` ON `contact_event` (`friend_id`)");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_contact_event_day` ON `contact_event` (`day`)");
        // The unique index allows at most one row per friend per day, so a second insert for
        // friend 7 and day 100 fails. SQLite treats NULLs in a unique index as distinct, so after
        // two friends are deleted and their rows become NULL, two rows with NULL friend_id and day
        // 100 can coexist.
        SqlExecutor.execute(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_contact_event_friend_id_day` ON `contact_event` (`friend_id`, `day`)");
        // Only friend_id, text, status and created_at are required. occasion, given_at, year,
        // price_minor, hidden_where, give_with and thanked_at may all be NULL, and rows cascade
        // away with their friend.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `gift` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friend_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `status` TEXT NOT NULL, `occasion` TEXT, `created_at` INTEGER NOT NULL, `given_at` INTEGER, `year` INTEGER, `price_minor` INTEGER, `hidden_where` TEXT, `give_with` TEXT, `thanked_at` INTEGER, FOREIGN KEY(`friend_id`) REFERENCES `friend`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_gift_friend_id` ON `gift` (`friend_id`)");
        // month and day are required while year is nullable, so a date can be stored without a
        // year. muted has no default here, so every insert must supply it.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `special_date` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friend_id` INTEGER NOT NULL, `kind` TEXT NOT NULL, `label` TEXT, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `year` INTEGER, `muted` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, FOREIGN KEY(`friend_id`) REFERENCES `friend`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_special_date_friend_id` ON `special_date` (`friend_id`)");
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `contact_method` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friend_id` INTEGER NOT NULL, `kind` TEXT NOT NULL, `value` TEXT NOT NULL, `label` TEXT, `created_at` INTEGER NOT NULL, FOREIGN KEY(`friend_id`) REFERENCES `friend`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_contact_method_friend_id` ON `contact_method` (`friend_id`)");
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `follow_up` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friend_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `due_day` INTEGER, `done_at` INTEGER, `snoozed_until` INTEGER, `reminded_at` INTEGER, `created_at` INTEGER NOT NULL, FOREIGN KEY(`friend_id`) REFERENCES `friend`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_follow_up_friend_id` ON `follow_up` (`friend_id`)");
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friend_id` INTEGER NOT NULL, `kind` TEXT NOT NULL, `label` TEXT, `value` TEXT NOT NULL, `created_at` INTEGER NOT NULL, FOREIGN KEY(`friend_id`) REFERENCES `friend`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_detail_friend_id` ON `detail` (`friend_id`)");
        // Both friend_id and other_id reference friend with CASCADE. Deleting a friend therefore
        // removes every relation in which it appears on either side, not only the rows where it is
        // friend_id.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `relation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friend_id` INTEGER NOT NULL, `other_id` INTEGER NOT NULL, `kind` TEXT NOT NULL, `created_at` INTEGER NOT NULL, FOREIGN KEY(`friend_id`) REFERENCES `friend`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`other_id`) REFERENCES `friend`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_relation_friend_id` ON `relation` (`friend_id`)");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_relation_other_id` ON `relation` (`other_id`)");
        // has_photo carries DEFAULT 0, the second column in the schema with a default after
        // friend.birthday_muted. The validator below expects "0" for exactly those two columns.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `memory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friend_id` INTEGER NOT NULL, `day` INTEGER NOT NULL, `text` TEXT NOT NULL, `has_photo` INTEGER NOT NULL DEFAULT 0, `created_at` INTEGER NOT NULL, FOREIGN KEY(`friend_id`) REFERENCES `friend`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SqlExecutor.execute(connection, "CREATE INDEX IF NOT EXISTS `index_memory_friend_id` ON `memory` (`friend_id`)");
        // A one-row bookkeeping table with an integer key and a text hash, created alongside the
        // data tables but never dropped by dropAllTables.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on id 42 overwrites any earlier row with that key, so repeated calls
        // leave exactly one hash row rather than failing on the primary key. The hash is the
        // literal embedded in this statement.
        SqlExecutor.execute(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '260328f947346c03f57d72117c388a66')");
    }

    /**
     * Drops only the twelve data tables. room_master_table and its hash row survive, and each DROP
     * uses IF EXISTS, so calling this on an empty or partly built database does not fail on a
     * missing table.
     */
    public void dropAllTables(Database connection) {
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `friend`");
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `tag`");
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `note`");
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `talk_item`");
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `contact_event`");
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `gift`");
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `special_date`");
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `contact_method`");
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `follow_up`");
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `detail`");
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `relation`");
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `memory`");
    }

    /**
     * Intentionally empty hook: table creation is done by createAllTables, and nothing further
     * happens here.
     */
    public void onCreate(Database connection) {
    }

    /**
     * Always throws IllegalStateException, so any caller that reaches this hook fails immediately
     * and no migration preparation can run through this class.
     */
    public void onPreMigrate(Database connection) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public void onOpen(Database connection) {
    }

    /**
     * Like onPreMigrate, this hook always throws IllegalStateException, so a migration can never
     * complete through this class.
     */
    public void onPostMigrate(Database connection) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    /**
     * Checks tables in the order friend, tag, note, talk_item, contact_event, gift, special_date,
     * contact_method, follow_up, detail, relation, memory. Each step builds an expected TableInfo,
     * reads the actual one with StateFactory.read and compares them with equals. The first
     * mismatch returns a failed ValidationResult whose message names the table and prints both
     * sides, and later tables are never read. Only when all twelve match does it return a result
     * with a null message and true.
     */
    public ValidationResult onValidateSchema(Database connection) {
        // Raw LinkedHashMap, LinkedHashSet and Set types are used throughout. The linked variants
        // keep entries in insertion order, so the Expected text in a failure message lists
        // columns, keys and indexes in the order written here.
        Map columns = new LinkedHashMap();
        // Each ColumnInfo mirrors the DDL. The boolean is true exactly where the column is NOT
        // NULL, the following int is 1 only on id, the PRIMARY KEY column, and the string is the
        // DEFAULT text or null.
        columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
        columns.put("name", new ColumnInfo("name", "TEXT", true, 0, null, 1));
        columns.put("birthday_month", new ColumnInfo("birthday_month", "INTEGER", false, 0, null, 1));
        columns.put("birthday_day", new ColumnInfo("birthday_day", "INTEGER", false, 0, null, 1));
        columns.put("birthday_year", new ColumnInfo("birthday_year", "INTEGER", false, 0, null, 1));
        columns.put("tag_id", new ColumnInfo("tag_id", "INTEGER", false, 0, null, 1));
        columns.put("is_starred", new ColumnInfo("is_starred", "INTEGER", true, 0, null, 1));
        columns.put("is_blacklisted", new ColumnInfo("is_blacklisted", "INTEGER", true, 0, null, 1));
        columns.put("last_contacted_at", new ColumnInfo("last_contacted_at", "INTEGER", false, 0, null, 1));
        columns.put("contact_interval_days", new ColumnInfo("contact_interval_days", "INTEGER", false, 0, null, 1));
        columns.put("created_at", new ColumnInfo("created_at", "INTEGER", true, 0, null, 1));
        // The "0" default must match the DEFAULT 0 in createAllTables. Dropping it on either side
        // makes this table fail validation.
        columns.put("birthday_muted", new ColumnInfo("birthday_muted", "INTEGER", true, 0, "0", 1));
        columns.put("nudge_snoozed_until", new ColumnInfo("nudge_snoozed_until", "INTEGER", false, 0, null, 1));
        columns.put("gift_lead_days", new ColumnInfo("gift_lead_days", "INTEGER", false, 0, null, 1));
        // Each ForeignKeyInfo lists the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns, in that order. This one matches
        // the friend DDL: tag, SET NULL, NO ACTION, tag_id to id.
        Set foreignKeys = new LinkedHashSet();
        foreignKeys.add(new ForeignKeyInfo("tag", "SET NULL", "NO ACTION", Lists.of("tag_id"), Lists.of("id")));
        Set indices = new LinkedHashSet();
        // IndexInfo takes the index name, whether it is unique, its columns and a sort order per
        // column. A plain CREATE INDEX has ascending columns, hence "ASC".
        indices.add(new IndexInfo("index_friend_tag_id", false, Lists.of("tag_id"), Lists.of("ASC")));
        // Bundles the table name with the three collections. The comparison on the next lines is
        // TableInfo.equals, so whatever that method compares decides whether a difference counts
        // as a mismatch.
        TableInfo expectedFriend = new TableInfo("friend", columns, foreignKeys, indices);
        // Reads the table's current shape from the live connection. A table that was never created
        // is still passed to equals, and the result is reported through the same failure path.
        TableInfo foundFriend = StateFactory.read(connection, "friend");
        if (!expectedFriend.equals(foundFriend)) {
            // The message embeds both TableInfo values' string forms after the table name and a
            // qualified label, so a maintainer can compare Expected and Found side by side.
            return new ValidationResult("friend(app.friends.data.Friend).\n Expected:\n" + expectedFriend + "\n Found:\n" + foundFriend, false);
        } else {
            // Each table gets fresh collections rather than cleared ones. The expectedFriend built
            // above keeps its own contents whether or not TableInfo copies what it is given.
            columns = new LinkedHashMap();
            columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
            columns.put("name", new ColumnInfo("name", "TEXT", true, 0, null, 1));
            columns.put("colour", new ColumnInfo("colour", "INTEGER", true, 0, null, 1));
            // tag has no foreign keys, so an empty set is expected, and a found table that
            // declares any foreign key would not match.
            foreignKeys = new LinkedHashSet();
            indices = new LinkedHashSet();
            // The true flag requires the found index to be unique. A non-unique index_tag_name
            // would fail this step even with the same column.
            indices.add(new IndexInfo("index_tag_name", true, Lists.of("name"), Lists.of("ASC")));
            TableInfo expectedTag = new TableInfo("tag", columns, foreignKeys, indices);
            TableInfo foundTag = StateFactory.read(connection, "tag");
            if (!expectedTag.equals(foundTag)) {
                return new ValidationResult("tag(app.friends.data.Tag).\n Expected:\n" + expectedTag + "\n Found:\n" + foundTag, false);
            } else {
                columns = new LinkedHashMap();
                columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
                columns.put("friend_id", new ColumnInfo("friend_id", "INTEGER", true, 0, null, 1));
                columns.put("text", new ColumnInfo("text", "TEXT", true, 0, null, 1));
                columns.put("created_at", new ColumnInfo("created_at", "INTEGER", true, 0, null, 1));
                columns.put("updated_at", new ColumnInfo("updated_at", "INTEGER", true, 0, null, 1));
                foreignKeys = new LinkedHashSet();
                // Repeated for every child table: friend_id to friend.id with CASCADE on delete
                // and NO ACTION on update, matching the FOREIGN KEY clause in createAllTables.
                foreignKeys.add(new ForeignKeyInfo("friend", "CASCADE", "NO ACTION", Lists.of("friend_id"), Lists.of("id")));
                indices = new LinkedHashSet();
                indices.add(new IndexInfo("index_note_friend_id", false, Lists.of("friend_id"), Lists.of("ASC")));
                TableInfo expectedNote = new TableInfo("note", columns, foreignKeys, indices);
                TableInfo foundNote = StateFactory.read(connection, "note");
                if (!expectedNote.equals(foundNote)) {
                    return new ValidationResult("note(app.friends.data.Note).\n Expected:\n" + expectedNote + "\n Found:\n" + foundNote, false);
                } else {
                    columns = new LinkedHashMap();
                    columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
                    columns.put("friend_id", new ColumnInfo("friend_id", "INTEGER", true, 0, null, 1));
                    columns.put("text", new ColumnInfo("text", "TEXT", true, 0, null, 1));
                    columns.put("remind_at", new ColumnInfo("remind_at", "INTEGER", false, 0, null, 1));
                    columns.put("is_done", new ColumnInfo("is_done", "INTEGER", true, 0, null, 1));
                    columns.put("done_at", new ColumnInfo("done_at", "INTEGER", false, 0, null, 1));
                    columns.put("created_at", new ColumnInfo("created_at", "INTEGER", true, 0, null, 1));
                    columns.put("reminded_at", new ColumnInfo("reminded_at", "INTEGER", false, 0, null, 1));
                    foreignKeys = new LinkedHashSet();
                    foreignKeys.add(new ForeignKeyInfo("friend", "CASCADE", "NO ACTION", Lists.of("friend_id"), Lists.of("id")));
                    indices = new LinkedHashSet();
                    indices.add(new IndexInfo("index_talk_item_friend_id", false, Lists.of("friend_id"), Lists.of("ASC")));
                    // Two single-column indexes are expected. A table missing
                    // index_talk_item_remind_at fails here even if its columns and foreign key are
                    // correct.
                    indices.add(new IndexInfo("index_talk_item_remind_at", false, Lists.of("remind_at"), Lists.of("ASC")));
                    TableInfo expectedTalkItem = new TableInfo("talk_item", columns, foreignKeys, indices);
                    TableInfo foundTalkItem = StateFactory.read(connection, "talk_item");
                    if (!expectedTalkItem.equals(foundTalkItem)) {
                        return new ValidationResult("talk_item(app.friends.data.TalkItem).\n Expected:\n" + expectedTalkItem + "\n Found:\n" + foundTalkItem, false);
                    } else {
                        columns = new LinkedHashMap();
                        columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
                        // False here because contact_event.friend_id is nullable in the DDL,
                        // unlike friend_id in every other child table.
                        columns.put("friend_id", new ColumnInfo("friend_id", "INTEGER", false, 0, null, 1));
                        columns.put("day", new ColumnInfo("day", "INTEGER", true, 0, null, 1));
                        foreignKeys = new LinkedHashSet();
                        // SET NULL, not CASCADE, matches contact_event's DDL. Changing either side
                        // alone would make validation fail.
                        foreignKeys.add(new ForeignKeyInfo("friend", "SET NULL", "NO ACTION", Lists.of("friend_id"), Lists.of("id")));
                        indices = new LinkedHashSet();
                        indices.add(new IndexInfo("index_contact_event_friend_id", false, Lists.of("friend_id"), Lists.of("ASC")));
                        indices.add(new IndexInfo("index_contact_event_day", false, Lists.of("day"), Lists.of("ASC")));
                        // A composite index is expected with its columns in declared order,
                        // friend_id then day, each ascending. A unique index on (day, friend_id)
                        // would not match.
                        indices.add(new IndexInfo("index_contact_event_friend_id_day", true, Lists.ofArray(new String[]{"friend_id","day"}), Lists.ofArray(new String[]{"ASC","ASC"})));
                        TableInfo expectedContactEvent = new TableInfo("contact_event", columns, foreignKeys, indices);
                        TableInfo foundContactEvent = StateFactory.read(connection, "contact_event");
                        if (!expectedContactEvent.equals(foundContactEvent)) {
                            return new ValidationResult("contact_event(app.friends.data.ContactEvent).\n Expected:\n" + expectedContactEvent + "\n Found:\n" + foundContactEvent, false);
                        } else {
                            columns = new LinkedHashMap();
                            columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
                            columns.put("friend_id", new ColumnInfo("friend_id", "INTEGER", true, 0, null, 1));
                            columns.put("text", new ColumnInfo("text", "TEXT", true, 0, null, 1));
                            columns.put("status", new ColumnInfo("status", "TEXT", true, 0, null, 1));
                            columns.put("occasion", new ColumnInfo("occasion", "TEXT", false, 0, null, 1));
                            columns.put("created_at", new ColumnInfo("created_at", "INTEGER", true, 0, null, 1));
                            columns.put("given_at", new ColumnInfo("given_at", "INTEGER", false, 0, null, 1));
                            columns.put("year", new ColumnInfo("year", "INTEGER", false, 0, null, 1));
                            columns.put("price_minor", new ColumnInfo("price_minor", "INTEGER", false, 0, null, 1));
                            columns.put("hidden_where", new ColumnInfo("hidden_where", "TEXT", false, 0, null, 1));
                            columns.put("give_with", new ColumnInfo("give_with", "TEXT", false, 0, null, 1));
                            columns.put("thanked_at", new ColumnInfo("thanked_at", "INTEGER", false, 0, null, 1));
                            foreignKeys = new LinkedHashSet();
                            // gift expects one cascade foreign key and one index. The nullable
                            // columns above are all marked false to match the DDL.
                            foreignKeys.add(new ForeignKeyInfo("friend", "CASCADE", "NO ACTION", Lists.of("friend_id"), Lists.of("id")));
                            indices = new LinkedHashSet();
                            indices.add(new IndexInfo("index_gift_friend_id", false, Lists.of("friend_id"), Lists.of("ASC")));
                            TableInfo expectedGift = new TableInfo("gift", columns, foreignKeys, indices);
                            TableInfo foundGift = StateFactory.read(connection, "gift");
                            if (!expectedGift.equals(foundGift)) {
                                return new ValidationResult("gift(app.friends.data.Gift).\n Expected:\n" + expectedGift + "\n Found:\n" + foundGift, false);
                            } else {
                                columns = new LinkedHashMap();
                                columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
                                columns.put("friend_id", new ColumnInfo("friend_id", "INTEGER", true, 0, null, 1));
                                columns.put("kind", new ColumnInfo("kind", "TEXT", true, 0, null, 1));
                                columns.put("label", new ColumnInfo("label", "TEXT", false, 0, null, 1));
                                columns.put("month", new ColumnInfo("month", "INTEGER", true, 0, null, 1));
                                columns.put("day", new ColumnInfo("day", "INTEGER", true, 0, null, 1));
                                columns.put("year", new ColumnInfo("year", "INTEGER", false, 0, null, 1));
                                columns.put("muted", new ColumnInfo("muted", "INTEGER", true, 0, null, 1));
                                columns.put("created_at", new ColumnInfo("created_at", "INTEGER", true, 0, null, 1));
                                foreignKeys = new LinkedHashSet();
                                foreignKeys.add(new ForeignKeyInfo("friend", "CASCADE", "NO ACTION", Lists.of("friend_id"), Lists.of("id")));
                                indices = new LinkedHashSet();
                                indices.add(new IndexInfo("index_special_date_friend_id", false, Lists.of("friend_id"), Lists.of("ASC")));
                                TableInfo expectedSpecialDate = new TableInfo("special_date", columns, foreignKeys, indices);
                                TableInfo foundSpecialDate = StateFactory.read(connection, "special_date");
                                if (!expectedSpecialDate.equals(foundSpecialDate)) {
                                    return new ValidationResult("special_date(app.friends.data.SpecialDate).\n Expected:\n" + expectedSpecialDate + "\n Found:\n" + foundSpecialDate, false);
                                } else {
                                    columns = new LinkedHashMap();
                                    columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
                                    columns.put("friend_id", new ColumnInfo("friend_id", "INTEGER", true, 0, null, 1));
                                    columns.put("kind", new ColumnInfo("kind", "TEXT", true, 0, null, 1));
                                    columns.put("value", new ColumnInfo("value", "TEXT", true, 0, null, 1));
                                    columns.put("label", new ColumnInfo("label", "TEXT", false, 0, null, 1));
                                    columns.put("created_at", new ColumnInfo("created_at", "INTEGER", true, 0, null, 1));
                                    foreignKeys = new LinkedHashSet();
                                    foreignKeys.add(new ForeignKeyInfo("friend", "CASCADE", "NO ACTION", Lists.of("friend_id"), Lists.of("id")));
                                    indices = new LinkedHashSet();
                                    indices.add(new IndexInfo("index_contact_method_friend_id", false, Lists.of("friend_id"), Lists.of("ASC")));
                                    TableInfo expectedContactMethod = new TableInfo("contact_method", columns, foreignKeys, indices);
                                    TableInfo foundContactMethod = StateFactory.read(connection, "contact_method");
                                    if (!expectedContactMethod.equals(foundContactMethod)) {
                                        return new ValidationResult("contact_method(app.friends.data.ContactMethod).\n Expected:\n" + expectedContactMethod + "\n Found:\n" + foundContactMethod, false);
                                    } else {
                                        columns = new LinkedHashMap();
                                        columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
                                        columns.put("friend_id", new ColumnInfo("friend_id", "INTEGER", true, 0, null, 1));
                                        columns.put("text", new ColumnInfo("text", "TEXT", true, 0, null, 1));
                                        columns.put("due_day", new ColumnInfo("due_day", "INTEGER", false, 0, null, 1));
                                        columns.put("done_at", new ColumnInfo("done_at", "INTEGER", false, 0, null, 1));
                                        columns.put("snoozed_until", new ColumnInfo("snoozed_until", "INTEGER", false, 0, null, 1));
                                        columns.put("reminded_at", new ColumnInfo("reminded_at", "INTEGER", false, 0, null, 1));
                                        columns.put("created_at", new ColumnInfo("created_at", "INTEGER", true, 0, null, 1));
                                        foreignKeys = new LinkedHashSet();
                                        foreignKeys.add(new ForeignKeyInfo("friend", "CASCADE", "NO ACTION", Lists.of("friend_id"), Lists.of("id")));
                                        indices = new LinkedHashSet();
                                        indices.add(new IndexInfo("index_follow_up_friend_id", false, Lists.of("friend_id"), Lists.of("ASC")));
                                        TableInfo expectedFollowUp = new TableInfo("follow_up", columns, foreignKeys, indices);
                                        TableInfo foundFollowUp = StateFactory.read(connection, "follow_up");
                                        if (!expectedFollowUp.equals(foundFollowUp)) {
                                            return new ValidationResult("follow_up(app.friends.data.FollowUp).\n Expected:\n" + expectedFollowUp + "\n Found:\n" + foundFollowUp, false);
                                        } else {
                                            columns = new LinkedHashMap();
                                            columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
                                            columns.put("friend_id", new ColumnInfo("friend_id", "INTEGER", true, 0, null, 1));
                                            columns.put("kind", new ColumnInfo("kind", "TEXT", true, 0, null, 1));
                                            columns.put("label", new ColumnInfo("label", "TEXT", false, 0, null, 1));
                                            columns.put("value", new ColumnInfo("value", "TEXT", true, 0, null, 1));
                                            columns.put("created_at", new ColumnInfo("created_at", "INTEGER", true, 0, null, 1));
                                            foreignKeys = new LinkedHashSet();
                                            foreignKeys.add(new ForeignKeyInfo("friend", "CASCADE", "NO ACTION", Lists.of("friend_id"), Lists.of("id")));
                                            indices = new LinkedHashSet();
                                            indices.add(new IndexInfo("index_detail_friend_id", false, Lists.of("friend_id"), Lists.of("ASC")));
                                            TableInfo expectedDetail = new TableInfo("detail", columns, foreignKeys, indices);
                                            TableInfo foundDetail = StateFactory.read(connection, "detail");
                                            if (!expectedDetail.equals(foundDetail)) {
                                                return new ValidationResult("detail(app.friends.data.Detail).\n Expected:\n" + expectedDetail + "\n Found:\n" + foundDetail, false);
                                            } else {
                                                columns = new LinkedHashMap();
                                                columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
                                                columns.put("friend_id", new ColumnInfo("friend_id", "INTEGER", true, 0, null, 1));
                                                columns.put("other_id", new ColumnInfo("other_id", "INTEGER", true, 0, null, 1));
                                                columns.put("kind", new ColumnInfo("kind", "TEXT", true, 0, null, 1));
                                                columns.put("created_at", new ColumnInfo("created_at", "INTEGER", true, 0, null, 1));
                                                foreignKeys = new LinkedHashSet();
                                                // relation expects two foreign keys to the same
                                                // table, one per column. The set holds both because
                                                // they differ in their local column lists.
                                                foreignKeys.add(new ForeignKeyInfo("friend", "CASCADE", "NO ACTION", Lists.of("friend_id"), Lists.of("id")));
                                                // Paired with the entry above. If either cascade is
                                                // missing from the live table, the found foreign key
                                                // set differs and validation fails.
                                                foreignKeys.add(new ForeignKeyInfo("friend", "CASCADE", "NO ACTION", Lists.of("other_id"), Lists.of("id")));
                                                indices = new LinkedHashSet();
                                                indices.add(new IndexInfo("index_relation_friend_id", false, Lists.of("friend_id"), Lists.of("ASC")));
                                                indices.add(new IndexInfo("index_relation_other_id", false, Lists.of("other_id"), Lists.of("ASC")));
                                                TableInfo expectedRelation = new TableInfo("relation", columns, foreignKeys, indices);
                                                TableInfo foundRelation = StateFactory.read(connection, "relation");
                                                if (!expectedRelation.equals(foundRelation)) {
                                                    return new ValidationResult("relation(app.friends.data.Relation).\n Expected:\n" + expectedRelation + "\n Found:\n" + foundRelation, false);
                                                } else {
                                                    columns = new LinkedHashMap();
                                                    columns.put("id", new ColumnInfo("id", "INTEGER", true, 1, null, 1));
                                                    columns.put("friend_id", new ColumnInfo("friend_id", "INTEGER", true, 0, null, 1));
                                                    columns.put("day", new ColumnInfo("day", "INTEGER", true, 0, null, 1));
                                                    columns.put("text", new ColumnInfo("text", "TEXT", true, 0, null, 1));
                                                    // Second column with a "0" default, matching DEFAULT
                                                    // 0 on memory.has_photo in createAllTables.
                                                    columns.put("has_photo", new ColumnInfo("has_photo", "INTEGER", true, 0, "0", 1));
                                                    columns.put("created_at", new ColumnInfo("created_at", "INTEGER", true, 0, null, 1));
                                                    foreignKeys = new LinkedHashSet();
                                                    foreignKeys.add(new ForeignKeyInfo("friend", "CASCADE", "NO ACTION", Lists.of("friend_id"), Lists.of("id")));
                                                    indices = new LinkedHashSet();
                                                    indices.add(new IndexInfo("index_memory_friend_id", false, Lists.of("friend_id"), Lists.of("ASC")));
                                                    TableInfo expectedMemory = new TableInfo("memory", columns, foreignKeys, indices);
                                                    TableInfo foundMemory = StateFactory.read(connection, "memory");
                                                    // Last step: a mismatch on memory still returns a
                                                    // failure, and otherwise this is the only place a
                                                    // passing result is built. It is reached only after
                                                    // all eleven earlier tables have matched.
                                                    return !expectedMemory.equals(foundMemory) ? new ValidationResult("memory(app.friends.data.Memory).\n Expected:\n" + expectedMemory + "\n Found:\n" + foundMemory, false) : new ValidationResult(null, true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
