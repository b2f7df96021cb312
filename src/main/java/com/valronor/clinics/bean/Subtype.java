package com.valronor.clinics.bean;

import java.io.Serializable;

/**
 * A type or sub-type label of an article, with its place in the type path.
 */
public class Subtype implements Serializable {
    private final String name;
    private final boolean selected;
    private final int position;

    public Subtype(String name, boolean selected) {
        this(name, selected, 0);
    }

    public Subtype(String name, boolean selected, int position) {
        this.name = name;
        this.selected = selected;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }
}
