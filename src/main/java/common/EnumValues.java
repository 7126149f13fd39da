package common;

// The values of an int-backed enum: its codes 1 to n.
public final class EnumValues {
    public static int[] of(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
