// Stand-in for an unidentified library's script token enum (the constants TokenTypeSwitchMap maps).
package unnamed;

public enum TokenType {
    ASSIGN, CONST, CREATE_ARRAY, CREATE_OBJECT, EXPRESSION_LIST, GET, GET_INDEX, GET_PROPERTY, NULL,
    SET_PROPERTY, TYPEOF, UNDEFINED, VAR
}
