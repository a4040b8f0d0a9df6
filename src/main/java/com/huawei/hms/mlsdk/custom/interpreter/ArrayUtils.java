/*
 * Copies values between nested (multi-dimensional) Java arrays and flat one-dimensional arrays by
 * reflection, in row-major order. writeToArray spreads a flat result across the leaves of a nested
 * output array, and readToArray flattens a nested input into a flat array. Both walk the nesting
 * recursively and share one IndexCounter that hands out the next flat position. When the walk
 * ends, they compare the number of elements copied with the expected total.
 */
package com.huawei.hms.mlsdk.custom.interpreter;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLException;

import java.lang.reflect.Array;

/**
 * {@code array Utils}
 */

public class ArrayUtils {
  /**
   * Null-safe equality check.
   * @param a first object
   * @param b second object
   * @return true if both are the same reference or equal
   */
  public static boolean isEqual(Object a, Object b) {
    // Two nulls count as equal, and a null a with a non-null b gives false.
    return a == b ? true : (a != null ? a.equals(b) : false);
  }

  /**
   * write to array
   * @param output output array
   * @param result result data
   */
  public static void writeToArray(Object output, Object result, int total) throws MLException {
    // Non-array arguments are ignored: nothing is copied and no count check happens.
    if (!(result.getClass().isArray() && output.getClass().isArray())) {
      return;
    }
    long start = System.currentTimeMillis();
    IndexCounter count = new IndexCounter(0);
    writeRecursive(output, result, count);
    // next() returns the counter before incrementing it, so after the walk it equals the number of
    // leaf elements copied; e.g. a float[2][3] output consumes flat indices 0..5 and len is 6.
    int len = count.next();
    SmartLog.i("MLCustModel_SDK_ArrayUtils", "write count is " + len);
    // The check runs only after the copy, so a mismatch still leaves the output written; a result
    // shorter than the leaves fails earlier, inside Array.get, with an index exception.
    if (total != len) {
      throw ExceptionFactory.create("MLCustModel_SDK_ArrayUtils", "writeToArray dataLength and total should not be " +
          "same", "writeToArray dataLength and total should not be same", 5);
    }
    long end = System.currentTimeMillis();
    long spend = end - start;
    SmartLog.i("MLCustModel_SDK_ArrayUtils", "writeToArray spend: " + spend + " ms");
  }

  /**
   * read from array
   * @param input input array
   * @param inputData input data
   * @param total total
   * @throws MLException exception
   */
  public static void readToArray(Object input, Object inputData, int total) throws MLException {
    if (!(inputData.getClass().isArray() && input.getClass().isArray())) {
      return;
    }
    long start = System.currentTimeMillis();
    IndexCounter count = new IndexCounter(0);
    readRecursive(input, inputData, count);
    int len = count.next();
    SmartLog.i("MLCustModel_SDK_ArrayUtils", "read count is " + len);
    if (total != len) {
      throw ExceptionFactory.create("MLCustModel_SDK_ArrayUtils", "readToArray dataLength and total should not be same"
          , "readToArray dataLength and total should not be same", 5);
    }
    long end = System.currentTimeMillis();
    long spend = end - start;
    SmartLog.i("MLCustModel_SDK_ArrayUtils", "readToArray spend: " + spend + " ms");
  }

  /**
   * Depth-first over outArray: nested arrays recurse, and each leaf slot takes result[count] and
   * advances the counter, so rows are filled in order. A null sub-array is logged and its slots
   * are skipped without advancing the counter.
   */
  public static void writeRecursive(Object outArray, Object result, IndexCounter count) {
    int len = Array.getLength(outArray);
    for (int i = 0; i < len; i++) {
      Object o = Array.get(outArray, i);
      if (o != null) {
        if (o.getClass().isArray()) {
          writeRecursive(o, result, count);
        } else {
          Array.set(outArray, i, Array.get(result, count.next()));
        }
      } else {
        SmartLog.e("MLCustModel_SDK_ArrayUtils", "got exception");
      }
    }
  }

  /**
   * Mirrors writeRecursive, but the walk follows inputData's nesting and each leaf value goes to
   * the next flat index of inArray. Array.set unboxes the value, so leaf types must convert to
   * inArray's element type.
   */
  public static void readRecursive(Object inArray, Object inputData, IndexCounter count) {
    int len = Array.getLength(inputData);
    for (int i = 0; i < len; i++) {
      Object o = Array.get(inputData, i);
      if (o != null) {
        if (o.getClass().isArray()) {
          readRecursive(inArray, o, count);
        } else {
          Array.set(inArray, count.next(), o);
        }
      } else {
        SmartLog.e("MLCustModel_SDK_ArrayUtils", "got exception");
      }
    }
  }

  /**
   * Mutable position shared across the recursive calls of a single copy; next() is a
   * post-increment.
   */
  private static class IndexCounter {
    public int count;

    public IndexCounter(int count) {
      this.count = count;
    }

    public int next() {
      return count++;
    }
  }
}
