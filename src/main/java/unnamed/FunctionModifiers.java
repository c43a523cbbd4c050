package unnamed;

/**
 * Modifier flags of a callable. isSuspend overrides a super interface declaration.
 */
public interface FunctionModifiers extends CallableMember, MarkerInterface {

    public abstract boolean isExternal();

    public abstract boolean isInfix();

    public abstract boolean isInline();

    public abstract boolean isOperator();

    @Override
    public abstract boolean isSuspend();

}
