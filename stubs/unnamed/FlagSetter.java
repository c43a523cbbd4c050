// Stand-in for the flags setter of androidx.core's ContentInfoCompat.BuilderCompat (reader name
// FlagSetter).
package unnamed;

public interface FlagSetter {
    void setFlags(int flags);
}
