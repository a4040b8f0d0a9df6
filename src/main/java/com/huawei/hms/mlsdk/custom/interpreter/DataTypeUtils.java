/*
 * Maps a Java array of any nesting depth to a numeric element-type code by stripping array levels
 * down to the leaf component type. A null, a non-array or an unsupported element type raises an
 * MLException instead.
 */
package com.huawei.hms.mlsdk.custom.interpreter;

import com.huawei.hms.mlsdk.common.MLException;

/**
 * {@code data type utils}
 */
public class DataTypeUtils {


  /**
   * get data type
   * @param obj
   * @return MLModelDataType code: 1 float, 2 int, 3 byte, 4 long
   */
  public static int getDataType(Object obj) throws MLException {
    if (obj == null) {
      throw ExceptionFactory.create("MLCustModel_SDK_ArrayUtils", "getDataType input should not be null",
          "getDataType input should not be null");
    }
    if (!obj.getClass().isArray()) {
      throw ExceptionFactory.create("MLCustModel_SDK_ArrayUtils", "getDataType input type should be array",
          "getDataType input type should be array");
    }
    Class<?> cls = obj.getClass();
    Class<?> type = null;
    // Peels one array level per pass; e.g. float[][][] becomes float[][], then float[], then
    // float, which returns code 1.
    while (cls != null && cls.isArray()) {
      cls = cls.getComponentType();
    }
    type = cls;
    if (type == null) {
      throw ExceptionFactory.create("MLCustModel_SDK_ArrayUtils", "Not support DataType", "Not supported data type",
          3);
    }
    if (float.class.equals(type)) {
      return 1;
    }
    if (int.class.equals(type)) {
      return 2;
    }
    if (byte.class.equals(type)) {
      return 3;
    }
    if (long.class.equals(type)) {
      return 4;
    }
    // Any other leaf falls through to here, including boxed types such as Float and primitives
    // such as double; for double[][] the message names double.
    String canonicalName = type.getCanonicalName();
    String messageInfo;
    if (canonicalName != null && !canonicalName.isEmpty()) {
      messageInfo = "not support primitive type :".concat(canonicalName);
    } else {
      messageInfo = "Not supported primitive type";
    }
    throw ExceptionFactory.create("MLCustModel_SDK_ArrayUtils", messageInfo, messageInfo, 3);
  }

}
