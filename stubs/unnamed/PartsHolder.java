// Stand-in for a generated seven-slot factory of a library (reader name PartsHolder): the slots hold
// the four sources, the policy, the filter and the clock that AssembledParts is made of.
package unnamed;

public class PartsHolder {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
    public Object seventh;

    public PartsHolder(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }
}
