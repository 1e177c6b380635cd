package com.galvaren.printicularsdk.model;

/**
 * The first, last, next and prev links of a paged JSON:API document; each may be null.
 */
public class Links {
    private String first;
    private String last;
    private String next;
    private String prev;

    /**
     * The fields are set only here and there are no setters, so an instance never changes after
     * construction.
     */
    public Links(String first, String last, String next, String prev) {
        this.first = first;
        this.last = last;
        this.next = next;
        this.prev = prev;
    }

    public String getFirst() {
        return first;
    }

    public String getLast() {
        return last;
    }

    public String getNext() {
        return next;
    }

    public String getPrev() {
        return prev;
    }
}
