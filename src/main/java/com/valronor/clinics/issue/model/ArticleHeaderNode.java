/*
 * Node of an expandable table of contents: a section type fixed at construction, plus a raw child
 * list, an expanded flag and a section color that are set afterwards.
 */
package com.valronor.clinics.issue.model;

import java.util.List;

/**
 * A section header of an issue's table of contents with the articles under it.
 */
public class ArticleHeaderNode {
    private final String type;
    /**
     * Raw List with no element type, so readers must cast each child; it is null until setChildren
     * is called.
     */
    private List children;
    private boolean expanded;
    private String sectionColor;

    public ArticleHeaderNode(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public List getChildren() {
        return children;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getSectionColor() {
        return sectionColor;
    }

    public void setSectionColor(String sectionColor) {
        this.sectionColor = sectionColor;
    }
}
