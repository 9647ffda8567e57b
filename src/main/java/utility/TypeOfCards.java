/*
 * Integer codes for card groupings: default, set and sequence.
 */
package utility;

public class TypeOfCards {

    public static final int DEFAULT = 0;
    public static final int SET = 1;
    public static final int SEQUENCE = 2;
}
