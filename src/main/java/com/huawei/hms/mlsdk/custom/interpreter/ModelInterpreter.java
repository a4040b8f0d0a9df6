/*
 * Runs an on-device model through a MindSpore Lite session. The constructor creates the config,
 * session and model, and loadModel reads the file and then calls initSession, which must succeed
 * before interpret can run. interpret preallocates output arrays from the output specs and
 * flattens each input into a native-order buffer for the matching session input tensor. It then
 * runs the graph, pairs the session outputs with the output specs by position and copies their
 * flat data back into the nested arrays. The outputs field keeps the name-ordered output tensors
 * of the latest run.
 */
package com.huawei.hms.mlsdk.custom.interpreter;

import android.content.Context;
import android.util.SparseArray;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.custom.MLModelInputOutputSettings;
import com.mindspore.lite.LiteSession;
import com.mindspore.lite.MSTensor;
import com.mindspore.lite.Model;
import com.mindspore.lite.config.MSConfig;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@code model interpreter}
 */
public class ModelInterpreter {
  private static final String LOG = "MLCustModel_SDK_InterpretImpl";

  public MSConfig config;

  public Model model;

  public LiteSession session;

  public Context context;

  /**
   * Replaced on every interpret call with the output tensors in the session's output-name order;
   * it is null before the first run.
   */
  public LinkedHashMap<String, MSTensor> outputs;


  public ModelInterpreter(Context context) {
    this.config = new MSConfig();
    this.session = new LiteSession();
    this.model = new Model();
    this.context = context;
  }

  /**
   * load model
   * @param modelFilePath model file path
   * @return true for success
   */
  public boolean loadModel(String modelFilePath) {
    // The session is only initialised after the model file loads; a failure at any step is logged
    // and returned as false rather than thrown.
    if (!model.loadModel(modelFilePath)) {
      SmartLog.e(LOG, "can't load the model file");
      return false;
    }
    return initSession();
  }

  /**
   * interpret input
   * @param inputs input data
   * @param inOutSettings input/output settings
   * @return output
   */
  public Map<Integer, Object> interpret(Object[] inputs, MLModelInputOutputSettings inOutSettings) throws MLException {
    SparseArray<TensorSpec> inputTensors = inOutSettings.inputFormats;
    SparseArray<TensorSpec> outputTensors = inOutSettings.outputFormats;
    Map<Integer, Object> outputsMap = new HashMap<>(outputTensors.size());
    // The first pass allocates an empty nested array per output spec, keyed by the spec's
    // SparseArray key; e.g. a float spec with shape {1, 10} yields new float[1][10]. An unknown
    // type code aborts before any input is fed.
    for (int outIndex = 0; outIndex < outputTensors.size(); outIndex++) {
      int tensorIndex = inOutSettings.outputFormats.keyAt(outIndex);
      TensorSpec tensorSpec = inOutSettings.outputFormats.get(tensorIndex);
      int dataType = tensorSpec.getDataType();
      Class clz = null;
      // data type codes: 1 float, 2 int, 3 byte, 4 long
      switch (dataType) {
        case 1:
          clz = float.class;
          break;
        case 2:
          clz = int.class;
          break;
        case 3:
          clz = byte.class;
          break;
        case 4:
          clz = long.class;
          break;
        default:
          SmartLog.e("MLCustModel_SDK_MLModelExecutor", "Not supported data type: " + dataType);
          throw new MLException("Not supported data type: " + dataType, 3);
      }

      Object output = Array.newInstance(clz, tensorSpec.getShape());
      outputsMap.put(tensorIndex, output);
    }

    try {
      // Set inputs to session
      if (inputTensors.size() < 1) {
        throw new MLException("input format error!", 5);
      }
      List<MSTensor> inTensors = this.session.getInputs();
      if (inTensors.isEmpty()) {
        SmartLog.e(LOG, "Graph should have one input, but got " + inTensors.size() + " " + "inputs");
        throw new MLException("should have one input, but got empty", 2);
      }
      // Inputs are matched by position: inputs[i] feeds session input i and is described by the
      // spec at the i-th key. Their count must equal the number of input specs and may not exceed
      // the number of session input tensors.
      if (inputTensors.size() != inputs.length || inputs.length > inTensors.size()) {
        throw new MLException("input size not required", 5);
      }
      for (int tensorIndex = 0; tensorIndex < inputs.length; tensorIndex++) {
        MSTensor tensor = inTensors.get(tensorIndex);
        int inputTensorSize = (int) tensor.size();
        // A ByteBuffer is handed to the tensor as raw bytes instead of being converted.
        if (inputs[tensorIndex] instanceof ByteBuffer) {
          ByteBuffer byteBuffer = (ByteBuffer) inputs[tensorIndex];
          ((Buffer) byteBuffer).rewind();
          // The buffer's capacity, not its remaining bytes, is what must equal the tensor's
          // size().
          int len = byteBuffer.capacity();
          byte[] bytes = new byte[len];
          byteBuffer.get(bytes);
          if (len != tensor.size()) {
            SmartLog.e(LOG, "Graph input data is invalid");
            throw new MLException("input data is invalid", 5);
          }
          tensor.setData((ByteBuffer) inputs[tensorIndex]);
          SmartLog.d(LOG, "Feed " + inputTensorSize + " bytes input data");
        } else {
          // Any other input must be a primitive array, and the type code chosen here decides how
          // its values are flattened and packed.
          int dataType = DataTypeUtils.getDataType(inputs[tensorIndex]);
          TensorSpec inputTensorSpec = inputTensors.get(inputTensors.keyAt(tensorIndex));
          int[] dims = inputTensorSpec.getShape();
          // total is the product of the spec dims; e.g. shape {1, 224, 224, 3} gives 1*224*224*3 =
          // 150528 elements, while an empty shape leaves it 0.
          int total = 0;
          if (dims.length > 0) {
            total = dims[0];
          }
          if (dims.length > 1) {
            for (int i = 1; i < dims.length; i++) {
              total *= dims[i];
            }
          }
          // The packing buffer is sized by the spec's byte size and uses native order, so it
          // matches the layout the tensor reads; putting more values than the view holds throws
          // BufferOverflowException.
          int dataSize = inputTensorSpec.getByteSize();
          switch (dataType) {
            // readToArray flattens the nested input row-major into inputData and throws if the
            // element count differs from total.
            case 1: {
              float[] inputData = new float[total];
              ArrayUtils.readToArray(inputData, inputs[tensorIndex], total);
              ByteBuffer floatBuffer = ByteBuffer.allocate(dataSize);
              floatBuffer.order(ByteOrder.nativeOrder());
              FloatBuffer data_buf = floatBuffer.asFloatBuffer();
              data_buf.put(inputData);
              tensor.setData(floatBuffer.array());
            }
            break;
            case 4: {
              long[] inputData = new long[total];
              ArrayUtils.readToArray(inputData, inputs[tensorIndex], total);
              ByteBuffer longBuffer = ByteBuffer.allocate(dataSize);
              longBuffer.order(ByteOrder.nativeOrder());
              LongBuffer data_buf = longBuffer.asLongBuffer();
              data_buf.put(inputData);
              tensor.setData(longBuffer.array());
            }
            break;
            case 2: {
              int[] inputData = new int[total];
              ArrayUtils.readToArray(inputData, inputs[tensorIndex], total);
              ByteBuffer intBuffer = ByteBuffer.allocate(dataSize);
              intBuffer.order(ByteOrder.nativeOrder());
              IntBuffer data_buf = intBuffer.asIntBuffer();
              data_buf.put(inputData);
              tensor.setData(intBuffer.array());
            }
            break;
            // Bytes need no typed view; here the count check is made against the spec's byte size
            // rather than total.
            case 3: {
              byte[] inputData = new byte[total];
              ArrayUtils.readToArray(inputData, inputs[tensorIndex], dataSize);

              tensor.setData(inputData);
            }
            break;
          }
        }
      }
    } catch (MLException e) {
      // Input-feeding failures are logged here, then rethrown unchanged.
      SmartLog.e(LOG, e.getMessage());
      throw e;
    }

    // Timing starts after the inputs are fed, so the logged duration covers only the graph run and
    // the output copy.
    long start = System.currentTimeMillis();
    if (!this.session.runGraph()) {
      throw ExceptionFactory.create(LOG, "Run graph failed", "Run graph failed", 2);
    }
    SmartLog.d(LOG, "Run graph success");

    List<String> outputTensorNames = this.session.getOutputTensorNames();
    Map<String, MSTensor> outputMap = this.session.getOutputMapByTensor();
    LinkedHashMap<String, MSTensor> outputByName = null;
    // Outputs are paired by name only when the name list and the map have the same size. If they
    // don't, outputs stays null and the run fails.
    if (outputTensorNames != null && outputMap != null && outputTensorNames.size() == outputMap.size()) {
      outputByName = new LinkedHashMap<>(outputTensorNames.size());
      for (int index = 0; index < outputTensorNames.size(); index++) {
        String tensorName = outputTensorNames.get(index);
        outputByName.put(tensorName, outputMap.get(tensorName));
      }
    }

    this.outputs = outputByName;
    if (this.outputs == null || this.outputs.size() == 0) {
      SmartLog.e(LOG, "output is Empty!");
      throw new MLException("output is empty", 2);
    } else {
      // Each output spec needs exactly one session output to receive data.
      if (outputTensors.size() != this.outputs.size()) {
        throw ExceptionFactory.create(LOG, "outputSize should be same as mOutputs.size", "outputSize is invalid",
            5);
      }
      // Outputs are paired by position: the n-th name in session order goes to the n-th key, and
      // SparseArray keeps its keys ascending. Spec keys must therefore be ordered as the model's
      // outputs are.
      int tensorIndex = 0;
      for (Map.Entry<String, MSTensor> entry : this.outputs.entrySet()) {
        String oKey = entry.getKey();
        int index = outputTensors.keyAt(tensorIndex++);
        TensorSpec spec = outputTensors.get(index);
        int dataType = spec.getDataType();

        MSTensor oValue = entry.getValue();
        SmartLog.d(LOG, oKey + " got " + oValue.size() + " outputs");

        Object output = outputsMap.get(index);
        if (output == null) {
          throw new MLException("the input format is incorrect", 5);
        }
        // The flat tensor data is spread over the preallocated nested array. Its length must equal
        // the number of leaf elements in the spec shape, e.g. 10 for {1, 10}, or writeToArray
        // throws.
        if (output.getClass().isArray()) {
          switch (dataType) {
            case 1:
              float[] fLoatOutput = oValue.getFloatData();
              if (fLoatOutput.length == 0) {
                throw new MLException("output getFloatData empty!", 2);
              }
              ArrayUtils.writeToArray(output, fLoatOutput, fLoatOutput.length);
              break;
            case 2:
              int[] intOutput = oValue.getIntData();
              if (intOutput.length == 0) {
                throw new MLException("output getIntData empty!", 2);
              }
              ArrayUtils.writeToArray(output, intOutput, intOutput.length);
              break;
            case 3:
              byte[] byteOutput = oValue.getByteData();
              if (byteOutput.length == 0) {
                throw new MLException("output getByteData empty!", 2);
              }
              ArrayUtils.writeToArray(output, byteOutput, byteOutput.length);
              break;
            case 4:
              long[] longOutput = oValue.getLongData();
              if (longOutput.length == 0) {
                throw new MLException("output getLongData empty!", 2);
              }
              ArrayUtils.writeToArray(output, longOutput, longOutput.length);
              break;
            default:
              // Only a warning is logged here; the allocation pass already threw for any type code
              // outside 1 to 4.
              SmartLog.w(LOG, "unknown MLModelDataType");
          }
        } else {
          throw ExceptionFactory.create(LOG, "output should be an array", "output should be an array",
              5);
        }
        // The nested array was filled in place, so putting it again keeps the same entry.
        outputsMap.put(index, output);
      }
    }
    long end = System.currentTimeMillis();
    long spend = end - start;
    SmartLog.i(LOG, "interpret spend: " + spend + " ms");
    return outputsMap;
  }


  /**
   * Needs a loaded model. It initialises the config, builds the session from it and compiles the
   * loaded model into that session, stopping at the first step that fails.
   */
  public final boolean initSession() {
    // Init context
    if (!config.init(0, 1, 2)) {
      SmartLog.e(LOG, "Init context failed");
      return false;
    }

    // Create session
    if (!session.init(config)) {
      SmartLog.e(LOG, "Create session failed");
      return false;
    }

    // Compile graph
    if (!session.compileGraph(model)) {
      SmartLog.e(LOG, "Compile graph failed");
      return false;
    }
    return true;
  }
}
