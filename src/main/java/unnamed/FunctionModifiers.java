/*
 * Extends Kotlin's callable reflection with flags for a function's external, infix, inline,
 * operator and suspend modifiers; isSuspend overrides the KCallable declaration.
 */
package unnamed;

import kotlin.Function;
import kotlin.reflect.KCallable;

public interface FunctionModifiers extends KCallable, Function {

    public abstract boolean isExternal();

    public abstract boolean isInfix();

    public abstract boolean isInline();

    public abstract boolean isOperator();

    @Override
    public abstract boolean isSuspend();

}
