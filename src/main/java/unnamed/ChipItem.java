package unnamed;

/** One chip of a chip row; name is the value the chip stands for. */
public class ChipItem {
    public final String name;

    public ChipItem(String name) {
        this.name = name;
    }
}
