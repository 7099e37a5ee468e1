package collections;

import java.util.Arrays;
import java.util.List;

public final class LocalStore {

    public static <T> List<T> listOf(T[] items) {
        return Arrays.asList(items);
    }
}
