package androidTest.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Utils methods
 */
public class Utils {
    
    @SuppressWarnings("rawtypes")
    public static <E> Object getField(E object, String fieldName) throws Exception {
        // getDeclaredField searches only the object's runtime class, so an inherited field throws
        // NoSuchFieldException. setAccessible allows private fields.
        Field f = object.getClass().getDeclaredField(fieldName);
        f.setAccessible(true);
        return f.get(object);
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static <E, V> void setField(E object, String fieldName, V value) throws Exception {
        Field f = object.getClass().getDeclaredField(fieldName);
        f.setAccessible(true);
        f.set(object, value);
    }

    @SuppressWarnings("rawtypes")
    public static <E> Object callMethod(E object, String methodName, Class[] types, Object[] arguments) throws Exception {
        // The types array must match the declared parameter types exactly, and inherited methods
        // are not found.
        Method m = object.getClass().getDeclaredMethod(methodName, types);
        m.setAccessible(true);
        return m.invoke(object, arguments);
    }
    
    @SuppressWarnings("rawtypes")
    public static <E> Object getField(Class clz, String fieldName, Object[] arguments) throws Exception {
        // Reads a static field, so no instance is passed to get.
        Field f = clz.getDeclaredField(fieldName);
        f.setAccessible(true);
        return f.get(null);
    }
    
    @SuppressWarnings("rawtypes")
    public static <E> Object callMethod(Class clz, String methodName, Class[] types, Object[] arguments) throws Exception {
        Method m = clz.getDeclaredMethod(methodName, types);
        m.setAccessible(true);
        return m.invoke(null, arguments);
    }
    
    /**
     * Given a list of random numbers [1, len] we run the chi-square test
     * to determine whether the numbers are distributed evenly.
     */
    public static boolean isRandom(int[] nums, int len) {
        final int minSampleSize = 10;
        boolean random = false;
        
        // Needs more than ten samples per value. For example, len 6 requires at least 61 numbers,
        // and anything fewer returns false.
        if (nums.length <= minSampleSize*len) {
            return false;
        }
        
        // get frequencies
        Map<Integer, Integer> ht = getFrequencies(nums);
        
        // compute the chi-square statistic against the expected uniform frequency
        double expected = (double) nums.length / len;
        double sol = 0;
        for (int i = 1; i <= len; i++) {
            Integer count = ht.get(i);
            double actual = (count == null) ? 0 : count;
            sol += (actual - expected) * (actual - expected);
        }
        sol /= expected;
        
        // accept the set as uniformly distributed when the statistic lies
        // within SD * sqrt(len) of the degrees of freedom
        final double SD = 2; // multiplier applied to sqrt(len)
        
        Log.d("isRandom", "Chi-Square: " + Math.abs(sol - len) + " <= " + SD  * Math.sqrt(len));
        // Take 120 samples over len 6, so expected is 20. Counts of 22, 18, 25, 15, 20, 20 give 58
        // / 20 = 2.9. Then |2.9 - 6| = 3.1 is within 2 * sqrt(6) ≈ 4.9, so the result is true.
        random = (Math.abs(sol - len) <= SD * Math.sqrt(len));
        
        return random;
    }
    
    /**
     * Returns a map where key is the number and value is the frequency
     */
    private static Map<Integer, Integer> getFrequencies(int[] nums) {
        // Counts each number as it appears. Values outside [1, len] are not checked.
        Map<Integer, Integer> ht = new HashMap<>();
        
        for (int x : nums) {
            if (ht.containsKey(x)) {
                ht.put(x, ht.get(x)+1);
            }
            else {
                ht.put(x, 1);
            }
        }
        
        return ht;
    }

}
