/*
 * Each invoke creates a new state seeded from one field of a possibly null ContactInfo, chosen by
 * kind.
 */
package unnamed;

/** Creates a state holding one property of a ContactInfo. */
public final class ContactValue implements NoArgFunction {
    // kind: 0 = phone type, 1 = phone, any other = e-mail
    public final byte kind;
    public final ContactInfo contact;

    public ContactValue(ContactInfo contact, byte kind) {
        this.kind = kind;
        this.contact = contact;
    }

    @Override
    public java.lang.Object invoke() {
        // A missing contact or field falls back to PhoneType.PHONE for the type and to an empty
        // string for phone and e-mail.
        switch (kind) {
            case 0:
                return StateFactory.create(
                        contact != null && contact.phoneType != null ? contact.phoneType : PhoneType.PHONE);
            case 1:
                return StateFactory.create(contact != null && contact.phone != null ? contact.phone : "");
            default:
                return StateFactory.create(contact != null && contact.email != null ? contact.email : "");
        }
    }
}
