/*
 * Converts stored text to PhoneType for a DatabaseHandle, and builds one insert adapter and one
 * change adapter that are both bound to this converter.
 */
package unnamed;

public final class ContactTypeConverter {
    public final EntityChangeAdapter emailAdapter;
    public final EntityInsertAdapter phoneAdapter;
    public final DatabaseHandle storage;

    public ContactTypeConverter(DatabaseHandle storage) {
        this.storage = storage;
        this.phoneAdapter = new EntityInsertAdapter(this, (byte) 1);
        this.emailAdapter = new EntityChangeAdapter(this, (byte) 0);
    }

    public static PhoneType parseContactType(String text) {
        PhoneType phoneType;
        // Only the strings PHONE and EMAIL map to a constant; any other value throws
        // IllegalArgumentException, and the message includes that value.
        if (ComposeUtils3.equalsNullable(text, "PHONE")) {
            phoneType = PhoneType.PHONE;
        } else {
            if (!ComposeUtils3.equalsNullable(text, "EMAIL")) {
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + text);
            }
            phoneType = PhoneType.EMAIL;
        }
        return phoneType;
    }
}
