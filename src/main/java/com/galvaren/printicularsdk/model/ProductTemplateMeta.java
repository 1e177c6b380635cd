/*
 * Holds five values set once in the constructor and read through getters with no setters: a row
 * count, a query string with its string bindings, a query time and an untyped included object.
 * getBindings returns the stored array itself, so callers share it.
 */
package com.galvaren.printicularsdk.model;

public class ProductTemplateMeta {
    private Integer foundRows;
    private String query;
    private String[] bindings;
    private Double queryTime;
    private Object included;

    public ProductTemplateMeta(Integer foundRows, String query, String[] bindings, Double queryTime, Object included) {
        this.foundRows = foundRows;
        this.query = query;
        this.bindings = bindings;
        this.queryTime = queryTime;
        this.included = included;
    }

    public Integer getFoundRows() {
        return foundRows;
    }

    public String getQuery() {
        return query;
    }

    public String[] getBindings() {
        return bindings;
    }

    public Double getQueryTime() {
        return queryTime;
    }

    public Object getIncluded() {
        return included;
    }
}
