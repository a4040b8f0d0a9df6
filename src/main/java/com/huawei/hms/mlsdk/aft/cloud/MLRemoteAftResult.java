/*
 * Holds one transcript handed to the app's listener. The text-only constructor leaves the task id,
 * completeness and both segment lists at null or false, and callers fill them later through the
 * setters. Word segments can only arrive through setWords, since neither constructor takes them.
 */
package com.huawei.hms.mlsdk.aft.cloud;

import java.util.List;

/**
 * A transcript: its text, words and sentences, and whether it is complete.
 */
public class MLRemoteAftResult {
    private String taskId;
    private String text;
    private boolean complete;
    private List<Segment> words;
    private List<Segment> sentences;

    /**
     * Only the text is set here; complete starts false and both lists start null.
     */
    public MLRemoteAftResult(String text) {
        this.text = text;
    }

    /**
     * Stores the given list itself, so later changes to that list show through this result.
     */
    public MLRemoteAftResult(String taskId, String text, boolean complete, List<Segment> sentences) {
        this.taskId = taskId;
        this.text = text;
        this.complete = complete;
        this.sentences = sentences;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getText() {
        return text;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /**
     * Null unless setWords was called.
     */
    public List<Segment> getWords() {
        return words;
    }

    public void setWords(List<Segment> words) {
        this.words = words;
    }

    public List<Segment> getSentences() {
        return sentences;
    }

    public void setSentences(List<Segment> sentences) {
        this.sentences = sentences;
    }

    /** A word or sentence with its start and end in the audio, in milliseconds. */
    public static class Segment {
        private String text;
        private long startTime;
        private long endTime;

        public String getText() {
            return text;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
