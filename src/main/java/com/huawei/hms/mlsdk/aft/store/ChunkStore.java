package com.huawei.hms.mlsdk.aft.store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The blocks of the long transcriptions, for as long as the process runs.
 */
public final class ChunkStore {
    private static final List<ChunkInfo> CHUNKS = new ArrayList<>();

    private ChunkStore() {
    }

    /** Adds the block, or keeps the one already stored (the same object). */
    public static synchronized void save(ChunkInfo chunk) {
        if (!CHUNKS.contains(chunk)) {
            CHUNKS.add(chunk);
        }
    }

    /** The task's blocks still to send (status 0), by number. */
    public static synchronized List<ChunkInfo> queryChunks(String localTaskId) {
        List<ChunkInfo> found = new ArrayList<>();
        for (ChunkInfo chunk : CHUNKS) {
            if (chunk.getLocalTaskId().equals(localTaskId) && chunk.getStatus() == 0) {
                found.add(chunk);
            }
        }
        Collections.sort(found, Comparator.comparingInt(ChunkInfo::getBlockNo));
        return found;
    }

    /** The block with the server's id. */
    public static synchronized ChunkInfo query(String blockId) {
        for (ChunkInfo chunk : CHUNKS) {
            if (blockId != null && blockId.equals(chunk.getBlockId())) {
                return chunk;
            }
        }
        return null;
    }

    public static synchronized void deleteByTaskId(String localTaskId) {
        for (int i = CHUNKS.size() - 1; i >= 0; i--) {
            if (CHUNKS.get(i).getLocalTaskId().equals(localTaskId)) {
                CHUNKS.remove(i);
            }
        }
    }

}
