/*
 * Packs eleven coroutine bodies into one class: kind picks the body, and first, second and target
 * carry its inputs. A call to f goes through s, which builds a fresh copy with the same kind and
 * inputs for the given continuation, and then runs u on that copy. The bodies do several jobs:
 * write text to a content URI, read a picked contact into entries, add missing set elements to a
 * list, pass a route string to a router, hand child tasks to af.K in a scope, read a URI's stream,
 * or re-apply a stored toggle state. Kinds 6 to 9 depend on s to put the coroutine scope in target
 * before u reads it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Each instance serves as a template: f never runs u on itself but on the copy made by s. The
 * receiving instance's fields are only read; target is the one field that s sets, and only on the
 * copy.
 */
public final class ContactCoroutine extends be2 implements ln0 {

    // Selects which of the merged coroutine bodies runs.
    public final byte kind;
    /**
     * Input whose type depends on kind, for example the output Uri for kinds 0 and 1, the
     * FriendsStateHolder for kind 2 and the Uri to read for kind 7.
     */
    public final Object first;
    /**
     * Second input whose type depends on kind, for example the text written by kinds 0 and 1, the
     * LocalDate passed to buildEntry by kind 2 and the Context for kind 7.
     */
    public final Object second;
    /**
     * Not final because s assigns the coroutine scope here on copies of kinds 6 to 9 after
     * construction; for the other kinds it holds the first constructor argument.
     */
    public Object target;

    /**
     * Used by kinds 0 to 5 and 10, whose third input lives in target; obj goes to target, obj2 to
     * first and obj3 to second.
     */
    public ContactCoroutine(Object obj, Object obj2, Object obj3, ux continuation, byte b) {
        super(2, continuation);
        this.kind = b;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        byte b = this.kind;
        iu2 unit = iu2.a;
        cz coroutineScope = (cz) obj;
        ux continuation = (ux) obj2;
        // Every kind makes a copy through s and runs u on it with iu2.a. Kinds 2, 6, 7 and 9 pass
        // u's result back: the contact list, af.K's result, or the value from ig.S or null. The
        // other kinds return iu2.a whatever u produced.
        switch (b) {
            case 0:
                ((ContactCoroutine) s(continuation, coroutineScope)).u(unit);
                return unit;
            case 1:
                ((ContactCoroutine) s(continuation, coroutineScope)).u(unit);
                return unit;
            case 2:
                return ((ContactCoroutine) s(continuation, coroutineScope)).u(unit);
            case 3:
                ((ContactCoroutine) s(continuation, coroutineScope)).u(unit);
                return unit;
            case 4:
                ((ContactCoroutine) s(continuation, coroutineScope)).u(unit);
                return unit;
            case 5:
                ((ContactCoroutine) s(continuation, coroutineScope)).u(unit);
                return unit;
            case 6:
                return ((ContactCoroutine) s(continuation, coroutineScope)).u(unit);
            case 7:
                return ((ContactCoroutine) s(continuation, coroutineScope)).u(unit);
            case 8:
                ((ContactCoroutine) s(continuation, coroutineScope)).u(unit);
                return unit;
            case 9:
                return ((ContactCoroutine) s(continuation, coroutineScope)).u(unit);
            default:
                ((ContactCoroutine) s(continuation, coroutineScope)).u(unit);
                return unit;
        }
    }

    @Override
    public final ux s(ux continuation, Object obj) {
        byte b = this.kind;
        Object secondValue = this.second;
        Object firstValue = this.first;
        // For kinds 0 to 5 and 10 target is copied with its original cast. Kinds 6 to 9 instead
        // store obj, the coroutine scope that f passes in, as the copy's target, which u then
        // casts to cz.
        switch (b) {
            case 0:
                return new ContactCoroutine((FriendsStateHolder) this.target, (Uri) firstValue, (String) secondValue, continuation, (byte) 0);
            case 1:
                return new ContactCoroutine((NotificationHelper) this.target, (Uri) firstValue, (String) secondValue, continuation, (byte) 1);
            case 2:
                return new ContactCoroutine((Intent) this.target, (FriendsStateHolder) firstValue, (LocalDate) secondValue, continuation, (byte) 2);
            case 3:
                return new ContactCoroutine((xd1) this.target, (v50) firstValue, (ja2) secondValue, continuation, (byte) 3);
            case 4:
                return new ContactCoroutine((wm0) this.target, (wm0) firstValue, (xd1) secondValue, continuation, (byte) 4);
            case 5:
                return new ContactCoroutine((FriendEntry) this.target, (of1) firstValue, (wm0) secondValue, continuation, (byte) 5);
            case 6: {
                ContactCoroutine coroutine = new ContactCoroutine((ht1) firstValue, (th2) secondValue, continuation, (byte) 6);
                coroutine.target = obj;
                return coroutine;
            }
            case 7: {
                // Kind 7 goes through its own constructor, which takes the Context first even
                // though it is stored in second and the Uri in first.
                ContactCoroutine coroutine = new ContactCoroutine((Context) secondValue, (Uri) firstValue, continuation);
                coroutine.target = obj;
                return coroutine;
            }
            case 8: {
                ContactCoroutine coroutine = new ContactCoroutine((ni2) firstValue, (ht1) secondValue, continuation, (byte) 8);
                coroutine.target = obj;
                return coroutine;
            }
            case 9: {
                ContactCoroutine coroutine = new ContactCoroutine((gl2) firstValue, (ht1) secondValue, continuation, (byte) 9);
                coroutine.target = obj;
                return coroutine;
            }
            default:
                // Every kind above 9 lands here and is rebuilt with kind 10, so any such value
                // runs the toggle body.
                return new ContactCoroutine((ToggleState2) this.target, (ActionPair) firstValue, (StatusHolder) secondValue, continuation, (byte) 10);
        }
    }

    @Override
    public final Object u(Object obj) {
        // The whole body is wrapped so that any throwable, including the checked IOException from
        // the writers, leaves through sneakyThrow as the same object rather than being wrapped.
        try {
            byte b = this.kind;
            Object noResult = null;
            iu2 unit = iu2.a;
            Object firstValue = this.first;
            Object secondValue = this.second;
            switch (b) {
                case 0: {
                    o91.H(obj);
                    // Mode "wt" opens the document for writing and truncates it, so the new text
                    // replaces any earlier content rather than extending it; a null stream ends in
                    // the IOException below.
                    OutputStream stream = ((ContentResolver) ((FriendsStateHolder) this.target).contentResolver).openOutputStream((Uri) firstValue, "wt");
                    if (stream != null) {
                        Charset charset = po.a;
                        OutputStreamWriter writer = new OutputStreamWriter(stream, charset);
                        // The writer buffers up to 8192 characters, so the text is only sure to
                        // reach the stream once close flushes the buffer after the write.
                        BufferedWriter bufferedWriter = new BufferedWriter(writer, 8192);
                        String text = (String) secondValue;
                        try {
                            bufferedWriter.write(text);
                        } catch (Throwable th) {
                            // On a write failure the writer and the throwable go to af.l and the
                            // error is rethrown, so the close below runs only after a successful
                            // write.
                            af.l(bufferedWriter, th);
                            throw th;
                        }
                        bufferedWriter.close();
                        return unit;
                    }
                    throw new IOException("no stream");
                }
                case 1: {
                    o91.H(obj);
                    // Same steps as kind 0, except that the resolver comes from a
                    // NotificationHelper.
                    OutputStream stream = ((ContentResolver) ((NotificationHelper) this.target).contentResolver).openOutputStream((Uri) firstValue, "wt");
                    if (stream != null) {
                        Charset charset = po.a;
                        OutputStreamWriter writer = new OutputStreamWriter(stream, charset);
                        BufferedWriter bufferedWriter = new BufferedWriter(writer, 8192);
                        String text = (String) secondValue;
                        try {
                            bufferedWriter.write(text);
                        } catch (Throwable th) {
                            af.l(bufferedWriter, th);
                            throw th;
                        }
                        bufferedWriter.close();
                        return unit;
                    }
                    throw new IOException("no stream");
                }
                case 2: {
                    FriendsStateHolder holder = (FriendsStateHolder) firstValue;
                    o91.H(obj);
                    Intent intent = (Intent) this.target;
                    // The method returns ub0.e unchanged when the intent, its data URI or the
                    // first cursor is missing; otherwise the list built below replaces it.
                    List contacts = ub0.e;
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            ContentResolver contentResolver = (ContentResolver) holder.resolver;
                            LocalDate date = (LocalDate) secondValue;
                            // On API level 37 and above every data row of the picked contact is
                            // read in one query. Older levels read the contact row first and then
                            // send two ContactsContract.Data queries keyed by its _id.
                            if (Build.VERSION.SDK_INT >= 37) {
                                String[] projection = {"lookup", "display_name", "mimetype", "data1", "data2", "photo_uri", "data3"};
                                // The fallback projection is whatever ie.W yields from the full
                                // one with 0 and 4. The column-count checks below work out which
                                // trailing columns the cursor really has.
                                String[] shortProjection = (String[]) ie.W(projection, 0, 4);
                                Cursor cursor;
                                // Retry without the trailing columns when the provider rejects them
                                try {
                                    cursor = contentResolver.query(uri, projection, null, null, null);
                                } catch (IllegalArgumentException e) {
                                    // The retry catches only the same exception type as the first
                                    // failure. For example, a SecurityException thrown by the
                                    // retry after an IllegalArgumentException propagates out of u.
                                    try {
                                        cursor = contentResolver.query(uri, shortProjection, null, null, null);
                                    } catch (IllegalArgumentException e2) {
                                        cursor = null;
                                    }
                                } catch (SecurityException e) {
                                    try {
                                        cursor = contentResolver.query(uri, shortProjection, null, null, null);
                                    } catch (SecurityException e2) {
                                        cursor = null;
                                    }
                                }
                                if (cursor != null) {
                                    // Columns 4, 5 and 6 are read only when the cursor has more
                                    // columns than that index. With the seven-column projection
                                    // all three flags are true; with fewer columns, type, photo
                                    // and label stay null.
                                    boolean hasType = cursor.getColumnCount() > 4;
                                    boolean hasPhoto = cursor.getColumnCount() > 5;
                                    boolean hasLabel = cursor.getColumnCount() > 6;
                                    // Rows are merged per lookup key in a LinkedHashMap, so each
                                    // contact yields one draft, and drafts keep the order in which
                                    // their first row arrived.
                                    LinkedHashMap drafts = new LinkedHashMap();
                                    try {
                                        while (cursor.moveToNext()) {
                                            String lookupKey = cursor.getString(0);
                                            // Rows without a lookup key are skipped entirely and
                                            // create no draft.
                                            if (lookupKey != null) {
                                                String displayName = cursor.getString(1);
                                                if (displayName == null) {
                                                    displayName = "";
                                                }
                                                String mimeType = cursor.getString(2);
                                                String data = cursor.getString(3);
                                                Integer type = (!hasType || cursor.isNull(4)) ? null : Integer.valueOf(cursor.getInt(4));
                                                String photoUri = hasPhoto ? cursor.getString(5) : null;
                                                String label = hasLabel ? cursor.getString(6) : null;
                                                Object existing = drafts.get(lookupKey);
                                                if (existing == null) {
                                                    // The first row of a contact seeds the draft's name
                                                    // and photo URI; later rows fill those only through
                                                    // the checks below.
                                                    ContactDraft created = new ContactDraft(displayName, photoUri);
                                                    drafts.put(lookupKey, created);
                                                    existing = created;
                                                }
                                                ContactDraft draft = (ContactDraft) existing;
                                                // When pc2.e0 holds for the stored name, this row's
                                                // display name replaces it.
                                                if (pc2.e0(draft.name)) {
                                                    draft.name = displayName;
                                                }
                                                if (mimeType != null) {
                                                    // The switch on hashCode picks candidate strings,
                                                    // and the equals checks inside each case confirm the
                                                    // exact mime type, so a colliding string adds
                                                    // nothing. Other mime types add no date or field but
                                                    // still reach the photo step below.
                                                    switch (mimeType.hashCode()) {
                                                        case -1328682538:
                                                            if (mimeType.equals("vnd.android.cursor.item/contact_event")) {
                                                                if (draft.date == null) {
                                                                    // Only the first event row whose type is 3, or that
                                                                    // has no type, sets the date. For example, rows of
                                                                    // type 1 then type 3 leave the date taken from the
                                                                    // type 3 row.
                                                                    if ((type != null ? type.intValue() : 3) == 3) {
                                                                        draft.date = FriendsStateHolder.parseDate(data);
                                                                    }
                                                                }
                                                            }
                                                            break;
                                                        case -1569536764:
                                                        case 684173810:
                                                            if (mimeType.equals("vnd.android.cursor.item/email_v2")
                                                                    || mimeType.equals("vnd.android.cursor.item/phone_v2")) {
                                                                // Email and phone rows become fields through
                                                                // holder.parseField, and a null result is dropped. A
                                                                // contact with one phone row and one email row gets
                                                                // both fields in row order when both parse.
                                                                ContactField field = holder.parseField(mimeType, data, type, label);
                                                                if (field != null) {
                                                                    draft.fields.add(field);
                                                                }
                                                            }
                                                            break;
                                                    }
                                                }
                                                // Keeps the first non-null photo URI seen across the
                                                // contact's rows, even if the first row had none.
                                                if (draft.photoUri == null) {
                                                    draft.photoUri = photoUri;
                                                }
                                            }
                                        }
                                    } catch (Throwable th) {
                                        // On any failure while reading, the cursor and the
                                        // throwable go to af.l and the error is rethrown, so the
                                        // close below runs only after the loop completes.
                                        af.l(cursor, th);
                                        throw th;
                                    }
                                    cursor.close();
                                    Iterable<ContactDraft> values = drafts.values();
                                    ArrayList entries = new ArrayList();
                                    // Once the cursor has been read, the result is this new list
                                    // even if it stays empty, so a cursor with zero rows yields an
                                    // empty ArrayList rather than ub0.e.
                                    contacts = entries;
                                    for (ContactDraft contactDraft : values) {
                                        String name = contactDraft.name;
                                        ContactDate contactDate = contactDraft.date;
                                        Integer month = contactDate != null ? Integer.valueOf(contactDate.month) : null;
                                        ContactDate contactDate2 = contactDraft.date;
                                        Integer day = contactDate2 != null ? Integer.valueOf(contactDate2.day) : null;
                                        ContactDate contactDate3 = contactDraft.date;
                                        Integer year = contactDate3 != null ? contactDate3.year : null;
                                        String photo = contactDraft.photoUri;
                                        // Month and day come from the parsed date, and year is
                                        // passed as stored, so it may be null. Photo bytes come
                                        // from holder.loadPhoto only when a URI is present. A null
                                        // from buildEntry leaves that contact out of the result.
                                        Contact2 entry = ComposeUtilsKt.buildEntry(name, month, day, year, date, photo != null ? holder.loadPhoto(photo) : null, contactDraft.fields);
                                        if (entry != null) {
                                            entries.add(entry);
                                        }
                                    }
                                }
                            } else {
                                // This branch reads only the first row of the picked URI, taking
                                // its _id, display name and photo URI.
                                String[] projection = {"_id", "display_name", "photo_uri"};
                                Cursor cursor = null;
                                try {
                                    cursor = contentResolver.query(uri, projection, null, null, null);
                                } catch (SecurityException | IllegalArgumentException e) {
                                    // no access to the picked contact
                                }
                                // A query that threw one of the caught exceptions or returned null
                                // leaves the result as ub0.e.
                                if (cursor != null) {
                                    String displayName;
                                    String photo;
                                    Long contactId;
                                    try {
                                        // An empty cursor leaves no id, so both follow-up queries
                                        // are skipped. buildEntry still runs with an empty name,
                                        // no date or photo, and ub0.e as its fields.
                                        if (cursor.moveToFirst()) {
                                            contactId = cursor.getLong(0);
                                            String name = cursor.getString(1);
                                            displayName = name == null ? "" : name;
                                            photo = cursor.getString(2);
                                        } else {
                                            displayName = "";
                                            contactId = null;
                                            photo = null;
                                        }
                                    } catch (Throwable th) {
                                        af.l(cursor, th);
                                        throw th;
                                    }
                                    cursor.close();
                                    ContactDate birthday = null;
                                    if (contactId != null) {
                                        String[] eventProjection = {"data1", "data2"};
                                        // The arguments fill the three placeholders in order: the
                                        // contact id, the contact_event mime type, and 3 for
                                        // data2. This matches the event type the newer branch
                                        // accepts for dates.
                                        String[] eventArgs = {String.valueOf(contactId.longValue()), "vnd.android.cursor.item/contact_event", "3"};
                                        try {
                                            Cursor query = contentResolver.query(ContactsContract.Data.CONTENT_URI, eventProjection, "contact_id = ? AND mimetype = ? AND data2 = ?", eventArgs, null);
                                            if (query != null) {
                                                ContactDate parsed = null;
                                                try {
                                                    // Only the first matching event row is used; its
                                                    // data1 goes to FriendsStateHolder.parseDate, and
                                                    // the result becomes the birthday as is.
                                                    if (query.moveToFirst()) {
                                                        parsed = FriendsStateHolder.parseDate(query.getString(0));
                                                    }
                                                } catch (Throwable th) {
                                                    af.l(query, th);
                                                    throw th;
                                                }
                                                query.close();
                                                birthday = parsed;
                                            }
                                        } catch (SecurityException e) {
                                            // birthday stays unknown
                                        }
                                    }
                                    Integer month = birthday != null ? birthday.month : null;
                                    Integer day = birthday != null ? birthday.day : null;
                                    Integer year = birthday != null ? birthday.year : null;
                                    // Photo bytes are loaded through holder.loadPhoto only when
                                    // the first row had a photo URI.
                                    byte[] photoBytes = photo != null ? holder.loadPhoto(photo) : null;
                                    List fieldList = null;
                                    if (contactId != null) {
                                        String[] fieldArgs = new String[3];
                                        long longValue = contactId.longValue();
                                        String[] fieldProjection = {"mimetype", "data1", "data2", "data3"};
                                        try {
                                            Uri dataUri = ContactsContract.Data.CONTENT_URI;
                                            fieldArgs[0] = String.valueOf(longValue);
                                            fieldArgs[1] = "vnd.android.cursor.item/phone_v2";
                                            fieldArgs[2] = "vnd.android.cursor.item/email_v2";
                                            // The IN clause fetches the contact's phone and email
                                            // rows in one query. Column 2 is read as a nullable
                                            // type, and column 3 is passed to parseField as the
                                            // label.
                                            Cursor query2 = contentResolver.query(dataUri, fieldProjection, "contact_id = ? AND mimetype IN (?, ?)", fieldArgs, null);
                                            if (query2 != null) {
                                                List built;
                                                try {
                                                    // Fields are gathered in the builder from vf.D and
                                                    // turned into the list with vf.w; rows for which
                                                    // parseField returns null are skipped.
                                                    y51 builder = vf.D();
                                                    while (query2.moveToNext()) {
                                                        Integer type = query2.isNull(2) ? null : Integer.valueOf(query2.getInt(2));
                                                        ContactField field = holder.parseField(query2.getString(0), query2.getString(1), type, query2.getString(3));
                                                        if (field != null) {
                                                            builder.add(field);
                                                        }
                                                    }
                                                    built = vf.w(builder);
                                                } catch (Throwable th) {
                                                    af.l(query2, th);
                                                    throw th;
                                                }
                                                query2.close();
                                                fieldList = built;
                                            }
                                        } catch (SecurityException e) {
                                            // falls back to an empty field list
                                        }
                                    }
                                    // If the field query threw a SecurityException or returned
                                    // null, ub0.e is passed as the field list.
                                    Contact2 entry = ComposeUtilsKt.buildEntry(displayName, month, day, year, date, photoBytes, fieldList == null ? contacts : fieldList);
                                    if (entry != null) {
                                        // A non-null entry becomes the result through vf.R; a null
                                        // entry leaves ub0.e as the result.
                                        contacts = vf.R(entry);
                                    }
                                }
                            }
                        }
                    }
                    return contacts;
                }
                case 3: {
                    o91.H(obj);
                    // The set read from the xd1 target is checked element by element against the
                    // list read from owner.b().e.e.
                    Iterable iterable = (Iterable) (Set) ((xd1) this.target).getValue();
                    ah1 owner = (v50) firstValue;
                    ja2 excluded = (ja2) secondValue;
                    Iterator iterator = iterable.iterator();
                    while (iterator.hasNext()) {
                        se1 entry = (se1) iterator.next();
                        // An element goes to owner.b().c only when it is in neither that list nor
                        // excluded. The list is read again for every element, so any change made
                        // by c is seen by the later checks.
                        if (!((List) owner.b().e.e.getValue()).contains(entry)) {
                            if (!excluded.contains(entry)) {
                                owner.b().c(entry);
                            }
                        }
                    }
                    return unit;
                }
                case 4: {
                    o91.H(obj);
                    ViewEvent event = ((ViewState2) ((xd1) secondValue).getValue()).event;
                    // A null event maps to -1 and does nothing. Mapped value 1 calls a on target,
                    // and 2 calls a on first, each returning iu2.a. Any other value goes to
                    // Logger.unreachable, and the body returns null.
                    switch (event == null ? -1 : EnumMapping.$SwitchMap$unnamed$xa0[event.ordinal()]) {
                        case -1:
                            break;
                        case 1:
                            ((wm0) this.target).a();
                            return unit;
                        case 2:
                            ((wm0) firstValue).a();
                            return unit;
                        default:
                            Logger.unreachable();
                            return noResult;
                    }
                    return unit;
                }
                case 5: {
                    of1 router = (of1) firstValue;
                    o91.H(obj);
                    FriendEntry friendEntry = (FriendEntry) this.target;
                    // Each known entry type passes a route string and a lambda to router.b and
                    // then calls a on second. A FriendSnoozed with friendId 42 and snooze 3
                    // produces "friend/42?snooze=3", while a FriendOff always uses snooze=0.
                    if (friendEntry instanceof FriendOff) {
                        router.b("friend/" + ((FriendOff) friendEntry).friendId + "?snooze=0", new RouteLambda((byte) 12));
                        ((wm0) secondValue).a();
                        return unit;
                    } else if (friendEntry instanceof FriendSnoozed) {
                        FriendSnoozed friendSnoozed = (FriendSnoozed) friendEntry;
                        router.b("friend/" + friendSnoozed.friendId + "?snooze=" + friendSnoozed.snooze, new RouteLambda((byte) 13));
                        ((wm0) secondValue).a();
                        return unit;
                    } else if (yw0.p(friendEntry, BirthdaysRoute.INSTANCE)) {
                        router.b("birthdays", new FriendNavLambda(router, (byte) 0));
                        ((wm0) secondValue).a();
                        return unit;
                    } else if (yw0.p(friendEntry, TodoGiftsRoute.INSTANCE)) {
                        router.b("todo/gifts", new RouteLambda((byte) 14));
                        ((wm0) secondValue).a();
                        return unit;
                    } else if (friendEntry != null) {
                        // A null entry skips every branch and returns iu2.a without routing; any
                        // other unmatched non-null entry reaches this call and the body returns
                        // null.
                        Logger.unreachable();
                        return noResult;
                    }
                    return unit;
                }
                case 6: {
                    cz coroutineScope = (cz) this.target;
                    o91.H(obj);
                    ht1 scope = (ht1) firstValue;
                    th2 scrollScope = (th2) secondValue;
                    // Two ChangeTask instances, kinds 1 then 2, go to af.K with the scope from
                    // target, both sharing the same scope and scrollScope. Only the second call's
                    // result is returned.
                    af.K(coroutineScope, null, new ChangeTask(scope, scrollScope, null, (byte) 1), 1);
                    return af.K(coroutineScope, null, new ChangeTask(scope, scrollScope, null, (byte) 2), 1);
                }
                case 7: {
                    o91.H(obj);
                    Context context = (Context) secondValue;
                    Uri uri = (Uri) firstValue;
                    Object result;
                    try {
                        // Failures from opening the stream or from ig.S are caught below and
                        // wrapped in fz1, so they do not leave this body; a null stream gives
                        // null.
                        InputStream stream = context.getContentResolver().openInputStream(uri);
                        if (stream == null) {
                            result = null;
                        } else {
                            try {
                                result = ig.S(stream);
                            } catch (Throwable th) {
                                // On a read failure the stream and the throwable go to af.l, and
                                // the rethrow lands in the outer catch.
                                af.l(stream, th);
                                throw th;
                            }
                            stream.close();
                        }
                    } catch (Throwable th) {
                        result = new fz1(th);
                    }
                    // A wrapped failure becomes null, so callers see either the value from ig.S or
                    // null, never the exception.
                    return !(result instanceof fz1) ? result : noResult;
                }
                case 8: {
                    cz coroutineScope2 = (cz) this.target;
                    o91.H(obj);
                    ni2 node = (ni2) firstValue;
                    // The selection is read from node.w, and one PointerInputInterceptor built
                    // from it and the node is shared by the ScopeTask and the Step below.
                    gl2 selection = node.w;
                    ht1 scope2 = (ht1) secondValue;
                    PointerInputInterceptor pointerInputInterceptor = new PointerInputInterceptor(selection, node, (byte) 23);
                    // Three tasks go to af.K in this order, all with the scope from target:
                    // RecordAction kind 0, ScopeTask kind 11, then Step kind 28.
                    af.K(coroutineScope2, null, new RecordAction(selection, scope2, null, (byte) 0), 1);
                    af.K(coroutineScope2, null, new ScopeTask(node, selection, scope2, pointerInputInterceptor, null, (byte) 11), 1);
                    af.K(coroutineScope2, null, new Step(selection, scope2, pointerInputInterceptor, null, (byte) 28), 1);
                    return unit;
                }
                case 9: {
                    cz coroutineScope3 = (cz) this.target;
                    o91.H(obj);
                    gl2 selection2 = (gl2) firstValue;
                    ht1 scope3 = (ht1) secondValue;
                    // Hands af.K RecordAction kinds 1 and 2, then the three-argument RecordAction,
                    // which takes its scope and selection in the other order; only the last call's
                    // result is returned.
                    af.K(coroutineScope3, null, new RecordAction(selection2, scope3, null, (byte) 1), 1);
                    af.K(coroutineScope3, null, new RecordAction(selection2, scope3, null, (byte) 2), 1);
                    return af.K(coroutineScope3, null, new RecordAction(scope3, selection2, null), 1);
                }
                default: {
                    StatusHolder statusHolder = (StatusHolder) secondValue;
                    ActionPair actionPair = (ActionPair) firstValue;
                    o91.H(obj);
                    ToggleState2 toggleState2 = (ToggleState2) this.target;
                    // Only re-applies the stored state after the first run
                    if (yw0.p(toggleState2.initialized, (Boolean) true)) {
                        // Re-applying passes the source's current value to actionPair.select
                        // first, then the target's current value to actionPair.sink.update.
                        actionPair.select(statusHolder.source.current());
                        actionPair.sink.update(statusHolder.target.current());
                    }
                    // The flag is set after the check, so the run that first sets it never
                    // re-applies. For example, the first run only sets the flag, and every later
                    // run re-applies.
                    toggleState2.initialized = (Boolean) true;
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Used only for kind 7: stores the Uri in first and the Context in second, and leaves target
     * null until s sets the scope on the copy.
     */
    public ContactCoroutine(Context context, Uri uri, ux continuation) {
        super(2, continuation);
        this.kind = (byte) 7;
        this.second = context;
        this.first = uri;
    }

    /**
     * Used for kinds 6, 8 and 9, which carry two inputs; target stays null until s assigns the
     * coroutine scope on the copy.
     */
    public ContactCoroutine(Object obj, Object obj2, ux continuation, byte b) {
        super(2, continuation);
        this.kind = b;
        this.first = obj;
        this.second = obj2;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The declared
        // RuntimeException is never returned; it only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
