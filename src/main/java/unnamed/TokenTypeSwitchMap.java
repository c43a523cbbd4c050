/*
 * Builds, once at class initialization, a lookup from TokenType ordinals to small case numbers, so
 * code can switch on a token type through the array. Listed constants get 1 to 13 in the order
 * written, and any other constant keeps 0.
 */
package unnamed;

/**
 * Maps {@link TokenType} constants to switch case indices.
 */
public abstract class TokenTypeSwitchMap {
    /**
     * Sized by the count of TokenType constants, so every ordinal has a slot. For example, the
     * slot for GET holds 6.
     */
    public static final int[] $SwitchMap$unnamed$TokenType = new int[TokenType.values().length];

    static {
        // Each assignment has its own catch. A constant missing from TokenType at run time leaves
        // only its own slot at 0 instead of failing initialization of this class.
        try {
            $SwitchMap$unnamed$TokenType[TokenType.ASSIGN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.CONST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.CREATE_ARRAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.CREATE_OBJECT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.EXPRESSION_LIST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.GET.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.GET_INDEX.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.GET_PROPERTY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.NULL.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.SET_PROPERTY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.TYPEOF.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.UNDEFINED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenType[TokenType.VAR.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
