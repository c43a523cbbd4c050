/*
 * Value type wrapping one string; equality and hash follow that string, so a null value makes
 * equals and hashCode throw. toString joins a fixed prefix, the value and a closing suffix through
 * LogMessages.concat.
 */
package unnamed;

public final class StringHeaderFactory {
    public final String value;

    public StringHeaderFactory(String str) {
        this.value = str;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof StringHeaderFactory) {
            return this.value.equals(((StringHeaderFactory) obj).value);
        }
        return false;
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return LogMessages.concat(new StringBuilder("StringHeaderFactory{value='"), this.value, "'}");
    }
}
