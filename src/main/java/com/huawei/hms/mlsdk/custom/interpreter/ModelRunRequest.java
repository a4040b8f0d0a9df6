/*
 * Pairs a model's input values with the input and output settings that describe them, in public
 * fields set by the constructor.
 */
package com.huawei.hms.mlsdk.custom.interpreter;

import com.huawei.hms.mlsdk.custom.MLModelInputOutputSettings;
import com.huawei.hms.mlsdk.custom.MLModelInputs;

/**
 * Class description: {@code model run request}
 */
public class ModelRunRequest {

  public MLModelInputs inputs;

  public MLModelInputOutputSettings settings;

  public ModelRunRequest(MLModelInputs inputs, MLModelInputOutputSettings settings) {
    this.inputs = inputs;
    this.settings = settings;
  }
}
