/*
 * Reference to a function that also carries its arity. Equality and hashing come from the name,
 * signature and owner, with equality also checking the receiver. toString resolves the reflected
 * form lazily and otherwise falls back to a text saying Kotlin reflection is not available.
 */
package unnamed;

public class FunctionReferenceImpl extends CallableReference implements FunctionBase, ReflectedFunction, AdaptedFunction {
    public final byte arity;

    public FunctionReferenceImpl(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        // Only bit 0 of flags reaches the superclass, as a boolean.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        // Arity is kept as a byte, so values above 127 do not survive.
        this.arity = (byte) arity;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof FunctionReferenceImpl) {
            CallableReference ref = (FunctionReferenceImpl) other;
            // Two references are equal when name, signature, receiver (null-tolerant) and owner
            // all match.
            return this.name.equals(ref.name)
                && this.signature.equals(ref.signature)
                && ComposeUtils3.equalsNullable(this.receiver, ref.receiver)
                && getOwner().equals(ref.getOwner());
        }
        if (other instanceof ReflectedFunction) {
            ReflectedFunction resolved = this.reflected;
            if (resolved == null) {
                computeReflected();
                this.reflected = this;
                resolved = this;
            }
            return other.equals(resolved);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        getOwner();
        // Owner hash times 31 combined with the name, plus the signature hash; the receiver is
        // left out, which stays consistent with equals.
        int hash = HashUtils.combineString(getOwner().hashCode() * 31, 31, this.name);
        return this.signature.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // On the first call the reflected form is computed and then stored as this instance, so
        // later calls skip the computation.
        ReflectedFunction resolved = this.reflected;
        if (resolved == null) {
            computeReflected();
            this.reflected = this;
            resolved = this;
        }
        if (resolved != this) {
            return resolved.toString();
        }
        String name = this.name;
        // A name of <init> marks a constructor, which gets its own message.
        return "<init>".equals(name)
                ? "constructor (Kotlin reflection is not available)"
                : HashUtils.concat("function ", name, " (Kotlin reflection is not available)");
    }

    public FunctionReferenceImpl(int arity, Class<?> owner, String name, String signature, int flags) {
        // The unbound form passes NoReceiver.INSTANCE as the receiver.
        this(arity, NoReceiver.INSTANCE, owner, name, signature, flags);
    }
}
