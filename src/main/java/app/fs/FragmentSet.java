package app.fs;

/**
 * The fragments a file is transferred in.
 */
public class FragmentSet {

    private final int fragmentCount;

    public FragmentSet(int fragmentCount) {
        this.fragmentCount = fragmentCount;
    }

    public int getFragmentCount() {
        return fragmentCount;
    }
}
