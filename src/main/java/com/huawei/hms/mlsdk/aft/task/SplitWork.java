/*
 * Cuts the task's audio file into numbered chunk files of near-equal size and records each chunk
 * in ChunkStore. It then stores the chunk count with status 1 in the task's record and deletes the
 * original file. splitFile works out how many chunks there are. writeChunk copies one byte range
 * in 8192-byte reads and returns where the next chunk begins, so chunks must be written in index
 * order. A failure in any of these steps reports 11112, cleans up and returns -1.
 */
package com.huawei.hms.mlsdk.aft.task;

import com.huawei.hms.mlsdk.aft.AftErrorsMessage;
import com.huawei.hms.mlsdk.aft.store.ChunkInfo;
import com.huawei.hms.mlsdk.aft.store.ChunkStore;
import com.huawei.hms.mlsdk.aft.store.TaskInfoStore;
import com.huawei.hms.mlsdk.aft.util.AftLogger;
import com.huawei.hms.mlsdk.aft.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SplitWork extends AftWork {

    @Override
    protected int doWork() {
        AftLogger.info("SplitWork", "work: ");
        if (task.isStopped()) {
            return 0;
        }

        File originFile = new File(task.getFilePath());
        int count = splitFile(originFile, task.getBlockSize());
        // -1 comes from an I/O failure in splitFile itself or in any writeChunk call.
        if (count == -1) {
            AftLogger.error("SplitWork", "splitFile failed ");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11112,
                        AftErrorsMessage.getErrorMessage(11112));
            }
            cleanupFile(task.getAccessToken());
            return -1;
        }

        // The chunk count is kept as the thread count both on the task and in the record; status 1
        // is one of the two values EndAllWork accepts.
        task.setThreadCount(count);
        aftEntity = TaskInfoStore.query(task.getAccessToken());
        if (aftEntity != null) {
            aftEntity.setThreadCount(count);
            aftEntity.setStatus(1);
            TaskInfoStore.save(aftEntity);
        }

        // The original file is deleted only after every chunk has been written and recorded.
        FileUtils.deleteQuietly(new File(task.getFilePath()));

        return 0;
    }

    private int splitFile(File file, long blockSize) {
        // This is the block count rounded up: a 70 MB file with 30 MB blocks leaves a remainder,
        // so 2 + 1 = 3 chunks.
        int threadsize = (int) (file.length() % blockSize == 0 ? file.length() / blockSize : file.length() / blockSize + 1);
        long position = 0;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            long fileLength = randomAccessFile.length();
            // Chunks are evened out instead of being block-sized: 70 MB over 3 chunks gives about
            // 23.3 MB each.
            long blockLength = fileLength / threadsize;
            // All chunks but the last end at a multiple of blockLength, and each starts where
            // writeChunk said the previous one stopped.
            for (int i = 0; i < threadsize - 1; i++) {
                // 对当前的块进行记录
                position = writeChunk(file.getCanonicalPath(), i,
                        position, blockLength * (i + 1));
                if (position == -1) {
                    return -1;
                }
            }
            // 最后一块可能不满足blockLength大小，所以将开始position置为上一块的结束位置
            if ((fileLength - position) > 0) {
                // The last chunk runs from the previous stop to the end of the file, taking in the
                // remainder of the integer division.
                position = writeChunk(file.getCanonicalPath(), threadsize - 1,
                        position, fileLength);
                if (position == -1) {
                    return -1;
                }
            }
        } catch (FileNotFoundException e) {
            AftLogger.error("SplitWork", "e:" + e.getMessage());
            return -1;
        } catch (IOException e) {
            AftLogger.error("SplitWork", "e:" + e.getMessage());
            return -1;
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    AftLogger.error("SplitWork", "e:" + e.getMessage());

                }
            }
        }

        return threadsize;
    }

    /**
     * Returns the start of the next chunk or -1 on an I/O error; the value is the read pointer
     * after the loop minus one buffer length.
     */
    private long writeChunk(String filePath, int index, long startPos, long endPos) {
        long nextPos = 0;
        String parentDir = FileUtils.removeExtension(filePath);
        try (RandomAccessFile originalFile = new RandomAccessFile(new File(filePath), "r")) {
            // Both names come from the path with its extension removed and the 1-based index; the
            // data goes to chunkFilePath, while chunkName is only stored in the record.
            String chunkName = parentDir + "encrypt_" + (index + 1) + "." + FileUtils.getExtension(filePath);
            String chunkFilePath = parentDir + "_" + (index + 1) + "." + FileUtils.getExtension(filePath);
            File file = new File(chunkFilePath);
            // 块路径重复
            if (fileExists(file)) {
                // A leftover chunk file from an earlier run is removed, and a chunk is written
                // only if no file is left at that path afterwards.
                FileUtils.deleteQuietly(file);
            }
            // 创建新的块
            if (!fileExists(file)) {
                try (RandomAccessFile fileChunk = new RandomAccessFile(file, "rw")) {
                    int count;
                    byte[] buf = new byte[8192];
                    // 找到开始位置
                    originalFile.seek(startPos);
                    // A read is written only if the pointer after it is still at or below endPos.
                    // With startPos 0 and endPos 20000, the reads ending at 8192 and 16384 are
                    // written, and the one ending at 24576 is dropped.
                    while ((count = originalFile.read(buf)) != -1 && originalFile.getFilePointer() <= endPos) {
                        fileChunk.write(buf, 0, count);
                    }
                    // In that example nextPos is 24576, and the return value 24576 - 8192 = 16384
                    // is the first byte not copied.
                    nextPos = originalFile.getFilePointer();
                }

                // Each chunk is saved with its 1-based number and both paths, under the task's
                // current task id.
                ChunkInfo chunkTask = new ChunkInfo(task.getAppId(), task.getAccessToken(),
                        task.getTaskId(), 0, index + 1, chunkFilePath, chunkName);
                ChunkStore.save(chunkTask);
            }

        } catch (FileNotFoundException e) {
            AftLogger.error("SplitWork", "e:" + e.getMessage());
            return -1;
        } catch (IOException e) {
            AftLogger.error("SplitWork", "e:" + e.getMessage());
            return -1;
        }

        // 回退最后一次读取但未写入的缓冲区
        return nextPos - 8192;
    }

    private boolean fileExists(File file) {
        return file.exists();
    }
}
