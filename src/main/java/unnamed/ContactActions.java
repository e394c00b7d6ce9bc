/*
 * Builds an Intent for one contact action chosen by kind, passes it to launcher as its only
 * argument, and always returns UnitValue.INSTANCE.
 */
package unnamed;

/** Opens the dialer, the SMS app or the e-mail app for a contact's value. */
public final class ContactActions implements NoArgFunction {
    // kind: 0 = dial, 1 = SMS, any other = e-mail
    public final byte kind;
    public final ActionFunction launcher;
    public final Contact contact;

    public ContactActions(ActionFunction launcher, Contact contact, byte kind) {
        this.kind = kind;
        this.launcher = launcher;
        this.contact = contact;
    }

    @Override
    public java.lang.Object invoke() {
        switch (kind) {
            case 0:
                // DIAL with a tel URI opens the dialer with the number filled in but does not
                // place the call; the phone value first passes through extractPhoneDigits.
                launcher.invoke(
                        new android.content.Intent(
                                "android.intent.action.DIAL",
                                android.net.Uri.fromParts(
                                        "tel",
                                        ComposeHelpers.extractPhoneDigits(contact.phone),
                                        null)));
                return UnitValue.INSTANCE;
            case 1:
                // SENDTO with an smsto URI addresses a message to the same extracted digits as the
                // dial case.
                launcher.invoke(
                        new android.content.Intent(
                                "android.intent.action.SENDTO",
                                android.net.Uri.fromParts(
                                        "smsto",
                                        ComposeHelpers.extractPhoneDigits(contact.phone),
                                        null)));
                return UnitValue.INSTANCE;
            default:
                // SENDTO with a mailto URI; the value is trimmed of surrounding whitespace before
                // it becomes the address part.
                launcher.invoke(
                        new android.content.Intent(
                                "android.intent.action.SENDTO",
                                android.net.Uri.fromParts(
                                        "mailto",
                                        Strings.trim(contact.email).toString(),
                                        null)));
                return UnitValue.INSTANCE;
        }
    }
}
