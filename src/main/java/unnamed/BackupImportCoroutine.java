/*
 * Bundles seven unrelated two-argument suspendable blocks in one class and picks one by kind. Each
 * run enters through f, which calls s to build a fresh instance holding captured plus either the
 * old receiver or the new argument, then calls u with unit, where the kind's switch does the work.
 * Kind 0 reads a JSON backup from a content Uri, checks its format and version, and converts every
 * section through BackupJson into lists returned as one ListSizes. Kind 2 hands a database
 * connection to an hn0 block, such as FriendDbUpdater, whose h takes a pd2. The other kinds
 * replace a job held in an AtomicReference, launch child jobs, or wait on an event loop for a
 * block's result.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackupImportCoroutine extends be2 implements ln0 {
    /**
     * Selects the body u runs: 0 to 5 have their own case, and any other value, including the 6
     * that s gives the last variant, falls to the default branch.
     */
    public final byte kind;
    /**
     * Not final because s assigns the incoming argument here after construction for kinds 1, 2, 4,
     * 5 and 6. Kinds 0 and 3 instead carry the receiver over from the instance s was called on.
     */
    public Object receiver;
    /**
     * Holds the value fixed at creation that each kind works on: a Uri, an sz holder, an hn0
     * block, an rh0, an ln0 block, an a82 or a gl2, depending on kind.
     */
    public final Object captured;

    /**
     * Used where the receiver is known up front; the other constructors leave receiver null until
     * s fills it.
     */
    public BackupImportCoroutine(Object receiver, Object captured, ux continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.receiver = receiver;
        this.captured = captured;
    }

    @Override
    public final Object f(Object argument, Object continuation) {
        byte kind = this.kind;
        iu2 unit = iu2.a;
        switch (kind) {
            case 0:
                {
                    cz scope = (cz) argument;
                    return ((BackupImportCoroutine) s((ux) continuation, scope)).u(unit);
                }
            case 1:
                {
                    cz scope = (cz) argument;
                    return ((BackupImportCoroutine) s((ux) continuation, scope)).u(unit);
                }
            case 2:
                {
                    wo1 connection = (wo1) argument;
                    return ((BackupImportCoroutine) s((ux) continuation, connection)).u(unit);
                }
            case 3:
                {
                    cz scope = (cz) argument;
                    ((BackupImportCoroutine) s((ux) continuation, scope)).u(unit);
                    return unit;
                }
            case 4:
                {
                    cz scope = (cz) argument;
                    return ((BackupImportCoroutine) s((ux) continuation, scope)).u(unit);
                }
            case 5:
                {
                    cz scope = (cz) argument;
                    ((BackupImportCoroutine) s((ux) continuation, scope)).u(unit);
                    return unit;
                }
            default:
                {
                    cz scope = (cz) argument;
                    return ((BackupImportCoroutine) s((ux) continuation, scope)).u(unit);
                }
        }
    }

    @Override
    public final ux s(ux continuation, Object value) {
        byte kind = this.kind;
        Object captured = this.captured;
        switch (kind) {
            case 0:
                return new BackupImportCoroutine((FriendsStateHolder) this.receiver, (Uri) captured, continuation, (byte) 0);
            case 1:
                {
                    // The scope passed to f becomes the receiver, so case 1 in u launches its job
                    // in that scope.
                    BackupImportCoroutine coroutine = new BackupImportCoroutine((sz) captured, continuation, (byte) 1);
                    coroutine.receiver = value;
                    return coroutine;
                }
            case 2:
                {
                    // Kind 2 gets its own constructor. The argument stored as receiver is the wo1
                    // connection, not a scope.
                    BackupImportCoroutine coroutine = new BackupImportCoroutine(continuation, (hn0) captured);
                    coroutine.receiver = value;
                    return coroutine;
                }
            case 3:
                // Like kind 0, the incoming value is dropped and the x91 receiver is carried over.
                return new BackupImportCoroutine((x91) this.receiver, (rh0) captured, continuation, (byte) 3);
            case 4:
                {
                    BackupImportCoroutine coroutine = new BackupImportCoroutine((ln0) captured, continuation, (byte) 4);
                    coroutine.receiver = value;
                    return coroutine;
                }
            case 5:
                {
                    BackupImportCoroutine coroutine = new BackupImportCoroutine((a82) captured, continuation, (byte) 5);
                    coroutine.receiver = value;
                    return coroutine;
                }
            default:
                {
                    BackupImportCoroutine coroutine = new BackupImportCoroutine((gl2) captured, continuation, (byte) 6);
                    coroutine.receiver = value;
                    return coroutine;
                }
        }
    }

    @Override
    public final Object u(Object result) {
        try {
            byte kind = this.kind;
            iu2 unit = iu2.a;
            Object captured = this.captured;
            switch (kind) {
                case 0:
                    {
                        o91.H(result);
                        // Opens the captured Uri through the ContentResolver held by the
                        // FriendsStateHolder receiver. A null stream becomes an IOException rather
                        // than a backup error.
                        InputStream stream = ((ContentResolver) ((FriendsStateHolder) this.receiver).resolver).openInputStream((Uri) captured);
                        if (stream == null) {
                            throw new IOException("no stream");
                        }
                        Charset charset = po.a;
                        InputStreamReader streamReader = new InputStreamReader(stream, charset);
                        BufferedReader reader = new BufferedReader(streamReader, 8192);
                        String text;
                        // Reads the whole stream as text; the reader is closed either way
                        try {
                            StringWriter writer = new StringWriter();
                            char[] buffer = new char[8192];
                            // Copies in chunks of up to 8192 chars until read returns a negative
                            // count at end of stream. An empty file gives an empty string, which
                            // then fails JSON parsing below.
                            for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                                writer.write(buffer, 0, read);
                            }
                            text = writer.toString();
                        } catch (Throwable e) {
                            af.l(reader, e);
                            throw e;
                        }
                        // Reached only when the copy finished, because the catch above rethrows.
                        reader.close();
                        JSONObject backup;
                        // Text that is not a JSON object at all is reported as
                        // NotABackupException, not as a corrupt backup.
                        try {
                            backup = new JSONObject(text);
                        } catch (JSONException e) {
                            throw new NotABackupException();
                        }
                        // A well-formed JSON object without the expected format marker is also
                        // rejected as not a backup. optString gives a string even when the key is
                        // absent.
                        if (!yw0.p(backup.optString("format"), "app.friends.backup")) {
                            throw new NotABackupException();
                        }
                        // A missing or non-numeric version reads as -1 and so ends as
                        // CorruptBackupException. Only 1 and 2 pass: 3 throws
                        // UnsupportedBackupVersionException(3), and 0 is treated as corrupt.
                        int version = backup.optInt("version", -1);
                        if (version > 2) {
                            throw new UnsupportedBackupVersionException(version);
                        }
                        if (version < 1) {
                            throw new CorruptBackupException();
                        }
                        // From here on, any JSONException, such as a missing required key or a
                        // wrongly typed value, or any DateTimeParseException from a converter
                        // turns into CorruptBackupException.
                        try {
                            // tags, friends, notes and talkItems are required: getJSONArray throws
                            // if one is absent, which aborts the whole import.
                            JSONArray tagArray = backup.getJSONArray("tags");
                            ArrayList tagObjects = BackupJson.objectsOf(tagArray);
                            ArrayList tags = new ArrayList<>(yq.i0(tagObjects, 10));
                            int tagCount = tagObjects.size();
                            int tagIndex = 0;
                            while (tagIndex < tagCount) {
                                Object item = tagObjects.get(tagIndex);
                                tagIndex++;
                                JSONObject tagObject = (JSONObject) item;
                                // Each tag needs id, name and colour. A missing field throws
                                // JSONException and is caught below.
                                long id = tagObject.getLong("id");
                                String name = tagObject.getString("name");
                                String trimmedName = pc2.o0(name).toString();
                                String colour = tagObject.getString("colour");
                                // The colour must be exactly 8 characters after pc2.i0 with "#",
                                // and wc2.X must yield a value in base 16; either failure marks
                                // the backup corrupt.
                                String hex = pc2.i0(colour, "#");
                                if (hex.length() != 8) {
                                    "colour ".concat(colour);
                                    throw new CorruptBackupException();
                                }
                                Long colourValue = wc2.X(hex, 16);
                                if (colourValue == null) {
                                    "colour ".concat(colour);
                                    throw new CorruptBackupException();
                                }
                                // Keeps only the low 32 bits, so a value above 0x7FFFFFFF turns
                                // negative. For example, FF336699 is 4281558681 as a long and
                                // becomes -13408615 as an int.
                                int argb = (int) colourValue.longValue();
                                tags.add(new Tag(argb, id, trimmedName));
                            }
                            JSONArray friendArray = backup.getJSONArray("friends");
                            ArrayList friendObjects = BackupJson.objectsOf(friendArray);
                            ArrayList friends = new ArrayList<>(yq.i0(friendObjects, 10));
                            int friendCount = friendObjects.size();
                            int friendIndex = 0;
                            while (friendIndex < friendCount) {
                                Object item = friendObjects.get(friendIndex);
                                friendIndex++;
                                // Each entry goes through BackupJson.friendFromJson, and the
                                // output keeps the file's order. Notes and talk items follow the
                                // same pattern with their own converters.
                                friends.add(BackupJson.friendFromJson((JSONObject) item));
                            }
                            JSONArray noteArray = backup.getJSONArray("notes");
                            ArrayList noteObjects = BackupJson.objectsOf(noteArray);
                            ArrayList notes = new ArrayList<>(yq.i0(noteObjects, 10));
                            int noteCount = noteObjects.size();
                            int noteIndex = 0;
                            while (noteIndex < noteCount) {
                                Object item = noteObjects.get(noteIndex);
                                noteIndex++;
                                notes.add(BackupJson.noteFromJson((JSONObject) item));
                            }
                            JSONArray talkItemArray = backup.getJSONArray("talkItems");
                            ArrayList talkItemObjects = BackupJson.objectsOf(talkItemArray);
                            ArrayList talkItems = new ArrayList<>(yq.i0(talkItemObjects, 10));
                            int talkItemCount = talkItemObjects.size();
                            int talkItemIndex = 0;
                            while (talkItemIndex < talkItemCount) {
                                Object item = talkItemObjects.get(talkItemIndex);
                                talkItemIndex++;
                                talkItems.add(BackupJson.talkItemFromJson((JSONObject) item));
                            }
                            // From gifts on, sections are read with optJSONArray, which returns
                            // null when the key is missing or not an array, so older backups
                            // without them still import.
                            JSONArray giftArray = backup.optJSONArray("gifts");
                            ArrayList giftList;
                            if (giftArray != null) {
                                ArrayList giftObjects = BackupJson.objectsOf(giftArray);
                                giftList = new ArrayList<>(yq.i0(giftObjects, 10));
                                int giftCount = giftObjects.size();
                                int giftIndex = 0;
                                while (giftIndex < giftCount) {
                                    Object item = giftObjects.get(giftIndex);
                                    giftIndex++;
                                    giftList.add(BackupJson.giftFromJson((JSONObject) item));
                                }
                            } else {
                                giftList = null;
                            }
                            // Sections missing from older backups become empty lists
                            ub0 empty = ub0.e;
                            // The same ub0.e instance stands in for every missing optional
                            // section.
                            List gifts = giftList == null ? empty : giftList;
                            JSONArray specialDateArray = backup.optJSONArray("specialDates");
                            ArrayList specialDateList;
                            if (specialDateArray != null) {
                                ArrayList specialDateObjects = BackupJson.objectsOf(specialDateArray);
                                specialDateList = new ArrayList<>(yq.i0(specialDateObjects, 10));
                                int specialDateCount = specialDateObjects.size();
                                int specialDateIndex = 0;
                                while (specialDateIndex < specialDateCount) {
                                    Object item = specialDateObjects.get(specialDateIndex);
                                    specialDateIndex++;
                                    specialDateList.add(BackupJson.specialDateFromJson((JSONObject) item));
                                }
                            } else {
                                specialDateList = null;
                            }
                            List specialDates = specialDateList == null ? empty : specialDateList;
                            JSONArray contactMethodArray = backup.optJSONArray("contactMethods");
                            ArrayList contactMethodList;
                            if (contactMethodArray != null) {
                                ArrayList contactMethodObjects = BackupJson.objectsOf(contactMethodArray);
                                // Unlike the other sections, contact method entries for which
                                // contactMethodFromJson returns null are dropped. The list can
                                // therefore be shorter than the JSON array, for example 5 entries
                                // in and 3 out.
                                contactMethodList = new ArrayList<>();
                                int contactMethodCount = contactMethodObjects.size();
                                int contactMethodIndex = 0;
                                while (contactMethodIndex < contactMethodCount) {
                                    Object item = contactMethodObjects.get(contactMethodIndex);
                                    contactMethodIndex++;
                                    ContactMethod contactMethod = BackupJson.contactMethodFromJson((JSONObject) item);
                                    if (contactMethod != null) {
                                        contactMethodList.add(contactMethod);
                                    }
                                }
                            } else {
                                contactMethodList = null;
                            }
                            List contactMethods = contactMethodList == null ? empty : contactMethodList;
                            JSONArray followUpArray = backup.optJSONArray("followUps");
                            List followUps;
                            if (followUpArray != null) {
                                ArrayList followUpObjects = BackupJson.objectsOf(followUpArray);
                                ArrayList followUpList = new ArrayList<>(yq.i0(followUpObjects, 10));
                                followUps = followUpList;
                                int followUpCount = followUpObjects.size();
                                int followUpIndex = 0;
                                while (followUpIndex < followUpCount) {
                                    Object item = followUpObjects.get(followUpIndex);
                                    followUpIndex++;
                                    followUpList.add(BackupJson.followUpFromJson((JSONObject) item));
                                }
                            } else {
                                followUps = null;
                            }
                            // followUps and relations are null only when their key was absent;
                            // that null becomes the shared empty list here.
                            if (followUps == null) {
                                followUps = empty;
                            }
                            JSONArray detailArray = backup.optJSONArray("details");
                            ArrayList detailList;
                            if (detailArray != null) {
                                ArrayList detailObjects = BackupJson.objectsOf(detailArray);
                                detailList = new ArrayList<>(yq.i0(detailObjects, 10));
                                int detailCount = detailObjects.size();
                                int detailIndex = 0;
                                while (detailIndex < detailCount) {
                                    Object item = detailObjects.get(detailIndex);
                                    detailIndex++;
                                    detailList.add(BackupJson.detailFromJson((JSONObject) item));
                                }
                            } else {
                                detailList = null;
                            }
                            List details = detailList == null ? empty : detailList;
                            JSONArray relationArray = backup.optJSONArray("relations");
                            List relations;
                            if (relationArray != null) {
                                ArrayList relationObjects = BackupJson.objectsOf(relationArray);
                                ArrayList relationList = new ArrayList<>(yq.i0(relationObjects, 10));
                                relations = relationList;
                                int relationCount = relationObjects.size();
                                int relationIndex = 0;
                                while (relationIndex < relationCount) {
                                    Object item = relationObjects.get(relationIndex);
                                    relationIndex++;
                                    relationList.add(BackupJson.relationFromJson((JSONObject) item));
                                }
                            } else {
                                relations = null;
                            }
                            if (relations == null) {
                                relations = empty;
                            }
                            JSONArray memoryArray = backup.optJSONArray("memories");
                            ArrayList memoryList;
                            if (memoryArray != null) {
                                ArrayList memoryObjects = BackupJson.objectsOf(memoryArray);
                                memoryList = new ArrayList<>(yq.i0(memoryObjects, 10));
                                int memoryCount = memoryObjects.size();
                                int memoryIndex = 0;
                                while (memoryIndex < memoryCount) {
                                    Object item = memoryObjects.get(memoryIndex);
                                    memoryIndex++;
                                    memoryList.add(BackupJson.memoryFromJson((JSONObject) item));
                                }
                            } else {
                                memoryList = null;
                            }
                            List memories = memoryList == null ? empty : memoryList;
                            JSONArray contactLogArray = backup.optJSONArray("contactLog");
                            ArrayList contactLogList;
                            if (contactLogArray != null) {
                                ArrayList contactLogObjects = BackupJson.objectsOf(contactLogArray);
                                contactLogList = new ArrayList<>(yq.i0(contactLogObjects, 10));
                                int contactLogCount = contactLogObjects.size();
                                int contactLogIndex = 0;
                                while (contactLogIndex < contactLogCount) {
                                    Object item = contactLogObjects.get(contactLogIndex);
                                    contactLogIndex++;
                                    contactLogList.add(BackupJson.contactLogEntryFromJson((JSONObject) item));
                                }
                            } else {
                                contactLogList = null;
                            }
                            List contactLog = contactLogList == null ? empty : contactLogList;
                            // Holds the twelve lists in a fixed order that the ListSizes
                            // constructor's parameters must match.
                            ListSizes listSizes = new ListSizes(tags, friends, notes, talkItems, gifts, specialDates,
                                    contactMethods, followUps, details, relations, memories, contactLog);
                            // Runs only after every section is parsed. Anything it throws other
                            // than JSONException or DateTimeParseException reaches the caller
                            // unchanged, and nothing is returned unless it completes.
                            BackupJson.validate(listSizes);
                            return listSizes;
                        } catch (JSONException e) {
                            // The message is read but not passed on; the caller sees only
                            // CorruptBackupException.
                            e.getMessage();
                            throw new CorruptBackupException();
                        } catch (DateTimeParseException e) {
                            e.getMessage();
                            throw new CorruptBackupException();
                        }
                    }
                case 1:
                    {
                        cz scope = (cz) this.receiver;
                        o91.H(result);
                        sz holder = (sz) captured;
                        AtomicReference current = holder.b;
                        // Takes the previously stored job and leaves null in the slot, so the new
                        // job is built with the old one handed to g7.
                        px0 previous = (px0) current.getAndSet(null);
                        // Launched through af.K in the scope that f received, before the slot is
                        // filled.
                        ub2 job = af.K(scope, null, new g7(previous, holder, null, (byte) 2), 3);
                        // Stores the new job unless another one got in first
                        while (true) {
                            if (current.compareAndSet(null, job)) {
                                return true;
                            }
                            // A failed compareAndSet with a null slot means the value changed and
                            // cleared again, so the loop tries once more. A non-null slot means
                            // another job won, and this call reports false.
                            if (current.get() != null) {
                                return false;
                            }
                        }
                    }
                case 2:
                    {
                        o91.H(result);
                        // The receiver here is the wo1 argument, which must be an ew1. Its a()
                        // gives the pd2 that the captured block's h receives, and h's result is
                        // returned.
                        wo1 connection = (wo1) this.receiver;
                        pd2 rawConnection = ((ew1) connection).a();
                        return ((hn0) captured).h(rawConnection);
                    }
                case 3:
                    o91.H(result);
                    // Calls rh0.a with the captured value only when the x91's b text is empty.
                    // Either way the result is unit.
                    if (((x91) this.receiver).b.length() == 0) {
                        rh0.a((rh0) captured);
                    }
                    return unit;
                case 4:
                    {
                        o91.H(result);
                        // Looks up the element stored under h2.L in the receiver scope's context;
                        // it must be a vy, and it is used as the event loop to wait on.
                        ty context = ((cz) this.receiver).f();
                        h2 key = h2.L;
                        ry element = context.j(key);
                        vy eventLoop = (vy) element;
                        // The completion object that the block's outcome is read from after the
                        // wait.
                        wx0 completion = new is(true);
                        completion.S(null);
                        ln0 block = (ln0) captured;
                        f start = new f(completion, block, null, (byte) 24);
                        // If the combined context is not k60.a itself and has nothing under h2.L,
                        // k60.a is added. Otherwise the combined context is used as it is.
                        ty combined = oh.F(sb0.e, eventLoop, true);
                        h30 defaultDispatcher = k60.a;
                        ty coroutineContext = combined != defaultDispatcher && combined.j(key) == null ? combined.i(defaultDispatcher) : combined;
                        r coroutine = new ub2(coroutineContext, true);
                        // Started with fz.UNDISPATCHED, so the start block begins running in this
                        // call before control reaches the loop.
                        coroutine.k0(fz.UNDISPATCHED, coroutine, start);
                        // While completion's state is still an mt0, the result of fw.a0 on the
                        // event loop is returned at once. Only an InterruptedException leads back
                        // to the state check.
                        while (completion.P() instanceof mt0) {
                            try {
                                return fw.a0(eventLoop, new ah(completion, null, (byte) 15));
                            } catch (Exception e) {
                                // an interrupted wait is retried
                                if (!(e instanceof InterruptedException)) {
                                    throw e;
                                }
                            }
                        }
                        Object state = completion.P();
                        Object value = null;
                        if (!(state instanceof mt0)) {
                            // A finished state of type ls carries a Throwable in a, which is
                            // thrown. Any other finished state is unwrapped through y81.b0.
                            if (state instanceof ls) {
                                throw ((ls) state).a;
                            }
                            value = y81.b0(state);
                        } else {
                            id.u("This job has not completed yet");
                        }
                        return value;
                    }
                case 5:
                    {
                        // Starts between zero and four z72 jobs, kinds 0 to 3, in the receiver
                        // scope, one for each flag of the a82's nk state that holds. The checks
                        // are independent, so several can start.
                        cz scope = (cz) this.receiver;
                        o91.H(result);
                        a82 source = (a82) captured;
                        nk state = source.c;
                        if (state.c()) {
                            af.K(scope, null, new z72(source, null, (byte) 0), 3);
                        }
                        if (state.d()) {
                            af.K(scope, null, new z72(source, null, (byte) 1), 3);
                        }
                        if (state.e()) {
                            af.K(scope, null, new z72(source, null, (byte) 2), 3);
                        }
                        // The fourth check reads the current value of the mo1 in state.e instead
                        // of calling a method.
                        if ((Boolean) ((mo1) state.e).getValue()) {
                            af.K(scope, null, new z72(source, null, (byte) 3), 3);
                        }
                        return unit;
                    }
                default:
                    {
                        // Launches two mi2 jobs on the gl2, kinds 1 then 2, and returns only the
                        // job from the second launch.
                        cz scope = (cz) this.receiver;
                        o91.H(result);
                        gl2 target = (gl2) captured;
                        af.K(scope, null, new mi2(target, null, (byte) 1), 3);
                        return af.K(scope, null, new mi2(target, null, (byte) 2), 3);
                    }
            }
        } catch (Throwable thrown) {
            // Passes the original Throwable on rather than wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * receiver stays null here; s sets it right after construction for the kinds that use this
     * constructor.
     */
    public BackupImportCoroutine(Object captured, ux continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.captured = captured;
    }

    /**
     * Fixes kind to 2, so the block must be an hn0 that accepts the pd2 taken from the connection.
     */
    public BackupImportCoroutine(ux continuation, hn0 block) {
        super(2, continuation);
        this.kind = 2;
        this.captured = block;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
